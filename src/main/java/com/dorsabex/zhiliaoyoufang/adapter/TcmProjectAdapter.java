/*
 * Binds TcmProjectModel items to item_tcm_project rows, showing the project name and a formatted
 * price. A divider separates rows, and the last row has none. There is no click handling.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.TcmProjectModel;

import java.util.List;

public class TcmProjectAdapter extends RecyclerView.Adapter<TcmProjectAdapter.VH> {
    /**
     * The caller's list is kept by reference and is read on each bind and size query.
     */
    private List<TcmProjectModel> list;

    public TcmProjectAdapter(List<TcmProjectModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcm_project, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        TcmProjectModel tcmProjectModel = list.get(position);
        //项目名
        holder.name.setText("" + tcmProjectModel.getProject_name());
        //价格
        holder.price.setText(StringUtils.moneyFormat("" + tcmProjectModel.getPrice() / 100.0));

        // The divider is hidden only on the last row; with 3 items, positions 0 and 1 keep it.
        holder.dividingLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView price;
        private View dividingLine;

        public VH(View v) {
            super(v);
            name = v.findViewById(R.id.tcm_name);
            price = v.findViewById(R.id.tcm_price);
            dividingLine = v.findViewById(R.id.dividing_line);
        }
    }
}
