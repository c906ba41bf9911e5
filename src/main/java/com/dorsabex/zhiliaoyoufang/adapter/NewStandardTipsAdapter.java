/*
 * Lists Medicals entries with the current amount and a converted standard amount, both in grams.
 * The current amount is truncated. The standard amount is the amount times its conversion ratio,
 * rounded, with a floor of 1g.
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

public class NewStandardTipsAdapter extends RecyclerView.Adapter<NewStandardTipsAdapter.VH> {

    private List<Medicals> list;
    private ClickInterface clickInterface;
    private double multiple;

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

    public NewStandardTipsAdapter(List<Medicals> list, double multiple) {
        this.list = list;
        this.multiple = multiple;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newsandard_tips, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Medicals medicals = list.get(position);
        holder.name.setText(medicals.getName());
        // The int cast truncates toward zero, so 9.8 is shown as "9g".
        holder.current_amount.setText((int) medicals.getAmount() + "g");
        // Math.round rounds to the nearest whole number, with halves going up. Results of zero or
        // less are replaced by 1, so the standard amount never shows below 1g. For example, amount
        // 10 with ratio 0.26 gives 2.6, which shows as "3g". Ratio 0.04 gives 0.4, which rounds to
        // 0 and shows as "1g".
        holder.standard_amount.setText((Math.round(medicals.getAmount() * medicals.getConverratio()) > 0 ? Math.round(medicals.getAmount() * medicals.getConverratio()) : 1) + "g");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView name, current_amount, standard_amount;

        public VH(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            current_amount = itemView.findViewById(R.id.current_amount);
            standard_amount = itemView.findViewById(R.id.standard_amount);
        }
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
