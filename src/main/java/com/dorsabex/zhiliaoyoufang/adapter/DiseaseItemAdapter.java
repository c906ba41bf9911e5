/*
 * Shows disease names as toggle-style chips in a RecyclerView and reports taps through a
 * DiseaseInterface. Each chip's look comes only from the model's isSelect flag: selected chips
 * have white text on the dc6142 rounded background, and the others have black text on the f5f5f9
 * one. The adapter never changes that flag. The owner's tap handler must update the models and
 * refresh before a chip's look changes.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DiseaseListModel;

import java.util.List;

public class DiseaseItemAdapter extends RecyclerView.Adapter<DiseaseItemAdapter.VH> {

    private List<DiseaseListModel.DiseaseItemModel> list;
    private DiseaseInterface diseaseInterface;
    /**
     * Needed by ContextCompat.getColor to turn the colour resource ids into colour values.
     */
    private Context context;

    public DiseaseItemAdapter(Context context, List<DiseaseListModel.DiseaseItemModel> data) {
        this.context = context;
        list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease, parent, false);
        return new DiseaseItemAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DiseaseListModel.DiseaseItemModel diseaseItemModel = list.get(position);

        holder.diseaseName.setText(diseaseItemModel.getName());

        holder.diseaseName.setTextColor(ContextCompat.getColor(context, diseaseItemModel.isSelect() ? R.color.white : R.color.black));
        // Text colour and background are both chosen from the same flag, so the two always match
        // the selection state.
        holder.diseaseName.setBackgroundResource(diseaseItemModel.isSelect() ? R.drawable.circle_dc6142_14_bg : R.drawable.circle_f5f5f9_14_bg);


        holder.diseaseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interface is used without a null check, so setDiseaseInterface must be
                // called before a chip can be tapped.
                diseaseInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView diseaseName;

        public VH(@NonNull View v) {
            super(v);
            diseaseName = (TextView) v.findViewById(R.id.disease_name);
        }
    }

    //设置疾病标签
    public interface DiseaseInterface {
        void onItemClickListener(int position);
    }

    public void setDiseaseInterface(DiseaseInterface diseaseInterface) {
        this.diseaseInterface = diseaseInterface;
    }
}
