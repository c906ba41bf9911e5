/*
 * Shows each drug type's state name as a row with a divider under it, leaving the last row without
 * one. Tapping a row forwards its adapter position to the FilterInterface set through
 * setFilterInterface. The list given to the constructor is kept by reference, not copied, so
 * changes the caller makes to it show up once the adapter is notified.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;

import java.util.List;

public class DrugTypeFilterAdapter extends RecyclerView.Adapter<DrugTypeFilterAdapter.VH> {

    private List<DrugTypeModel> list;

    /**
     * Stays null until setFilterInterface is called, and taps before then are ignored.
     */
    private FilterInterface filterInterface;

    public DrugTypeFilterAdapter(List<DrugTypeModel> data) {
        list = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_type_filter, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        DrugTypeModel model = list.get(position);

        holder.drugTypeName.setText(model.getStateName());
        // Hides the divider only on the last row. With 4 types, position 3 equals getItemCount() -
        // 1 and gets GONE, while positions 0 to 2 keep it.
        holder.drugTypeDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        holder.drugTypeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterInterface == null) {
                    return;
                }
                // The position passed is the one captured when this row was bound, not one read
                // again at tap time.
                filterInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout drugTypeParent;
        private TextView drugTypeName;
        private View drugTypeDivider;

        public VH(View view) {
            super(view);

            // These IDs come from item_drug_type_filter, the layout inflated in
            // onCreateViewHolder.
            drugTypeParent = (LinearLayout) view.findViewById(R.id.drug_type_parent);
            drugTypeName = (TextView) view.findViewById(R.id.drug_type_name);
            drugTypeDivider = view.findViewById(R.id.drug_type_divider);

        }
    }

    public void setFilterInterface(FilterInterface filterInterface) {
        this.filterInterface = filterInterface;
    }

    public interface FilterInterface {
        void onItemClickListener(int position);
    }

}
