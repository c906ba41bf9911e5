/*
 * Lists RadioModel titles in item_select rows and reports which row was tapped through a
 * ClickInterface set with setClickInterface. The adapter keeps no selection state of its own, and
 * the callback receives only the position captured when the row was bound.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.VH> {

    /**
     * Stored by reference, so getItemCount and binding read the caller's list directly and changes
     * to it appear once the adapter is notified.
     */
    private List<RadioModel> list;

    public SelectAdapter(List<RadioModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        RadioModel radioModel = list.get(position);
        holder.title.setText(radioModel.getTitle());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setClickInterface to have been called before the first tap.
                clickInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private RelativeLayout rootView;
        private TextView title;

        public VH(@NonNull View v) {
            super(v);
            rootView = v.findViewById(R.id.root_view);
            title = v.findViewById(R.id.title);
        }
    }

    private ClickInterface clickInterface;

    public interface ClickInterface {
        void onItemClickListener(int pos);
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
