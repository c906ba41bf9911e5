/*
 * Shows tag chips styled by each tag's selected flag and passes taps by position to an optional
 * ClickInterface. The adapter only reads the selected flag and never changes it.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RecordTagModel;

import java.util.List;

public class RecordTagAdapter extends RecyclerView.Adapter<RecordTagAdapter.VH> {

    private ClickInterface clickInterface;

    private List<RecordTagModel> list;

    public RecordTagAdapter(List<RecordTagModel> list) {

        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_tag, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        RecordTagModel recordTagModel = list.get(position);

        // Selected tags get the circle_dc6142_4_bg background with #ffffff text, and the others
        // get circle_f5f5f9_4_bg with #333333 text. Both are set on every bind because holders are
        // reused.
        holder.tagParent.setBackgroundResource(recordTagModel.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.tagName.setTextColor(Color.parseColor(recordTagModel.isSelect() ? "#ffffff" : "#333333"));
        holder.tagName.setText(recordTagModel.getName());

        // A tap is ignored while no ClickInterface is set; otherwise the position captured at bind
        // time is reported.
        holder.tagParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface == null) return;
                clickInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout tagParent;
        private TextView tagName;

        public VH(View itemView) {
            super(itemView);
            tagParent = itemView.findViewById(R.id.tag_parent);
            tagName = itemView.findViewById(R.id.tag_name);
        }
    }

    /**
     * Callback for tag taps, given the tag's position.
     */
    public interface ClickInterface {
        void onItemClickListener(int position);
    }

}
