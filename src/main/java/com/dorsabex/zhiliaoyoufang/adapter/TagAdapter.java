/*
 * Shows a list of strings as tags in item_tag rows. Tapping a row passes the tag text itself, not
 * its position, to TagInterface.onItemClickListener. The listener is set through setTagInterface
 * and is used on click without a null check, so it must be assigned before any tag is tapped.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.VH> {

    private List<String> list;

    public TagAdapter(List<String> data) {
        list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String tagStr = list.get(position);
        // Concatenating with an empty string turns a null entry into the text "null" instead of
        // failing.
        holder.tagName.setText("" + tagStr);
        // The tag string captured at bind time is what the click reports.
        holder.tagParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagInterface.onItemClickListener(tagStr);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout tagParent;
        private TextView tagName;

        public VH(View v) {
            super(v);
            tagParent = v.findViewById(R.id.tag_parent);
            tagName = v.findViewById(R.id.tag_name);
        }
    }

    /**
     * Stays null until setTagInterface is called.
     */
    private TagInterface tagInterface;

    public void setTagInterface(TagInterface tagInterface) {
        this.tagInterface = tagInterface;
    }

    public interface TagInterface {
        void onItemClickListener(String tag);
    }
}
