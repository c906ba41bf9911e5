/*
 * Shows WordsDatabaseModel tags as a tab column reusing the item_drug_type layout, styling each
 * row from the model's isSelect flag. Selected rows get a white background, the indicator and
 * #f1be24 text at 16. Other rows get #f5f5f9, no indicator and #333333 text at 13. Clicks only
 * report the position to DrugTypeInterface. The adapter never changes isSelect, so the listener's
 * side must update the models and refresh the list to move the highlight.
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

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.List;

/**
 * 分组名称
 */

public class GroupNameAdapter extends RecyclerView.Adapter<GroupNameAdapter.VH> {
    private List<WordsDatabaseModel> list;

    public GroupNameAdapter(List<WordsDatabaseModel> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_type, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, @SuppressLint("RecyclerView") final int position) {
        // Every style property is set for both states, so a recycled row that showed a selected
        // tag is fully reset for an unselected one. COMPLEX_UNIT_DIP makes 16 and 13 dp values
        // rather than setTextSize's default sp.
        WordsDatabaseModel model = list.get(position);

        //是否选中
        holder.drug_type_btn.setBackgroundColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#f5f5f9"));

        //选中指示器
        holder.drug_type_indicator.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);

        //文本颜色
        holder.drug_type_name.setTextColor(Color.parseColor(model.isSelect() ? "#f1be24" : "#333333"));

        //文本大小
        holder.drug_type_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.isSelect() ? 16 : 13);

        //文本
        holder.drug_type_name.setText(model.getTag());

        //点击事件
        holder.drug_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early so taps are ignored until setDrugTypeInterface has been called.
                if (drugTypeInterface == null) return;
                drugTypeInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The item id equals the row index, so a tag's id changes when tags before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the tab button, its indicator and its label once per holder.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout drug_type_btn; //药品类型按钮
        private View drug_type_indicator; //药品类型指示器
        private TextView drug_type_name; //药品类型名称

        public VH(View view) {
            super(view);
            drug_type_btn = view.findViewById(R.id.drug_type_btn);
            drug_type_indicator = view.findViewById(R.id.drug_type_indicator);
            drug_type_name = view.findViewById(R.id.drug_type_name);
        }
    }

    private DrugTypeInterface drugTypeInterface;

    public interface DrugTypeInterface {
        void onItemClickListener(int position);
    }

    public void setDrugTypeInterface(DrugTypeInterface drugTypeInterface) {
        this.drugTypeInterface = drugTypeInterface;
    }

}
