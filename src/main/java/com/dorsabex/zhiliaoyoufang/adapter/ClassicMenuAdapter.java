/*
 * Builds a two-level menu. Each ClassicMenuModel row shows its name and an arrow, and when the
 * model is selected, its nested RecyclerView of sub-types is shown through a
 * ClassicMenuChildAdapter. A tap on a top row reports its index, and a tap inside the nested list
 * reports both the top index and the child index, through the ClassicMenuInterface. Expanding and
 * collapsing follow only the models' select flags, which this adapter reads but never sets.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.ClassicMenuModel;

import java.util.List;

public class ClassicMenuAdapter extends RecyclerView.Adapter<ClassicMenuAdapter.VH> {

    private List<ClassicMenuModel> list;
    private Context context;

    private ClassicMenuInterface classicMenuInterface;

    public ClassicMenuAdapter(Context context, List<ClassicMenuModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classic_menu, parent, false);
        return new VH(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int menuPosition) {
        ClassicMenuModel model = list.get(menuPosition);

        holder.name.setText(model.getName());

        // The selected entry gets the highlight colour, the open arrow and a visible child list.
        // The else branch resets all three for recycled holders.
        if (model.isSelect()) {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color._f1be24));
            holder.iconDown.setBackgroundResource(R.drawable.sidebar_arrow_open);
            holder.childRv.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color._333333));
            holder.iconDown.setBackgroundResource(R.drawable.sidebar_arrow_close);
            holder.childRv.setVisibility(View.GONE);
        }

        // A new child adapter and layout manager are created on every bind, including for
        // collapsed rows, so the nested list always reflects the current getSubType list.
        ClassicMenuChildAdapter adapter = new ClassicMenuChildAdapter(context, model.getSubType());
        adapter.setChildInterface(new ClassicMenuChildAdapter.ChildInterface() {
            @Override
            public void onItemClickListener(int position) {
                // menuPosition is captured at this bind, so each child tap is reported together
                // with the index of its parent row.
                classicMenuInterface.onChildItemClickListener(menuPosition, position);
            }
        });
        holder.childRv.setAdapter(adapter);
        holder.childRv.setLayoutManager(new LinearLayoutManager(context));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the top-level row index; expanding the row is left to the listener,
                // which has to update the select flags and refresh the list.
                classicMenuInterface.onItemClickListener(menuPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClassicMenuInterface(ClassicMenuAdapter.ClassicMenuInterface classicMenuInterface) {
        this.classicMenuInterface = classicMenuInterface;
    }

    public interface ClassicMenuInterface {
        void onItemClickListener(int i);

        void onChildItemClickListener(int menuPosition, int childPosition);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;

        private TextView name;

        private View iconDown;

        private RecyclerView childRv;

        public VH(@NonNull View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);

            name = itemView.findViewById(R.id.name);

            iconDown = itemView.findViewById(R.id.icon_down);

            childRv = itemView.findViewById(R.id.child_rv);

        }
    }

}
