/*
 * Lists medicines with their name, a scaled amount and a routine maximum, both shown as whole
 * grams. Each amount is multiplied by one factor fixed at construction and rounded up before it is
 * shown, so the scaled figure never understates the product.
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

public class OverweightTipsAdapter extends RecyclerView.Adapter<OverweightTipsAdapter.VH> {

    private List<Medicals> list;
    /**
     * One factor applied to every row's amount; it cannot be changed after construction.
     */
    private double multiple;

    public OverweightTipsAdapter(List<Medicals> data, double multiple) {
        this.list = data;
        this.multiple = multiple;
    }

    private ClickInterface clickInterface;

    public interface ClickInterface {

        public void onItemClickListener(int position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overweight_tips, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OverweightTipsAdapter.VH holder, final int position) {
        final Medicals model = list.get(position);
        holder.name.setText(model.getName());
        // The amount is multiplied by the factor, rounded up with Math.ceil, then formatted with
        // no decimals. For example, a factor of 1.5 and an amount of 7 give 10.5, which ceils to
        // 11 and is shown as 11g.
        holder.current_amount.setText(new DecimalFormat("#").format(Math.ceil(multiple * model.getAmount())) + "g");
        // The "#" pattern drops decimals using DecimalFormat's default half-even rounding, not the
        // ceiling used for the amount above.
        holder.routine_max.setText(new DecimalFormat("#").format(model.getRoutine_max()) + "g");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView current_amount;
        private TextView routine_max;

        public VH(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            current_amount = itemView.findViewById(R.id.current_amount);
            routine_max = itemView.findViewById(R.id.routine_max);
        }
    }
}
