/*
 * Binds a list of Medicals entries to rows of item_patent_order_detail, one drug per row. The
 * constructor keeps the caller's list by reference, and getItemCount reads its size, so the caller
 * must notify the RecyclerView after changing the list. VH looks up every child view once, when a
 * row is created. onBindViewHolder then refills those cached views each time a row is shown for a
 * position.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

public class PatentOrderDetailAdapter extends RecyclerView.Adapter<PatentOrderDetailAdapter.VH> {
    /**
     * Held by reference, not copied; each bind reads the entry at its position.
     */
    private List<Medicals> list;

    public PatentOrderDetailAdapter(List<Medicals> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public PatentOrderDetailAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patent_order_detail, parent, false);
        return new PatentOrderDetailAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PatentOrderDetailAdapter.VH holder, int position) {
        Medicals templateDrugInfoModel = list.get(position);
        holder.drugNameTv.setText(templateDrugInfoModel.getName());
        // The prescription tag shows only when the flag equals 1. Both visibility states are set
        // because a recycled row keeps whatever the previous bind left.
        holder.rxTagTv.setVisibility(templateDrugInfoModel.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        // The int cast prints the amount as a whole number just before the unit; any fraction is
        // cut off, not rounded.
        holder.amountTv.setText((int) templateDrugInfoModel.getAmount() + templateDrugInfoModel.getUnit());
        // When StringUtils.isNull reports no manufacturer, blank text is shown instead of the raw
        // value.
        holder.manufacturerTv.setText(StringUtils.isNull(templateDrugInfoModel.getManufacturer()) ? "" : templateDrugInfoModel.getManufacturer());
        holder.drugspecTv.setText(templateDrugInfoModel.getDrugspec());
        // A ready-made usage text wins; only without one is the line assembled from the separate
        // fields.
        if (StringUtils.notNull(templateDrugInfoModel.getDrugusage())) {
            holder.usageTv.setText(templateDrugInfoModel.getDrugusage());
        } else {
            // Only strip a trailing ".0" so values like 0.05 keep their digits
            String dosage = String.valueOf(templateDrugInfoModel.getDosage());
            // For example, a dosage of 2.0 shows as 2, while 2.5 stays 2.5.
            if (dosage.endsWith(".0")) {
                dosage = dosage.substring(0, dosage.length() - 2);
            }
            // Joins usage, frequency name, per-dose amount with its unit, and day count into one
            // comma-separated line with fixed connecting words.
            holder.usageTv.setText(templateDrugInfoModel.getUsage() + "," + templateDrugInfoModel.getDrug_times_name() + ",一次" + dosage + templateDrugInfoModel.getDose_unit() + ",用药" + templateDrugInfoModel.getDays() + "天");
        }
        // The abstain block is hidden entirely when there is no text.
        if (StringUtils.isNull(templateDrugInfoModel.getAbstain())) {
            holder.abstainParentLayout.setVisibility(View.GONE);
        } else {
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(templateDrugInfoModel.getAbstain());
        }
        // Only the last row drops its divider, and GONE also frees the divider's space. With 3
        // items, position 2 hides the line and positions 0 and 1 show it.
        if (position == getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView drugNameTv;
        private View rxTagTv;
        private TextView drugspecTv;
        private TextView manufacturerTv;
        private TextView amountTv;
        private TextView usageTv;
        private LinearLayout abstainParentLayout;
        private TextView abstainTv;
        private View bottomLine;

        public VH(@NonNull View itemView) {
            super(itemView);
            drugNameTv = itemView.findViewById(R.id.drug_name);
            rxTagTv = itemView.findViewById(R.id.rx_tag);
            drugspecTv = itemView.findViewById(R.id.drugspec_tv);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            usageTv = itemView.findViewById(R.id.usage_tv);
            abstainParentLayout = itemView.findViewById(R.id.abstain_parent_layout);
            abstainTv = itemView.findViewById(R.id.abstain_tv);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
