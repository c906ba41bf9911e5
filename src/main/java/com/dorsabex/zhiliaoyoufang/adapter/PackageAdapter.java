/*
 * Renders selectable package chips whose highlight comes from PackModel.isSelect. A tap on the
 * whole chip reports its position to an optional ClickInterface. The adapter never toggles
 * selection itself, so the host must change the models and notify the adapter for the highlight to
 * move.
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
import com.dorsabex.zhiliaoyoufang.bean.PackModel;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.VH> {


    /**
     * Held by reference; each bind reads the current selection flag from the model at that
     * position.
     */
    private List<PackModel> list;

    public PackageAdapter(List<PackModel> data) {
        this.list = data;
    }

    private ClickInterface clickInterface;

    public interface ClickInterface {

        public void onItemClickListener(int position);
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PackageAdapter.VH holder, final int position) {
        final PackModel model = list.get(position);
        // Background and text colour are both reset on every bind so recycled chips do not keep a
        // stale highlight.
        holder.packageParent.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.circle_f5f5f9_4_bg);
        holder.packageName.setTextColor(Color.parseColor(model.isSelect() ? "#ffffff" : "#333333"));
        holder.packageName.setText(model.getName());

        // The listener is placed on the parent layout, so the whole chip is the tap target.
        holder.packageParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until setOnClickInterface supplies a listener.
                if (clickInterface == null) return;
                clickInterface.onItemClickListener(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The click handlers read the field at tap time, so a listener set after binding still takes
     * effect.
     */
    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }


    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout packageParent;
        private TextView packageName;

        public VH(@NonNull View itemView) {
            super(itemView);
            packageParent = itemView.findViewById(R.id.package_parent);
            packageName = itemView.findViewById(R.id.package_name);
        }


    }
}
