/*
 * Shows a list of AskedContentModel entries as item_asked rows, each with a title and its data
 * text, and has no click handling.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.AskedContentModel;

import java.util.List;

public class AskedDetailAdapter extends RecyclerView.Adapter<AskedDetailAdapter.VH> {

    private List<AskedContentModel> list;

    public AskedDetailAdapter(List<AskedContentModel> list) {this.list = list;}

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asked, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Title and data are both set on every bind, so a recycled row never keeps text from an
        // earlier item.
        AskedContentModel model = list.get(position);
        holder.title.setText(model.getTitle());
        holder.content.setText(model.getData());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class VH extends RecyclerView.ViewHolder {

        private TextView title;

        private TextView content;

        public VH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.asked_title_tv);
            content = itemView.findViewById(R.id.asked_content_tv);
        }

    }

}
