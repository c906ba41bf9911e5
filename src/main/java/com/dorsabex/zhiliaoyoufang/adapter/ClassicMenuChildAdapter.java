/*
 * Lists the child entries of one classic menu group. A selected child is drawn with the highlight
 * text colour, a white background and a visible indicator. The other children use the normal
 * colour, the default background and an invisible indicator. Taps report the child position to the
 * ChildInterface, which ClassicMenuAdapter sets so that it can forward them together with the
 * parent index.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.ClassicMenuModel;

import java.util.List;

public class ClassicMenuChildAdapter extends RecyclerView.Adapter<ClassicMenuChildAdapter.VH> {

    private List<ClassicMenuModel.ChildMenuModel> list;
    private Context context;

    private ChildInterface childInterface;

    public ClassicMenuChildAdapter(Context context, List<ClassicMenuModel.ChildMenuModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classic_child_menu, parent, false);
        return new VH(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        ClassicMenuModel.ChildMenuModel model = list.get(position);

        holder.name.setText(model.getName());

        // Text colour, background and indicator all follow the same isSelect flag, so all three
        // switch together on recycled holders.
        holder.name.setTextColor(ContextCompat.getColor(context, model.isSelect() ? R.color._f1be24 : R.color._333333));
        holder.parentLayout.setBackgroundResource(model.isSelect() ? R.color.white : R.color.background_default);
        // INVISIBLE, rather than GONE, keeps the indicator's space, so the names stay aligned
        // whether or not a row is selected.
        holder.indicator.setVisibility(model.isSelect() ?  View.VISIBLE : View.INVISIBLE);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setChildInterface has to be called
                // before the list can be tapped.
                childInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setChildInterface(ClassicMenuChildAdapter.ChildInterface childInterface) {
        this.childInterface = childInterface;
    }

    public interface ChildInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;

        private TextView name;

        private View indicator;

        public VH(@NonNull View itemView) {

            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);

            name = itemView.findViewById(R.id.name);

            indicator = itemView.findViewById(R.id.indicator);

        }

    }

}
