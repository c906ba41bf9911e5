/*
 * Shows a record's tags as deletable chips, followed by an add button while fewer than count tags
 * exist. getItemCount decides whether an extra trailing row is added. onBindViewHolder then treats
 * the row at index list.size() as the add button and every earlier row as a tag with a delete
 * button. Both actions go to a RecordTagInterface when one is set. A null or empty list gives a
 * single add-button row.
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

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RecordTagModel;

import java.util.List;

public class DelRecordTagAdapter extends RecyclerView.Adapter<DelRecordTagAdapter.VH> {

    private List<RecordTagModel> list;
    private Context context;
    private RecordTagInterface recordTagInterface;
    /**
     * The most tags allowed. When the list reaches this size, the add row disappears.
     */
    private int count;
    public DelRecordTagAdapter(Context context, int count,List<RecordTagModel> data) {
        this.context = context;
        this.count = count;
        this.list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_del_record_tag, parent, false);
        return new DelRecordTagAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A null or empty list falls to the else branch, where the single row is always the add
        // button.
        if(list != null && list.size() != 0){
            // Only the trailing extra row has an index equal to list.size(). With count 3 and two
            // tags, positions 0 and 1 are tags and position 2 is the add button.
            if (position != this.list.size()){
                // Each branch sets all three views' visibility, because a recycled holder may last
                // have been bound in the other mode.
                holder.addBtn.setVisibility(View.GONE);
                holder.tagName.setVisibility(View.VISIBLE);
                holder.tagName.setText(this.list.get(position).getName());
                holder.delete_btn.setVisibility(View.VISIBLE);
                holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the bound position, and the owner removes the tag at that index.
                        if (recordTagInterface != null)
                            recordTagInterface.deleteRecordListener(position);
                    }
                });
            }else {
                holder.addBtn.setVisibility(View.VISIBLE);
                holder.tagName.setVisibility(View.GONE);
                holder.delete_btn.setVisibility(View.GONE);
                holder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recordTagInterface != null)
                            recordTagInterface.addRecordListener();
                    }
                });
            }
        }else {
            holder.addBtn.setVisibility(View.VISIBLE);
            holder.tagName.setVisibility(View.GONE);
            holder.delete_btn.setVisibility(View.GONE);
            holder.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordTagInterface != null)
                        recordTagInterface.addRecordListener();
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        if (list == null){
            return 1;
        }
        if (list.size() == 0){
            return  1;
        } else if (list.size() < this.count){
            return list.size() + 1;
        }else {
            return list.size();
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        private View addBtn;
        private TextView tagName;
        private LinearLayout delete_btn;

        public VH(@NonNull View v) {
            super(v);
            addBtn = v.findViewById(R.id.add_btn);
            tagName = v.findViewById(R.id.tag_name);
            delete_btn = v.findViewById(R.id.delete_btn);
        }
    }

    public void setRecordTagInterface(RecordTagInterface recordTagInterface){
        this.recordTagInterface = recordTagInterface;
    }

    public interface RecordTagInterface{
        void addRecordListener();//添加标签
        void deleteRecordListener(int position);//删除
    }

    /**
     * Uses the adapter position as the row id, so an id names a slot rather than a particular tag.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
