/*
 * Shows the history of recognised prescriptions as rows with a name, a status text and a creation
 * time, and gives status 2 its own text color. The isHistoryPage flag is fixed at construction and
 * sets two things on every bind. On the history page the bottom divider is hidden and the row
 * fills the width with a 12dp top margin. Elsewhere the divider shows and the row wraps its
 * content with no margin. Row taps go to the HistoryInterface set through setHistoryInterface,
 * which the click handler calls without a null check, so it has to be set before rows can be
 * tapped.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.PicPrescribingHistoryModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Description:识别历史记录
 */
public class PicPrescribingHistoryAdapter extends RecyclerView.Adapter<PicPrescribingHistoryAdapter.VH> {

    /**
     * Held by reference and read directly by onBindViewHolder and getItemCount, so the caller must
     * notify the adapter after changing it.
     */
    private List<PicPrescribingHistoryModel> list;
    private Context context;
    private HistoryInterface historyInterface;
    /**
     * Read on each bind to choose the divider visibility and which of the two layout params the
     * root row gets.
     */
    private boolean isHistoryPage;

    public PicPrescribingHistoryAdapter(Context context, List<PicPrescribingHistoryModel> list, boolean isHistoryPage) {
        this.context = context;
        this.list = list;
        this.isHistoryPage = isHistoryPage;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_prescribing_history, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PicPrescribingHistoryModel model = list.get(position);
        holder.name.setText(model.getName());
        holder.state.setText(model.getStatus_name());
        // Only status 2 gets the first color. Every other value, 0 included, gets the second, so a
        // recycled holder's color is always overwritten.
        if (model.getStatus() == 2) {
            holder.state.setTextColor(Color.parseColor("#db4249"));
        } else {
            holder.state.setTextColor(Color.parseColor("#ed8732"));
        }
        // The created value is turned into a string and formatted by StringUtils.timestampFormat
        // with a pattern down to the second. It is then prefixed with a label meaning "photo
        // prescription time".
        holder.time.setText("拍方时间：" + StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.bottomDividingLine.setVisibility(isHistoryPage ? View.GONE : View.VISIBLE);

        // Fresh params are built on every bind so that both branches fully replace whatever a
        // previous bind left on a recycled row. Both are 80dp high, converted to pixels by
        // Util.dp2px, and differ in width and top margin.
        RelativeLayout.LayoutParams paramsWithMargin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(context, 80));
        paramsWithMargin.setMargins(0, Util.dp2px(context, 12), 0, 0);

        RelativeLayout.LayoutParams paramsNormal = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dp2px(context, 80));
        paramsNormal.setMargins(0, 0, 0, 0);
        holder.rootLayout.setLayoutParams(isHistoryPage ? paramsWithMargin : paramsNormal);
        // The listener captures the position from this bind. A new listener replaces it each time
        // the holder is rebound.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView name;
        private TextView time;
        private TextView state;
        private View bottomDividingLine;

        public VH(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            state = itemView.findViewById(R.id.tv_state);
            bottomDividingLine = itemView.findViewById(R.id.bottom_dividing_line);
        }
    }

    /**
     * Must be called before rows are tapped, because onClick calls the stored callback directly.
     */
    public void setHistoryInterface(HistoryInterface historyInterface) {
        this.historyInterface = historyInterface;
    }

    /**
     * Receives the adapter position of the tapped row. The listener looks up the record in its own
     * list.
     */
    public interface HistoryInterface {

        void onItemClickListener(int position);
    }
}
