/*
 * Fills each row's background with the colour string at that position, using white for an empty
 * string.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;

import java.util.List;

public class OutpatientListAdapter extends RecyclerView.Adapter<OutpatientListAdapter.VH> {

    /**
     * Each entry must be empty or a string that Color.parseColor accepts, such as "#RRGGBB"; any
     * other string makes parseColor throw IllegalArgumentException during bind.
     */
    private List<String> list;

    public OutpatientListAdapter(List<String> data) {
        this.list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outpatient, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OutpatientListAdapter.VH holder, int position) {

        final String color = list.get(position);

        // The empty-string check runs first because parseColor cannot handle an empty string.
        holder.labelParent.setBackgroundColor(color.equals("") ? Color.WHITE : Color
                .parseColor(color));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent;
        private TextView labelName;

        public VH(@NonNull View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }
}
