/*
 * Lists Medicals entries with each one's name, its current amount in grams and a standard amount
 * derived from that amount and the item's conversion ratio.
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

import java.util.List;

public class StandardTipsAdapter extends RecyclerView.Adapter<StandardTipsAdapter.VH> {

    /**
     * Rows are read in list order. The list is held by reference, so the caller must notify the
     * adapter after changing it.
     */
    private List<Medicals> list;
    private double multiple;

    public StandardTipsAdapter(List<Medicals> list, double multiple) {
        this.list = list;
        this.multiple = multiple;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sandard_tips, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals = list.get(position);
        holder.name.setText(medicals.getName());
        // The current amount is cast to int, so any fraction is dropped: 12.7 shows as 12g. For
        // the standard amount below, an amount of 12 with ratio 4 gives 3g, while an amount of 1
        // with ratio 4 rounds to 0 and the fallback shows 1g instead.
        holder.current_amount.setText((int) medicals.getAmount() + "g");
        // amount divided by the conversion ratio, shown as at least 1g
        holder.standard_amount.setText(Math.round(medicals.getAmount() / medicals.getConverratio()) > 0 ? Math.round(medicals.getAmount() / medicals.getConverratio()) + "g" : 1 + "g");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView current_amount;
        private TextView standard_amount;

        public VH(@NonNull View v) {
            super(v);
            name = v.findViewById(R.id.name);
            current_amount = v.findViewById(R.id.current_amount);
            standard_amount = v.findViewById(R.id.standard_amount);
        }
    }

    private ClickInterface clickInterface;

    public interface ClickInterface {
        void onItemClickListener(int pos);
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
