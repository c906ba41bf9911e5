/*
 * Shows WordsDatabaseModel entries as tag labels in item_group_name rows. The selected one, whose
 * isSelect() is true, gets the yellow filled background with white text, and the others get a grey
 * outline with #666666 text. The adapter only reports taps through ClickInterface and never
 * changes which model is selected, so the listener must update isSelect and notify the adapter for
 * the highlight to change.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.List;

/**
 * 患者联系内容话术管理adapter
 */
public class WordsGroupAdapter extends RecyclerView.Adapter<WordsGroupAdapter.VH> {

    private ClickInterface clickInterface;

    /**
     * Held by reference, so selection changes made by the listener on these models show after the
     * next bind.
     */
    private List<WordsDatabaseModel> list;

    public WordsGroupAdapter(List<WordsDatabaseModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_name, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        WordsDatabaseModel model = list.get(position);
        holder.groupName.setText(model.getTag());
        // Background and text colour are both set in each branch, so a recycled label never keeps
        // the previous tag's selected look.
        holder.groupName.setBackgroundResource(model.isSelect() ? R.drawable.circle_yellow_4_bg :R.drawable.stroke_gray_white_4_bg );
        holder.groupName.setTextColor(model.isSelect()? Color.WHITE : Color.parseColor("#666666"));
        holder.groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnClickInterface supplies a listener.
                if (clickInterface == null){
                    return;
                }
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

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView groupName;

        public VH(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.group_name);
        }
    }
}
