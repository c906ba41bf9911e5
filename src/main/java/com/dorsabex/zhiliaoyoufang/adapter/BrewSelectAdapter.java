/*
 * Draws RadioModel options as selectable labels. A selected model gets a filled background with
 * white text, and an unselected one gets a grey outline with grey text. The adapter only reads the
 * selection from the models and never changes it; it just reports the tapped position to a
 * BrewInterface. For a tap to show, the caller must update the models and refresh the list.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;

import java.util.List;

public class BrewSelectAdapter extends RecyclerView.Adapter<BrewSelectAdapter.VH> {

    private List<RadioModel> list;

    private BrewInterface brewInterface;

    public BrewSelectAdapter(List<RadioModel> list) {this.list = list;}

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brew_select, parent, false);
        return new VH(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        RadioModel model = list.get(position);

        // Background and text colour are both chosen from the same flag, so a reused holder always
        // changes both together.
        holder.labelParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.stroke_gray_white_4_bg);
        holder.labelName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#666666"));

        // Concatenating with an empty string turns the title into a String before it is set,
        // whatever its declared type.
        holder.labelName.setText(model.getTitle()+"");

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setBrewInterface is called are ignored.
                if(null == brewInterface) return;
                brewInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setBrewInterface(BrewInterface brewInterface) {
        this.brewInterface = brewInterface;
    }

    public interface BrewInterface {
        void onItemClickListener(int i);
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

}
