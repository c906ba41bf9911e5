/*
 * Binds MessageDatabaseModel items to item_system_message rows, using the numeric notice type to
 * decide which detail sections appear. onBindViewHolder first sets the title and content. For
 * types 1, 2, 4–8 and 10–13 it opens the order detail block and the more button, then shows, hides
 * and labels each sub-row by type. Type 9 shows only the more button, and every other type hides
 * both. A row tap reports its position through SystemMessageInterface, so the listener must be set
 * with setSystemMessageInterface before any row is clicked.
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
import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.VH> {
    /**
     * The caller's list is kept by reference, so getItemCount and binding always read its current
     * contents.
     */
    private List<MessageDatabaseModel> list;

    public SystemMessageAdapter(List<MessageDatabaseModel> data) {
        this.list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Each bind re-derives every visibility from this model, because recycled holders keep the
        // state left by whichever item they showed before.
        MessageDatabaseModel model = list.get(position);
        holder.noticeTitle.setText(model.getTitle());
        holder.noticeContact.setText(model.getContent());
        // Types 3 and 9 are left out of this set, and 9 gets its own branch below.
        if (model.getNotice_type() == 1 || model.getNotice_type() == 2 || model.getNotice_type() == 4
                || model.getNotice_type() == 5 || model.getNotice_type() == 6 || model.getNotice_type() == 7
                || model.getNotice_type() == 8 || model.getNotice_type() == 10 || model.getNotice_type() == 11
                || model.getNotice_type() == 12 || model.getNotice_type() == 13) {
            holder.noticeOrderContactLayout.setVisibility(View.VISIBLE);
            holder.moreBtnLayout.setVisibility(View.VISIBLE);
            // Types 8 and 10–13 hide the patient row, while 1, 2 and 4–7 show it filled from
            // getPat_name().
            if (model.getNotice_type() == 8 || model.getNotice_type() == 10 || model.getNotice_type() == 11
                    || model.getNotice_type() == 12 || model.getNotice_type() == 13) {
                holder.noticePatientNameParent.setVisibility(View.GONE);
            } else {
                holder.noticePatientNameParent.setVisibility(View.VISIBLE);
                holder.noticePatientName.setText(model.getPat_name());
            }
            //处方药名称
            if (model.getNotice_type() == 1 || model.getNotice_type() == 2) {
                // The drug row appears only for types 1 and 2, and its text comes from
                // getState_name().
                holder.noticeDrugNameParent.setVisibility(View.VISIBLE);
                holder.noticeDrugName.setText(model.getState_name());
            } else {
                holder.noticeDrugNameParent.setVisibility(View.GONE);
            }
            //交易金额
            if (model.getNotice_type() == 1 || model.getNotice_type() == 6 || model.getNotice_type() == 7 || model.getNotice_type() == 8) {
                // The money row appears only for types 1, 6, 7 and 8.
                holder.noticeMoneyParent.setVisibility(View.VISIBLE);
                // Type 8 uses the withdrawal amount label, and types 1, 6 and 7 use the
                // transaction amount label.
                if (model.getNotice_type() == 8) {
                    holder.noticeMoneyTitle.setText("提现金额：");
                } else {
                    holder.noticeMoneyTitle.setText("交易金额：");
                }
                // getPrices() is divided by 100.0 before display, so 1250 is shown as 12.50元 and 1200 as 12元.
                holder.noticeMoney.setText(StringUtils.moneyFormat(String.valueOf(model.getPrices() / 100.0)).replace(".00", "") + "元");
            } else {
                holder.noticeMoneyParent.setVisibility(View.GONE);
            }
            // Types 10, 12 and 13 set no time label here, which does not matter because each of
            // them hides the time row below.
            if (model.getNotice_type() == 1 || model.getNotice_type() == 6 || model.getNotice_type() == 7) {
                holder.noticeTimeTitle.setText("交易时间：");
            } else if (model.getNotice_type() == 2) {
                holder.noticeTimeTitle.setText("认领时间：");
            } else if (model.getNotice_type() == 4 || model.getNotice_type() == 5) {
                holder.noticeTimeTitle.setText("填写时间：");
            } else if (model.getNotice_type() == 8) {
                holder.noticeTimeTitle.setText("提现时间：");
            } else if (model.getNotice_type() == 11) {
                holder.noticeTimeTitle.setText("拍方时间：");
            }
            // Type 10 swaps the time row for the reject row, and the reject text is taken from
            // getPat_name().
            if (model.getNotice_type() == 10) {
                holder.noticeTimeParent.setVisibility(View.GONE);
                holder.noticeRejectParent.setVisibility(View.VISIBLE);
                holder.rejectContent.setText(model.getPat_name());
            } else if (model.getNotice_type() == 11) {
                holder.noticeTimeParent.setVisibility(View.VISIBLE);
                holder.noticeTypeParent.setVisibility(View.VISIBLE);
                // Restores the title captured from the layout, since types 12 and 13 overwrite
                // this same TextView on recycled holders.
                holder.noticeTypeTitle.setText(holder.noticeTypeDefaultTitle);
                holder.noticeType.setText(model.getState_name());
                holder.noticeRejectParent.setVisibility(View.GONE);
            } else if (model.getNotice_type() == 12 || model.getNotice_type() == 13) {
                // Types 12 and 13 hide the time and reject rows and show getPat_name() under a
                // fixed title label.
                holder.noticeTimeParent.setVisibility(View.GONE);
                holder.noticeRejectParent.setVisibility(View.GONE);
                holder.noticeTypeParent.setVisibility(View.VISIBLE);
                holder.noticeTypeTitle.setText("标        题：");
                holder.noticeType.setText(model.getPat_name());
            } else {
                // Reached by types 1, 2 and 4–8, which show only the time row of these three.
                holder.noticeTimeParent.setVisibility(View.VISIBLE);
                holder.noticeRejectParent.setVisibility(View.GONE);
                holder.noticeTypeParent.setVisibility(View.GONE);
            }

            // The time is formatted for every type in this block, including the types whose time
            // row is hidden. A new SimpleDateFormat is built on each bind.
            holder.noticeTime.setText(StringUtils.timestampFormat(String.valueOf(model.getDate()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

        } else if (model.getNotice_type() == 9) {
            // Type 9 shows the more button without any order details.
            holder.moreBtnLayout.setVisibility(View.VISIBLE);
            holder.noticeOrderContactLayout.setVisibility(View.GONE);
        } else {
            holder.moreBtnLayout.setVisibility(View.GONE);
            holder.noticeOrderContactLayout.setVisibility(View.GONE);
        }

        // The bottom spacer shows only on the last row; with 5 items, only position 4 gets it.
        holder.bottomSpaceView.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        // The position captured at bind time is the value passed to onItemClickListener.
        holder.noticeItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemMessageInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding only sets values.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout noticeItemParent;
        private TextView noticeTitle;  //标题
        private TextView noticeContact;  //内容
        private LinearLayout noticeOrderContactLayout;
        private LinearLayout noticePatientNameParent;
        private TextView noticePatientName;
        private LinearLayout noticeDrugNameParent;
        private TextView noticeDrugName;
        private LinearLayout noticeMoneyParent;
        private TextView noticeMoneyTitle;  //交易金额标题
        private TextView noticeMoney;  //交易金额
        private LinearLayout noticeTimeParent;
        private TextView noticeTimeTitle;  //时间标题
        private TextView noticeTime;  //时间
        private LinearLayout noticeTypeParent;
        private TextView noticeTypeTitle;  //标题
        private CharSequence noticeTypeDefaultTitle;
        private TextView noticeType;
        private LinearLayout noticeRejectParent;
        private TextView rejectContent;  //拒绝信息
        private LinearLayout moreBtnLayout;
        private View bottomSpaceView;

        public VH(View v) {
            super(v);
            noticeItemParent = v.findViewById(R.id.notice_item_parent);
            noticeTitle = v.findViewById(R.id.notice_title);
            noticeContact = v.findViewById(R.id.notice_contact);
            noticeOrderContactLayout = v.findViewById(R.id.notice_order_contact_layout);
            noticePatientNameParent = v.findViewById(R.id.notice_patient_name_parent);
            noticePatientName = v.findViewById(R.id.notice_patient_name);
            noticeDrugNameParent = v.findViewById(R.id.notice_drug_name_parent);
            noticeDrugName = v.findViewById(R.id.notice_drug_name);
            noticeMoneyParent = v.findViewById(R.id.notice_money_parent);
            noticeMoneyTitle = v.findViewById(R.id.notice_money_title);
            noticeMoney = v.findViewById(R.id.notice_money);
            noticeTimeParent = v.findViewById(R.id.notice_time_parent);
            noticeTimeTitle = v.findViewById(R.id.notice_time_title);
            noticeTime = v.findViewById(R.id.notice_time);
            noticeTypeParent = v.findViewById(R.id.notice_type_parent);
            noticeTypeTitle = v.findViewById(R.id.notice_type_title);
            // Read straight after inflation, before any bind has changed it, so this holds the
            // layout's own text for type 11 to restore.
            noticeTypeDefaultTitle = noticeTypeTitle.getText();
            noticeType = v.findViewById(R.id.notice_type);
            noticeRejectParent = v.findViewById(R.id.notice_reject_parent);
            rejectContent = v.findViewById(R.id.reject_content);
            moreBtnLayout = v.findViewById(R.id.more_btn_layout);
            bottomSpaceView = v.findViewById(R.id.bottom_space_view);
        }
    }

    /**
     * Stays null until setSystemMessageInterface is called, and the click handler calls it without
     * a null check.
     */
    private SystemMessageInterface systemMessageInterface;

    public void setSystemMessageInterface(SystemMessageInterface systemMessageInterface) {
        this.systemMessageInterface = systemMessageInterface;
    }

    public interface SystemMessageInterface {
        void onItemClickListener(int position);
    }
}
