/*
 * Renders DrugTypeModel entries as selectable labels in rows of item_pic_drug_type. Each model's
 * isSelect flag sets the label's text color, weight and background. The adapter never changes that
 * flag itself: a click only passes the position to LabelInterface. The highlight moves only after
 * the list's flags are updated and the rows are bound again.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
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

public class PicDrugTypeAdapter extends RecyclerView.Adapter<PicDrugTypeAdapter.VH> {

    /**
     * Shared with the caller; selection lives in these models, not in the adapter.
     */
    private List<DrugTypeModel> list;

    public PicDrugTypeAdapter(List<DrugTypeModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public PicDrugTypeAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pic_drug_type, parent, false);
        return new PicDrugTypeAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicDrugTypeAdapter.VH holder, int position) {
        DrugTypeModel labelBean = list.get(position);
        // Concatenating an empty string makes the name a String; a null name would display as the
        // word null.
        holder.labelName.setText(labelBean.getStateName()+"");
        // Selected labels get white bold text on the dc6142 background, and others get dark normal
        // text on the f5f5f9 background. All three settings follow the same flag, so a recycled
        // row never mixes states.
        holder.labelName.setTextColor(Color.parseColor(labelBean.isSelect() ? "#FFFFFF" : "#333333"));
        holder.labelName.setTypeface(Typeface.defaultFromStyle(labelBean.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        holder.labelParent.setBackgroundResource(labelBean.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setLabelInterface supplies a listener.
                if (labelInterface == null) return;
                labelInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout labelParent;
        private TextView labelName;

        public VH(@NonNull View itemView) {
            super(itemView);
            labelParent = itemView.findViewById(R.id.label_parent);
            labelName = itemView.findViewById(R.id.label_name);
        }
    }

    private LabelInterface labelInterface;

    public interface LabelInterface {
        void onItemClickListener(int position);
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }
}
