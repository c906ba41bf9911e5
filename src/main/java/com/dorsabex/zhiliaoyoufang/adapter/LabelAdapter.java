/*
 * Shows a list of LabelModel entries as tappable chips and styles each chip by its selected flag.
 * Taps are reported by adapter position to an optional LabelInterface. The adapter reads the
 * caller's list directly and never changes selection itself. The caller toggles isSelect on the
 * models, then notifies the adapter so the chip colours are redrawn.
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

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.VH> {

    private List<LabelModel> list;
    /**
     * Stays null until setLabelInterface is called, and taps made before then are dropped by the
     * null check in the click listener.
     */
    private LabelInterface labelInterface;

    public interface LabelInterface {
        void onItemClickListener(int position);
    }

    public LabelAdapter(List<LabelModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // The click listener below captures this position at bind time, so a tap reports the index
        // the row had when it was last bound.
        final LabelModel model = list.get(position);

        // Selected chips get the yellow background and white text; unselected chips get the gray
        // background and #999999 text.
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_yellow_12_bg : R.drawable.circle_gray_12_bg);

        holder.labelName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#999999"));

        // Concatenating with an empty string turns a null label name into the text "null" instead
        // of passing null to setText.
        holder.labelName.setText(model.getLabelName() + "");

        holder.labelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public void setLabelInterface(LabelInterface labelInterface) {
        this.labelInterface = labelInterface;
    }
}
