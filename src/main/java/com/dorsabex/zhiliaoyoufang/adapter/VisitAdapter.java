/*
 * Shows VisitListModel groups, where each item_visit row holds a title and a nested RecyclerView
 * of the group's clinic_info entries drawn by VisitChildAdapter. onBindViewHolder builds a new
 * child adapter on every bind and hands it the finish flag. A tap inside a child list is forwarded
 * to LabelInterface as the pair of group position and child position. A spacer shows only under
 * the last group.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.VisitListModel;

import java.util.List;

/**
 * 门诊时间和个人设置--门诊
 */
public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.VH> {

    /**
     * Must be set before any child row is tapped, because the forwarding callback calls it without
     * a null check.
     */
    private LabelInterface labelInterface;
    private Context context;

    private List<VisitListModel> list;
    /**
     * Passed unchanged to every VisitChildAdapter, where it switches the rows to their grey style.
     */
    private boolean finish;

    public VisitAdapter(Context context, List<VisitListModel> list,boolean finish) {
        this.context = context;
        this.list = list;
        this.finish = finish;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visit, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        final VisitListModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // A fresh child adapter and layout manager are made on each bind, so a recycled row drops
        // the adapter of the group it showed before.
        VisitChildAdapter adapter = new VisitChildAdapter(context,model.getClinic_info(),finish);
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.bottomSpace.setVisibility(position == getItemCount()-1 ? View.VISIBLE : View.GONE);
        // Combines the outer captured position with the child's: tapping the second clinic of the
        // third group calls onItemClickListener(2, 1).
        adapter.setCustomInterface(new VisitChildAdapter.VisitInterface() {
            @Override
            public void onItemClickListener(int childPosition) {
                labelInterface.onItemClickListener(position,childPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }

    public interface LabelInterface {
        void onItemClickListener(int parentPosition, int childPosition);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;
        private View bottomSpace;

        public VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            bottomSpace = itemView.findViewById(R.id.bottom_space);
        }
    }
}
