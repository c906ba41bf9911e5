/*
 * Binds medicines into compact grid cells showing name, amount with unit, a change marker and a
 * brew note. Unlike RecordPatentTemplateAdapter, hidden markers use INVISIBLE, so they keep their
 * space and every cell keeps the same layout.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

public class RecordTemplateAdapter extends RecyclerView.Adapter<RecordTemplateAdapter.VH> {

    private List<Medicals> list;

    public RecordTemplateAdapter(List<Medicals> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_template, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        Medicals medicalDBean = list.get(position);

        // A null entry leaves the holder's views untouched.
        if (medicalDBean != null) {
            holder.drugName.setText(medicalDBean.getName());
            // The amount is cut to an int before the unit is appended. For example, 12.9 with "g"
            // gives "12g".
            holder.drugUnit.setText((int) medicalDBean.getAmount() + medicalDBean.getUnit());

            // State 1 shows the up arrow, 2 the down arrow and 3 the add view; other values make
            // both invisible.
            if (medicalDBean.getState() == 1) {
                holder.add.setVisibility(View.INVISIBLE);
                holder.bcrecord.setVisibility(View.VISIBLE);
                holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_uparrow);
            } else if (medicalDBean.getState() == 2) {
                holder.add.setVisibility(View.INVISIBLE);
                holder.bcrecord.setVisibility(View.VISIBLE);
                holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_downarrow);
            }else if (medicalDBean.getState() == 3) {
                holder.add.setVisibility(View.VISIBLE);
                holder.bcrecord.setVisibility(View.INVISIBLE);
            }  else {
                holder.add.setVisibility(View.INVISIBLE);
                holder.bcrecord.setVisibility(View.INVISIBLE);
            }

            if (medicalDBean.getBrew() != null) {
                // A brew value of "无" shows as blank. A null brew shows as blank too.
                holder.drugUsage.setText(medicalDBean.getBrew().equals("无") ? "" : medicalDBean.getBrew());
            } else {
                holder.drugUsage.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView drugName;
        private TextView drugUnit;

        private TextView add;
        private View bcrecord;

        private TextView drugUsage;

        public VH(View itemView) {
            super(itemView);
            drugName = itemView.findViewById(R.id.drug_name);
            drugUnit = itemView.findViewById(R.id.drug_unit);

            add = itemView.findViewById(R.id.add);
            bcrecord = itemView.findViewById(R.id.bcrecord);

            drugUsage = itemView.findViewById(R.id.drug_usage);
        }
    }

}
