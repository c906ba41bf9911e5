/*
 * Shows the drugs chosen for a prescription, each with name, Rx tag, amount, spec, manufacturer,
 * total price, usage line and optional dietary restrictions. A model flagged isLast is drawn as an
 * add-drug button instead of a drug card, so the host appends such an entry to get the button at
 * the end. Add, delete and edit taps go to a DrugInterface; delete and edit pass the bound
 * position. The callbacks are called without a null check, so setPatentDrugInterface must be
 * called before the rows can be tapped.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

/**
 * @desc 处方生成 选中的要诊疗的药品
 */
public class PatentEditDrugAdapter extends RecyclerView.Adapter<PatentEditDrugAdapter.VH> {

    private List<Medicals> list;
    private Activity context;

    public PatentEditDrugAdapter(Activity context, List<Medicals> data) {
        this.context = context;
        this.list = data;
    }

    private DrugInterface patentDrugInterface;

    /**
     * addDrug carries no position because it comes from the isLast row; delDrug and editDrug
     * receive the position the row had at bind time.
     */
    public interface DrugInterface {
        void onItemClickListener(EditText editText, int position, boolean flag);

        void addDrug();

        void delDrug(int position);

        void editDrug(int position);
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patent_drug_edit, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PatentEditDrugAdapter.VH holder, final int position) {


        final Medicals model = list.get(position);
        holder.drugNameTv.setText(model.getName());
        // The prescription tag is shown only when rx_flag equals 1.
        holder.rxTagTv.setVisibility(model.getRx_flag() == 1 ? View.VISIBLE : View.GONE);
        // The cast drops any fraction before the unit is appended, so an amount of 2.9 shows as 2
        // followed by the unit.
        holder.amountTv.setText((int) model.getAmount() + model.getUnit());
        // Shows an empty string instead of the raw value whenever StringUtils.isNull reports the
        // manufacturer as missing.
        holder.manufacturerTv.setText(StringUtils.isNull(model.getManufacturer()) ? "" : model.getManufacturer());
        // The total is amount times unit price divided by 100. Every ".00" in the formatted text
        // is then removed, so a value formatted as 30.00 displays as 30 while 37.50 is left
        // unchanged.
        holder.moneyTv.setText("总计：" + StringUtils.moneyFormat((model.getAmount() * model.getUnit_price() / 100d) + "").replace(".00", ""));

        holder.drugspecTv.setText(model.getDrugspec());
        // Usage, frequency name, single dose and days are joined into one line. The regex strips
        // only a trailing ".0" from the dose, so 2.0 shows as 2 while 2.5 stays 2.5.
        holder.usageTv.setText(model.getUsage() + "," + model.getDrug_times_name()  + ",一次" + String.valueOf(model.getDosage()).replaceAll("\\.0$", "") + model.getDose_unit() + ",用药" + model.getDays() + "天");

        //忌口
        if (StringUtils.isNull(model.getAbstain())) {
            // The whole restriction block is hidden when there is no text, not just left empty.
            holder.abstainParentLayout.setVisibility(View.GONE);
        } else {
            holder.abstainParentLayout.setVisibility(View.VISIBLE);
            holder.abstainTv.setText(model.getAbstain());
        }
        // The two visibilities are opposites and both are set on every bind, so a recycled holder
        // switches cleanly between the add button and a drug card.
        holder.addDrugBtn.setVisibility(model.isLast() ? View.VISIBLE : View.GONE);
        holder.drugLayout.setVisibility(model.isLast() ? View.GONE : View.VISIBLE);

        holder.addDrugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patentDrugInterface.addDrug();
            }
        });

        //删除
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position, which the host takes as an index into its own list.
                patentDrugInterface.delDrug(position);
            }
        });

        //修改
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patentDrugInterface.editDrug(position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPatentDrugInterface(DrugInterface patentDrugInterface) {
        this.patentDrugInterface = patentDrugInterface;
    }

    /**
     * Item ids equal positions, so an id identifies a row slot rather than a particular drug.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the card's child views and the add button once per inflated row.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout addDrugBtn;
        private LinearLayout drugLayout;
        private TextView drugNameTv;
        private View rxTagTv;
        private TextView drugspecTv;
        private TextView manufacturerTv;
        private TextView amountTv;
        private TextView moneyTv;
        private TextView usageTv;
        private LinearLayout abstainParentLayout;
        private TextView abstainTv;
        private TextView deleteBtn;
        private TextView editBtn;

        public VH(@NonNull View itemView) {
            super(itemView);

            addDrugBtn = itemView.findViewById(R.id.add_drug_btn);
            drugLayout = itemView.findViewById(R.id.drug_layout);
            drugNameTv = itemView.findViewById(R.id.drug_name);
            rxTagTv = itemView.findViewById(R.id.rx_tag);
            drugspecTv = itemView.findViewById(R.id.drugspec_tv);
            manufacturerTv = itemView.findViewById(R.id.manufacturer_tv);
            amountTv = itemView.findViewById(R.id.amount_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            usageTv = itemView.findViewById(R.id.usage_tv);
            abstainParentLayout = itemView.findViewById(R.id.abstain_parent_layout);
            abstainTv = itemView.findViewById(R.id.abstain_tv);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            editBtn = itemView.findViewById(R.id.edit_btn);
        }

    }
}
