/*
 * Renders drug types as selectable rows. The one whose isSelect is true gets a white background, a
 * visible indicator and larger accent-coloured text, and the others get a grey background with
 * smaller grey text. A tap only passes its position to the DrugTypeInterface, if one is set. The
 * adapter never changes selection itself, so the caller has to update isSelect on the models and
 * notify for the highlight to move.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DrugTypeModel;

import java.util.List;

public class DrugTypeAdapter extends RecyclerView.Adapter<DrugTypeAdapter.VH> {

    private List<DrugTypeModel> list;

    public DrugTypeAdapter(List<DrugTypeModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drug_type, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final DrugTypeModel drugTypeModel = list.get(position);
        // All four styling properties are set in both branches, because a recycled holder may
        // still carry the selected style from another row.
        holder.drug_type_btn.setBackgroundColor(Color.parseColor(drugTypeModel.isSelect() ? "#ffffff" : "#f5f5f9"));
        holder.drug_type_indicator.setVisibility(drugTypeModel.isSelect() ? View.VISIBLE : View.GONE);
        holder.drug_type_name.setTextColor(Color.parseColor(drugTypeModel.isSelect() ? "#dc6142" : "#666666"));
        // The size is given in dip units: 16 when selected, 13 when not.
        holder.drug_type_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, drugTypeModel.isSelect() ? 16f : 13f);
        holder.drug_type_name.setText(drugTypeModel.getStateName());
        holder.drug_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setDrugTypeInterface is called are ignored; the reported
                // position is the one captured at bind time.
                if (drugTypeInterface == null) return;
                drugTypeInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDrugTypeInterface(DrugTypeInterface drugTypeInterface) {
        this.drugTypeInterface = drugTypeInterface;
    }

    /**
     * Uses the position as the item id. RecyclerView uses this only if the caller turns on stable
     * ids, and the ids then follow positions rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private DrugTypeInterface drugTypeInterface;
    public interface DrugTypeInterface{
        void onItemClickListener(int position);
    }

    /**
     * Looks up the row's button, indicator and name once, when the holder is created.
     */
    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout drug_type_btn;
        private View drug_type_indicator;
        private TextView drug_type_name;
        public VH(@NonNull View itemView) {
            super(itemView);
            drug_type_btn = itemView.findViewById(R.id.drug_type_btn);
            drug_type_indicator = itemView.findViewById(R.id.drug_type_indicator);
            drug_type_name = itemView.findViewById(R.id.drug_type_name);
        }
    }
}
