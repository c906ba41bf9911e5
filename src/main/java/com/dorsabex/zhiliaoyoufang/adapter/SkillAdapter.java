/*
 * Shows grouped DiseaseListModel entries: each outer row has a title and an inner RecyclerView of
 * that group's items, laid out by a wrapping Flexbox manager and driven by its own
 * DiseaseItemAdapter. A tap on an inner item reaches SkillInterface with both the outer and the
 * inner position. The inner adapter then redraws, so any changes the caller makes to the item data
 * show at once. A new inner adapter and layout manager are created on every bind.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DiseaseListModel;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.VH> {

    private List<DiseaseListModel> list;
    private Context context;

    public SkillAdapter(Context context, List<DiseaseListModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int parentPosition) {
        DiseaseListModel listModel = list.get(parentPosition);
        holder.title.setText(listModel.getTitle());

        // Declared final so the anonymous listener below can call notifyDataSetChanged on this
        // same instance.
        final DiseaseItemAdapter itemAdapter = new DiseaseItemAdapter(context, listModel.getList());
        itemAdapter.setDiseaseInterface(new DiseaseItemAdapter.DiseaseInterface() {
            @Override
            public void onItemClickListener(int childPosition) {
                // Reports the outer position captured at bind time together with the inner row's
                // position; setSkillInterface must have been called first.
                skillInterface.onItemClickListener(parentPosition, childPosition);
                itemAdapter.notifyDataSetChanged();
            }
        });

        // Items flow left to right and wrap onto new lines. Vertical scrolling is turned off, so
        // the inner list does not scroll vertically by itself inside the outer row.
        holder.recyclerView.setLayoutManager(new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        holder.recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView title;
        private RecyclerView recyclerView;

        public VH(@NonNull View v) {
            super(v);
            title = v.findViewById(R.id.item_title);
            recyclerView = v.findViewById(R.id.recycler_view);
        }
    }

    private SkillInterface skillInterface;

    public interface SkillInterface {
        void onItemClickListener(int parentPos, int childPos);
    }

    public void setSkillInterface(SkillInterface skillInterface) {
        this.skillInterface = skillInterface;
    }
}
