/*
 * Shows WorkTimeModel entries in item_worktime rows, each either a named outpatient entry or an
 * add placeholder. A model whose name StringUtils.isNull reports as empty shows only the
 * outpatient_add view. Any other model shows the name layout with its text and hides the add view.
 * No click handling is attached here.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.WorkTimeModel;

import java.util.List;

public class WorkTimeAdapter extends RecyclerView.Adapter<WorkTimeAdapter.VH> {

    /**
     * Held by reference, so any change to it needs an adapter notification before it shows.
     */
    private List<WorkTimeModel> list;

    public WorkTimeAdapter(List<WorkTimeModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worktime, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        WorkTimeModel model = list.get(position);
        // Both branches set the visibility of both views, so a recycled row switching between a
        // name and the add placeholder never shows both or neither.
        if (StringUtils.isNull(model.getName())) {
            holder.outpatientNameLayout.setVisibility(View.GONE);
            holder.outpatientAdd.setVisibility(View.VISIBLE);
        } else {
            holder.outpatientNameLayout.setVisibility(View.VISIBLE);
            holder.outpatientName.setText(model.getName());
            holder.outpatientAdd.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when the row is created, so each bind only toggles and fills
     * them.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout outpatientNameLayout;
        private TextView outpatientName;
        private View outpatientAdd;

        public VH(View itemView) {
            super(itemView);
            outpatientNameLayout = itemView.findViewById(R.id.outpatient_name_layout);
            outpatientName = itemView.findViewById(R.id.outpatient_name);
            outpatientAdd = itemView.findViewById(R.id.outpatient_add);
        }
    }
}
