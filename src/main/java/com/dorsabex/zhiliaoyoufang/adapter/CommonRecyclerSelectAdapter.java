/*
 * Shows a list of labels as selectable chips and reports taps to a listener. Each row's background
 * and text colour come from the label's isSelect flag: selected rows get the dc6142 background
 * with white text, and others get the f5f5f9 background with dark grey text. The adapter never
 * changes isSelect itself. The owner's LabelInterface has to update the models and refresh the
 * adapter before the colours change.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;

import java.util.List;

public class CommonRecyclerSelectAdapter extends RecyclerView.Adapter<CommonRecyclerSelectAdapter.VH> {

    private List<LabelModel> list;
    /**
     * May stay null, in which case taps are ignored.
     */
    private LabelInterface labelInterface;

    public CommonRecyclerSelectAdapter(List<LabelModel> data) {
        list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_recycler_select, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        LabelModel labelModel = this.list.get(position);

        holder.labelParent.setBackgroundResource(labelModel.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        // Color.parseColor turns the hex strings into colour ints, so the text contrasts with the
        // selected or unselected background chosen on the line above.
        holder.labelName.setTextColor(Color.parseColor(labelModel.isSelect() ? "#ffffff" : "#333333"));
        // String concatenation forces a String argument, so a null label name is shown as the text
        // null rather than passed as null.
        holder.labelName.setText("" + labelModel.getLabelName());

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (labelInterface == null) {
                    return;
                }

                // Reports the position captured when this row was bound, and the listener looks up
                // the label by that index.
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

        public VH(@NonNull View v) {
            super(v);
            labelParent = v.findViewById(R.id.label_parent);
            labelName = v.findViewById(R.id.label_name);
        }
    }

    //标签点击事件
    public interface LabelInterface {
        void onItemClickListener(int position);
    }

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }
}
