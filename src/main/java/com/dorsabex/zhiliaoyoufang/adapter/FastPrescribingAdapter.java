/*
 * Shows FastPrescribingModel entries as item_fast_prescribing rows with an icon, a name and a
 * description, and reports a tapped row's position to the FastInterface set through
 * setFastInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.FastPrescribingModel;

import java.util.List;

/**
 * 快速开方
 */

public class FastPrescribingAdapter extends RecyclerView.Adapter<FastPrescribingAdapter.VH> {
    private List<FastPrescribingModel> list;

    public FastPrescribingAdapter(List<FastPrescribingModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_prescribing, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The icon is applied as the background of a plain View from the model's icon resource id,
        // so getIconId must return a drawable resource.
        FastPrescribingModel model = list.get(position);

        //图片
        holder.image.setBackgroundResource(model.getIconId());

        //文本
        holder.text.setText(model.getName());

        //描述
        holder.desStr.setText(model.getDesStr());

        // The listener is called without a null check, so setFastInterface has to be called before
        // any row can be tapped.
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fastInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The item id is just the row index, so a row's id shifts whenever items are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row container, the icon view and the two text views once per holder.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parent_layout; //最外层布局
        private View image; //图片
        private TextView text; //文本
        private TextView desStr; //描述

        public VH(View view) {
            super(view);
            parent_layout = view.findViewById(R.id.parent_layout);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
            desStr = view.findViewById(R.id.des_str);
        }
    }

    private FastInterface fastInterface;

    public interface FastInterface {
        void onItemClickListener(int position);
    }

    public void setFastInterface(FastInterface fastInterface) {
        this.fastInterface = fastInterface;
    }

}
