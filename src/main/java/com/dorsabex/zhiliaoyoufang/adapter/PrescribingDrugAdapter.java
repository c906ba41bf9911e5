/*
 * Lists the medicines of a prescription. Each row shows the name, the amount with its unit, a
 * brewing note and at most one status badge. The badge is picked in priority order: over the
 * limit, missing stock, new standard, or none. isTemplate is fixed at construction. is_external
 * can be changed later through setIs_external, and each bind reads its current value, so rows show
 * a new value only after they are rebound. Rows marked with sign 1 show the current user's name
 * from the User singleton.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

/**
 * Description:使用的药品
 */
public class PrescribingDrugAdapter extends RecyclerView.Adapter<PrescribingDrugAdapter.VH> {

    private List<Medicals> list;
    private boolean isTemplate;//当前是否是模板
    /**
     * 0 enables the over-limit check in onBindViewHolder. Any other value skips it.
     */
    private int is_external;
    private Context context;

    public PrescribingDrugAdapter(Context context, List<Medicals> list, boolean isTemplate, int is_external) {
        this.context = context;
        this.list = list;
        this.isTemplate = isTemplate;
        this.is_external = is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescribing_drug, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals = list.get(position);
        // A null entry skips the whole bind, so a recycled holder keeps showing the views of the
        // item it last held.
        if (medicals == null) {
            return;
        }
        holder.drugName.setText(medicals.getName());
        // The amount is truncated to int before the unit: 12.5 with unit "g" shows "12g".
        holder.drugUnit.setText((int) medicals.getAmount() + medicals.getUnit());
        // Usage is cleared when brew is null, when StringUtils.notNull rejects it, or when it
        // equals "无". Any other note is wrapped in parentheses.
        if (medicals.getBrew() == null || !StringUtils.notNull(medicals.getBrew())) {
            holder.drugUsage.setText("");
        } else {
            holder.drugUsage.setText(medicals.getBrew().equals("无") ? "" : "(" + medicals.getBrew() + ")");
        }
        //药品用量超出上限
        if (medicals.getAmount() > medicals.getMaximum_max() && (medicals.getState() == 1 || medicals.getState() == 2) && !isTemplate && is_external == 0) {
            // Runs when the amount exceeds getMaximum_max, state is 1 or 2, this is not a template
            // and is_external is 0. For example, amount 40 with maximum 30 shows the one-character
            // badge "超" and replaces the brew note with "上限30g，请修改".
            holder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 18), LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.emptyTips.setText("超");
            holder.emptyTips.setVisibility(View.VISIBLE);
            holder.newStandardTv.setVisibility(View.GONE);
            holder.drugUsage.setText("上限" + (int) medicals.getMaximum_max() + "g，请修改");
        }
        //药品缺药
        else if (medicals.getUnit_price() == 0 && !isTemplate) {
            // Reached only when the over-limit case does not match: a unit price of 0 outside
            // templates marks the drug as missing. The badge is made 32dp wide for its two
            // characters, against 18dp for "超".
            holder.emptyTips.setLayoutParams(new LinearLayout.LayoutParams(Util.dp2px(context, 32), LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.emptyTips.setText("缺药");
            holder.emptyTips.setVisibility(View.VISIBLE);
            holder.newStandardTv.setVisibility(View.GONE);
        } else if (medicals.getState() == 2 && medicals.getIs_conver() == 1) {
            holder.newStandardTv.setVisibility(View.VISIBLE);
            holder.emptyTips.setVisibility(View.GONE);
        } else {
            // Every branch sets both badge visibilities, so recycled rows never carry a stale
            // badge.
            holder.newStandardTv.setVisibility(View.GONE);
            holder.emptyTips.setVisibility(View.GONE);
        }
        // Sign 1 appends the current user's name in brackets. Any other value hides the signature
        // view.
        if (medicals.getSign() == 1) {
            holder.doctorSign.setVisibility(View.VISIBLE);
            holder.doctorSign.setText("[" + User.getInstance().getName() + "]");
        } else {
            holder.doctorSign.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView emptyTips;
        private TextView newStandardTv;
        private TextView drugName;
        private TextView drugUnit;
        private TextView drugUsage;
        private TextView doctorSign;

        public VH(@NonNull View itemView) {
            super(itemView);
            emptyTips = itemView.findViewById(R.id.empty_tips);
            newStandardTv = itemView.findViewById(R.id.new_standard_tv);
            drugName = itemView.findViewById(R.id.drug_name);
            drugUnit = itemView.findViewById(R.id.drug_unit);
            drugUsage = itemView.findViewById(R.id.drug_usage);
            doctorSign = itemView.findViewById(R.id.doctor_sign_tv);
        }
    }
}
