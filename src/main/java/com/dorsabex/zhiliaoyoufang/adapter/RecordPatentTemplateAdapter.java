/*
 * Binds one medicine per row of a prescription: name, an rx tag, manufacturer, amount with unit, a
 * change marker, specification, usage text and an optional abstain note. The list passed in is
 * read directly, and rows have no click handling.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

public class RecordPatentTemplateAdapter extends RecyclerView.Adapter<RecordPatentTemplateAdapter.VH> {

    private List<Medicals> list;

    public RecordPatentTemplateAdapter(List<Medicals> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patent_order_detail, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        Medicals medicalDBean = list.get(position);

        holder.drugNameTv.setText(medicalDBean.getName());
        // The rx tag shows only when rx_flag is exactly 1.
        holder.rxTagTv.setVisibility(medicalDBean.getRx_flag() == 1?View.VISIBLE:View.GONE);

        // A null or empty manufacturer shows as blank text rather than being passed through.
        holder.manufacturerTv.setText(StringUtils.isNull(medicalDBean.getManufacturer()) ? "" :medicalDBean.getManufacturer() );
        // The amount is cut to an int before the unit is appended. For example, 10.7 with unit "g"
        // shows "10g".
        holder.amountTv.setText((int)medicalDBean.getAmount() + medicalDBean.getUnit());

        // State 1 shows the up-arrow marker, 2 the down-arrow marker and 3 the add view; any other
        // value hides both. GONE removes a hidden view from the layout entirely.
        if (medicalDBean.getState() == 1) {
            holder.add.setVisibility(View.GONE);
            holder.bcrecord.setVisibility(View.VISIBLE);
            holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_uparrow);
        } else if (medicalDBean.getState() == 2) {
            holder.add.setVisibility(View.GONE);
            holder.bcrecord.setVisibility(View.VISIBLE);
            holder.bcrecord.setBackgroundResource(R.drawable.bcrecord_downarrow);
        }else if (medicalDBean.getState() == 3) {
            holder.add.setVisibility(View.VISIBLE);
            holder.bcrecord.setVisibility(View.GONE);
        } else {
            holder.add.setVisibility(View.GONE);
            holder.bcrecord.setVisibility(View.GONE);
        }

        holder.drugspecTv.setText(medicalDBean.getDrugspec());

        // A non-empty drugusage is used as is. Otherwise the text is built from usage,
        // drug_times_name, dosage with dose_unit, and days. The regex strips a trailing ".0", so a
        // dosage printed as "2.0" shows as "2" while "2.5" is kept.
        if (StringUtils.notNull(medicalDBean.getDrugusage())) {
            holder.usageTv.setText(medicalDBean.getDrugusage());
        } else {
            holder.usageTv.setText(medicalDBean.getUsage() + "," +
                    medicalDBean.getDrug_times_name() +
                    ",一次" + String.valueOf(medicalDBean.getDosage()).replaceAll("\\.0$", "") +
                    medicalDBean.getDose_unit() + ",用药" + medicalDBean.getDays() + "天");
        }

        // The abstain block is hidden when its text fails StringUtils.isNull, and shown with the
        // text otherwise.
        if (StringUtils.isNull(medicalDBean.getAbstain())) {
            holder.abstainParentLayout.setVisibility(View.GONE);
        } else {
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(medicalDBean.getAbstain());
        }

        // The divider is hidden on the last row only. For example, with 3 items only position 2
        // has none.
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

        private TextView add;
        private View bcrecord;

        private TextView usageTv;
        private LinearLayout abstainParentLayout;
        private TextView abstainTv;

        private View bottomLine;

        public VH(View itemView) {
            super(itemView);
            drugNameTv = itemView.findViewById(R.id.drug_name);
            rxTagTv = itemView.findViewById(R.id.rx_tag);
            drugspecTv = itemView.findViewById(R.id.drugspec_tv);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);

            add = itemView.findViewById(R.id.add);
            bcrecord = itemView.findViewById(R.id.bcrecord);

            usageTv = itemView.findViewById(R.id.usage_tv);
            abstainParentLayout = itemView.findViewById(R.id.abstain_parent_layout);
            abstainTv = itemView.findViewById(R.id.abstain_tv);

            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

}
