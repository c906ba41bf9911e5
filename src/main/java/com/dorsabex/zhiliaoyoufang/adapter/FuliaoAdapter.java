/*
 * Lists AuxiliaryModel entries as item_fuliao rows showing name, value and unit, and reports a
 * tapped row's position to the ClickInterface set through setOnClickInterface. Without a listener,
 * taps do nothing.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.AuxiliaryModel;

import java.util.List;

/**
 * 常用辅料
 */

public class FuliaoAdapter extends RecyclerView.Adapter<FuliaoAdapter.VH> {
    private List<AuxiliaryModel> list;

    public FuliaoAdapter(List<AuxiliaryModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuliao, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, @SuppressLint("RecyclerView") final int position) {
        // Each getter's result is concatenated with "" so setText always gets a String. If a
        // getter returns an int, passing it directly would pick TextView's resource-id overload. A
        // null value shows as the text null.
        AuxiliaryModel auxiliaryModel = list.get(position);

        //辅料名称
        holder.fuliaoName.setText(auxiliaryModel.getName() + "");

        //辅料金额
        holder.fuliaoAmount.setText(auxiliaryModel.getValue() + "");

        //辅料单位
        holder.fuliaoUnit.setText(auxiliaryModel.getUnit() + "");

        //辅料点击事件
        holder.fuliaoParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early so taps are ignored until a listener is registered.
                if (clickInterface == null) return;
                clickInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row container and its three text views so binding does no lookups.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout fuliaoParent; //辅料最外层布局
        private TextView fuliaoName; //辅料名称
        private TextView fuliaoAmount; //辅料金额
        private TextView fuliaoUnit; //辅料单位

        public VH(View view) {
            super(view);
            fuliaoParent = view.findViewById(R.id.fuliao_parent);
            fuliaoName = view.findViewById(R.id.fuliao_name);
            fuliaoAmount = view.findViewById(R.id.fuliao_amount);
            fuliaoUnit = view.findViewById(R.id.fuliao_unit);
        }
    }

    /**
     * Stays null until setOnClickInterface is called.
     */
    private ClickInterface clickInterface;

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

}
