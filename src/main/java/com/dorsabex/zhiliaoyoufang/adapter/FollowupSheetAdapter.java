/*
 * Binds FollowupSheetModel entries to item_followup_sheet rows showing creation time, read state,
 * a name line, the patient's feedback and the appraisal text. Only the first row shows top
 * padding. A tap reports the row's position to the FollowupInterface registered through
 * setFollowupInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.FollowupSheetModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 随访单
 */

public class FollowupSheetAdapter extends RecyclerView.Adapter<FollowupSheetAdapter.VH> {
    private Context context;
    private List<FollowupSheetModel> list;

    public FollowupSheetAdapter(Context context, List<FollowupSheetModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followup_sheet, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // created becomes a String before StringUtils.timestampFormat renders it as yyyy-MM-dd
        // HH:mm. stype 1 shows 已读, and any other value sets empty text so a recycled row drops the
        // label. The name line joins nickname, CommonUtils.getGender(sex) and age with two spaces
        // each and ends with 岁, so age 30 ends in "  30岁".
        FollowupSheetModel model = list.get(position);

        //顶部间距
        if (position == 0) {
            // Both branches set visibility because recycled holders keep whatever a previous row
            // left; only index 0 gets the gap above it.
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }

        //时间
        holder.time.setText(StringUtils.timestampFormat(model.getCreated() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        //状态（1，已读）
        holder.state.setText(model.getStype() == 1 ? "已读" : "");

        //姓名
        holder.name.setText(model.getNickname() + "  " + CommonUtils.getGender(model.getSex()) + "  " + model.getAge() + "岁");

        //患者自诉
        holder.feedback.setText(model.getFeedback());

        //随访单评价
        holder.assess.setText(model.getAppraise());

        //item点击事件
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setFollowupInterface must have been called before a row
                // is tapped.
                followupInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the seven views of a row, found once when the holder is created.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private View top_padding; //顶部间距
        private LinearLayout parentLayout; //最外层布局
        private TextView time; //时间
        private TextView state; //状态
        private TextView name; //姓名
        private TextView feedback; //患者自诉
        private TextView assess; //随访单评价

        public VH(View view) {
            super(view);
            top_padding = view.findViewById(R.id.top_padding);
            parentLayout = view.findViewById(R.id.parent_layout);
            time = view.findViewById(R.id.time);
            state = view.findViewById(R.id.state);
            name = view.findViewById(R.id.name);
            feedback = view.findViewById(R.id.feedback_tv);
            assess = view.findViewById(R.id.assess_tv);
        }
    }

    /**
     * Set only through setFollowupInterface and read when a row is clicked.
     */
    private FollowupInterface followupInterface;

    public interface FollowupInterface {
        void onItemClickListener(int position); //item的点击事件
    }

    public void setFollowupInterface(FollowupInterface followupInterface) {
        this.followupInterface = followupInterface;
    }

}
