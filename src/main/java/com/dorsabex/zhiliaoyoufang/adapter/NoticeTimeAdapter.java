/*
 * Renders a list of label chips whose selected state is drawn from LabelModel.isSelect, with a
 * highlighted background and white text when selected and a plain background with dark text
 * otherwise. A tap reports only the position to an optional NoticeInterface. The adapter never
 * changes selection itself, so the host must update the models and notify the adapter to redraw.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;

import java.util.List;

public class NoticeTimeAdapter extends RecyclerView.Adapter<NoticeTimeAdapter.VH> {

    /**
     * Held by reference; the adapter reads each model's selection flag on every bind.
     */
    private List<LabelModel> list;

    public NoticeTimeAdapter(List<LabelModel> data) {
        this.list = data;
    }

    private NoticeInterface noticeInterface;

    public interface NoticeInterface {

        public void onItemClickListener(int position);
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_time, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticeTimeAdapter.VH holder, final int position) {

        LabelModel model = list.get(position);
        // Background and text colour are both set on every bind so a recycled chip never keeps the
        // previous item's highlight.
        holder.noticeName.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.noticeName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#333333"));
        // Concatenating an empty string converts the name to a String; a null name would be
        // displayed as the text null.
        holder.noticeName.setText(model.getLabelName() + "");
        holder.noticeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps made before setNoticeInterface is called are
                // ignored.
                if (noticeInterface == null) return;
                noticeInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * May be called at any time; click handlers read the field when the tap happens, not when the
     * row was bound.
     */
    public void setNoticeInterface(NoticeInterface noticeInterface) {
        this.noticeInterface = noticeInterface;
    }


    public static class VH extends RecyclerView.ViewHolder {

        private TextView noticeName;

        public VH(@NonNull View itemView) {
            super(itemView);
            noticeName = itemView.findViewById(R.id.notice_name);
        }
    }
}
