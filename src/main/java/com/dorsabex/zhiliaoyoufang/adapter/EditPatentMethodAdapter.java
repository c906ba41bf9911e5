/*
 * Shows patent method options as tags whose background and text color follow each model's selected
 * flag. Tapping a tag forwards its position to the ClickInterface set through setClickInterface.
 * The adapter never changes a model's selection itself, so a tap changes the look only after the
 * model is updated and the row is bound again.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.EditPatentMethodModel;

import java.util.List;

public class EditPatentMethodAdapter extends RecyclerView.Adapter<EditPatentMethodAdapter.VH> {

    private List<EditPatentMethodModel> list;

    private ClickInterface clickInterface;

    public EditPatentMethodAdapter(List<EditPatentMethodModel> data) {
        list = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_patent, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        EditPatentMethodModel model = list.get(position);

        // Selected tags use the circle_dc6142_4_bg drawable with white text, and the rest use
        // circle_f5f5f9_4_bg with #666666 text.
        holder.tagParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.tagName.setTextColor(model.isSelect() ? Color.WHITE : Color.parseColor("#666666"));
        // Joining with "" makes the name a String, so a null name shows as the text "null".
        holder.tagName.setText("" + model.getName());

        holder.tagParent.setOnClickListener(view -> {
            // Reports the position captured when this row was bound.
            clickInterface.onItemClickListener(position);
        });

    }

    @Override
    public int getItemCount() {
        // One tag per model in the list, which is kept by reference as given to the constructor.
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout tagParent;
        private TextView tagName;

        public VH(View view) {
            super(view);

            tagParent = view.findViewById(R.id.tag_parent);
            tagName = view.findViewById(R.id.tag_name);
        }
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

}
