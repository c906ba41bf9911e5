/*
 * Binds each string of the list to the tag_name text of an inflated item_tag view, one chip per
 * string, with no click handling.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;

import java.util.List;

/**
 * Shows a list of tag strings as chips that take no clicks.
 */
public class EvaluateTagsAdapter extends RecyclerView.Adapter<EvaluateTagsAdapter.VH> {

    /**
     * The caller's list, used directly. Its size is the item count.
     */
    private List<String> list;

    public EvaluateTagsAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // setText on a reused holder overwrites the previous tag, so nothing needs clearing first.
        holder.tagName.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tagName;

        public VH(@NonNull View v) {
            super(v);
            // Looked up once when the holder is created and reused for every bind.
            tagName = v.findViewById(R.id.tag_name);
        }
    }
}
