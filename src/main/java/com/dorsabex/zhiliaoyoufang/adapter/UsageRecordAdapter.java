/*
 * Shows UsageRecordModel entries as tiles in usage_record_item rows, each with an MM-dd date and a
 * "第 N 次用药" count line. onBindViewHolder sizes every tile from the display width and the item
 * count. It styles a tile with a red border and red text when the model's isSelect() is true. A
 * tap passes the position to the UsageReordInterface if one is set. The adapter never changes the
 * selection itself, so the listener must update the models and notify the adapter before the
 * highlight can move.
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

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.UsageRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 用药记录
 */
public class UsageRecordAdapter extends RecyclerView.Adapter<UsageRecordAdapter.VH> {

    private UsageReordInterface usageReordInterface;
    private Context context;

    private List<UsageRecordModel> list;

    public UsageRecordAdapter(Context context,List<UsageRecordModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.usage_record_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        UsageRecordModel model = list.get(position);
        // The cast works only when usage_record_parent is the row's root view, whose layout params
        // the RecyclerView supplies.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.usageRecordParent.getLayoutParams();
        // Height is one sixth of the display width minus 32dp: at a 1080px display width and
        // density 3 this is (1080 - 96) / 6 = 164px.
        layoutParams.height = (Util.getDisplayWidth(context) - Util.dp2px(context, 32)) / 6;
        // Width depends on the count: one tile spans the width minus 28dp, two tiles share the
        // width minus 32dp in halves, and three or more each take a third of the width minus 36dp,
        // for example (1080 - 108) / 3 = 324px at density 3.
        if (getItemCount() == 1) {
            layoutParams.width = Util.getDisplayWidth(context) - Util.dp2px(context, 28);
        } else if (getItemCount() == 2) {
            layoutParams.width = (Util.getDisplayWidth(context) - Util.dp2px(context, 32)) / 2;
        } else if (getItemCount() >= 3) {
            layoutParams.width = (Util.getDisplayWidth(context) - Util.dp2px(context, 36)) / 3;
        }
        holder.usageRecordParent.setLayoutParams(layoutParams);
        // Background and both text colours are set in both branches, so a recycled tile never
        // keeps the previous row's highlight.
        holder.usageRecordParent.setBackgroundResource(model.isSelect() ? R.drawable.stroke_red_white_4_bg : R.drawable.stroke_transparent_white_4_bg);
        holder.dateTv.setTextColor(model.isSelect() ? ContextCompat.getColor(context, R.color._dc6142) : ContextCompat.getColor(context, R.color._333333));
        holder.countTv.setTextColor(model.isSelect() ? ContextCompat.getColor(context, R.color._dc6142) : ContextCompat.getColor(context, R.color._666666));
        // created is concatenated with "" so that it is passed to timestampFormat as a String.
        holder.dateTv.setText(StringUtils.timestampFormat(model.getCreated() + "", new SimpleDateFormat("MM-dd")));
        holder.countTv.setText("第 " + model.getMedication_count() + " 次用药");
        holder.usageRecordParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usageReordInterface != null) {
                    usageReordInterface.selectUsageRecord(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setUsageReordInterface(UsageReordInterface usageReordInterface) {
        this.usageReordInterface = usageReordInterface;
    }

    /**
     * RecyclerView only consults this when stable ids are enabled; an id equal to the position
     * changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface UsageReordInterface {
        void selectUsageRecord(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout usageRecordParent;
        private TextView dateTv;
        private TextView countTv;

        public VH(View itemView) {
            super(itemView);
            usageRecordParent = (LinearLayout) itemView.findViewById(R.id.usage_record_parent);
            dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            countTv = (TextView) itemView.findViewById(R.id.count_tv);
        }
    }
}
