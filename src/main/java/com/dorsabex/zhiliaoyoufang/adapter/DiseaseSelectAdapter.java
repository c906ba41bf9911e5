/*
 * Shows disease items as rows in a RecyclerView, each row displaying the item's name. The adapter
 * keeps the caller's list and reads it again on every bind and count, so changes to that list show
 * up only after the adapter is notified. Tapping a row passes that row's position to the
 * DiseaseInterface set through setDiseaseInterface, via onDeleteClickListener.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DiseaseListModel;

import java.util.List;

public class DiseaseSelectAdapter extends RecyclerView.Adapter<DiseaseSelectAdapter.VH> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read this same list.
     */
    private List<DiseaseListModel.DiseaseItemModel> list;

    public DiseaseSelectAdapter(Context context, List<DiseaseListModel.DiseaseItemModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_disease_select, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        DiseaseListModel.DiseaseItemModel diseaseItemModel = list.get(position);
        holder.diseaseName.setText(diseaseItemModel.getName());
        // The click reports the position captured at bind time, so it matches the list only while
        // the row has been rebound since the last change to the list.
        holder.diseaseParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diseaseInterface.onDeleteClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDiseaseInterface(DiseaseInterface diseaseInterface) {
        this.diseaseInterface = diseaseInterface;
    }

    /**
     * Called with no null check, so setDiseaseInterface has to be called before a row can be
     * tapped.
     */
    private DiseaseInterface diseaseInterface;
    public interface DiseaseInterface{
        void onDeleteClickListener(int position);
    }

    /**
     * Looks up the row container and name view once, when the holder is created, so binding does
     * not repeat findViewById.
     */
    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout diseaseParent;
        private TextView diseaseName;
        public VH(@NonNull View itemView) {
            super(itemView);
            diseaseParent = itemView.findViewById(R.id.disease_parent);
            diseaseName = itemView.findViewById(R.id.disease_name);
        }
    }
}
