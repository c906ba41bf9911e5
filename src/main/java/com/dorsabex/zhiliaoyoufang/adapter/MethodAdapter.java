/*
 * Renders LabelModel entries as selectable chips using the same item_label layout and styling as
 * the label list. Each chip is gray or yellow depending on its isSelect flag. Taps are forwarded
 * by position to an optional MethodInterface. The adapter holds the caller's list and never flips
 * selection itself. The listener must update the models and notify the adapter for colours to
 * change.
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

public class MethodAdapter extends RecyclerView.Adapter<MethodAdapter.VH> {

    private List<LabelModel> list;
    /**
     * Null until setMethodInterface is called; the click listener checks for null, so taps before
     * then do nothing.
     */
    private MethodInterface methodInterface;

    public interface MethodInterface {
        void onItemClickListener(int position);
    }

    public MethodAdapter(List<LabelModel> list) {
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
        LabelModel model = list.get(position);

        // The background and text colour are both chosen from the same isSelect flag: yellow with
        // white text, or gray with #999999 text.
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_yellow_12_bg : R.drawable.circle_gray_12_bg);

        holder.labelName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#999999"));

        // Appending an empty string renders a null label name as the text "null".
        holder.labelName.setText(model.getLabelName() + "");

        // The listener is attached to the text view, not to labelParent, so only taps on the text
        // are reported, with the position captured at bind time.
        holder.labelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (methodInterface == null) return;
                methodInterface.onItemClickListener(position);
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

    public void setMethodInterface(MethodInterface methodInterface) {
        this.methodInterface = methodInterface;
    }
}
