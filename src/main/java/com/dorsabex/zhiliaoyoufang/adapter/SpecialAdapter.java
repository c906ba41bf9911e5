/*
 * Lists SpecialModel entries as checkable labels, showing each item's selected state through an
 * icon drawable and bold text, and reports taps by position to an optional SpecialInterface. The
 * adapter only reflects isSelect and toggles nothing itself, so a change in selection shows after
 * the caller updates the model and refreshes the adapter.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.SpecialModel;

import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.VH> {

    private List<SpecialModel> list;

    public SpecialAdapter(List<SpecialModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public SpecialAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialAdapter.VH holder, int position) {
        SpecialModel item = list.get(position);
        // The drawable and the bold flag are set for selected and unselected items alike, because
        // a recycled holder may still carry the previous item's state.
        holder.icon.setBackgroundResource(item.isSelect() ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        holder.name.setText(item.getName());
        // setFakeBoldText changes the TextView's Paint directly, making the glyphs bolder without
        // switching typeface.
        holder.name.getPaint().setFakeBoldText(item.isSelect());


        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setSpecialInterface is called does nothing.
                if (specialInterface == null) {
                    return;
                }
                specialInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent;
        private View icon;
        private TextView name;

        public VH(@NonNull View v) {
            super(v);
            labelParent = (LinearLayout) v.findViewById(R.id.label_parent);

            icon = v.findViewById(R.id.icon);
            name = (TextView) v.findViewById(R.id.name);
        }
    }

    private SpecialInterface specialInterface;

    public interface SpecialInterface {
        void onItemClickListener(int pos);
    }

    public void setSpecialInterface(SpecialInterface specialInterface) {
        this.specialInterface = specialInterface;
    }
}
