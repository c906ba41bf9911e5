/*
 * Renders one group's ClinicInfoModel entries inside VisitAdapter's nested list, with each
 * item_visit_child row showing the open time, clinic name, room name and a "N人预约" count.
 * finishOrder, fixed at construction, turns every row's text grey and its vertical bar grey.
 * Otherwise the text is dark and the bar uses _0f85e8. A divider separates rows and is hidden on
 * the last one. Taps go through VisitInterface, which VisitAdapter sets so it can add the group
 * position.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.VisitListModel;

import java.util.List;

/**
 * 门诊显示
 */
public class VisitChildAdapter extends RecyclerView.Adapter<VisitChildAdapter.VH> {

    private VisitInterface visitInterface;
    private Context context;

    private List<VisitListModel.ClinicInfoModel> list;
    /**
     * Applies to every row alike and has no setter, so changing it means building a new adapter,
     * as VisitAdapter does on each bind.
     */
    private boolean finishOrder;

    public VisitChildAdapter(Context context, List<VisitListModel.ClinicInfoModel> list, boolean finishOrder) {
        this.context = context;
        this.list = list;
        this.finishOrder = finishOrder;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visit_child, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        VisitListModel.ClinicInfoModel model = list.get(position);
        holder.time.setText(model.getOpen_time());
        // Each finishOrder-dependent colour is set in both branches, so a recycled row never keeps
        // the previous row's style.
        holder.time.setTextColor(finishOrder ? ContextCompat.getColor(context, R.color._999) : ContextCompat.getColor(context, R.color._333333));
        holder.verticalDividing.setBackgroundResource(finishOrder ? R.color.color_gray_d9d9d9 : R.color._0f85e8);
        holder.hospitalName.setText(model.getClinic_name());
        holder.hospitalName.setTextColor(finishOrder ? ContextCompat.getColor(context, R.color.color_b3b3b3) : ContextCompat.getColor(context, R.color._333333));
        holder.visitNum.setText(model.getRoom_name());
        // The patient count is placed before the suffix, so 12 shows as "12人预约".
        holder.persionCount.setText(model.getPatient_sum() + "人预约");
        // Dividers fall only between rows: in a three-row list, rows 0 and 1 show one and row 2
        // hides it.
        holder.dividingLine.setVisibility(position == getItemCount()-1 ? View.GONE : View.VISIBLE);
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener from setCustomInterface, taps are ignored.
                if (visitInterface == null) {
                    return;
                }
                visitInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCustomInterface(VisitInterface visitInterface) {
        this.visitInterface = visitInterface;
    }

    public interface VisitInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView time;
        private TextView hospitalName;
        private TextView visitNum;
        private TextView persionCount;
        private View dividingLine;
        private View verticalDividing;

        public VH(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
            time = (TextView) itemView.findViewById(R.id.time);
            hospitalName = (TextView) itemView.findViewById(R.id.hospital_name);
            visitNum = (TextView) itemView.findViewById(R.id.visit_num);
            persionCount = (TextView) itemView.findViewById(R.id.persion_count);
            dividingLine = itemView.findViewById(R.id.dividing_line);
            verticalDividing = itemView.findViewById(R.id.vertical_dividing);
        }
    }
}
