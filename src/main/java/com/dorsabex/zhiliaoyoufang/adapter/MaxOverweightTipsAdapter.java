/*
 * Shows one display row per Medicals entry with its name, current amount and routine maximum, both
 * in whole grams. The list is read directly from the caller, so changes to it appear only after
 * the adapter is notified.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.text.DecimalFormat;
import java.util.List;

public class MaxOverweightTipsAdapter extends RecyclerView.Adapter<MaxOverweightTipsAdapter.VH> {

    private List<Medicals> list;
    private ClickInterface clickInterface;

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

    public MaxOverweightTipsAdapter(List<Medicals> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_max_overweight_tips, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final Medicals medicals = list.get(position);
        holder.name.setText(medicals.getName());
        // DecimalFormat("#") prints no fraction digits and rounds half-even. For example, 12.5
        // becomes "12g" and 13.5 becomes "14g". A new formatter is built for each value.
        holder.current_amount.setText(new DecimalFormat("#").format(medicals.getAmount()) + "g");
        holder.routine_max.setText(new DecimalFormat("#").format(medicals.getRoutine_max()) + "g");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per inflated row, so binding only sets their text.
         */
        private TextView name, current_amount, routine_max;

        public VH(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            current_amount = itemView.findViewById(R.id.current_amount);
            routine_max = itemView.findViewById(R.id.routine_max);
        }
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
