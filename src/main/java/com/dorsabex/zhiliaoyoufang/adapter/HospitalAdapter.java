package com.dorsabex.zhiliaoyoufang.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.VisitingHospitalModel;

import java.util.List;

/**
 * The key to the outpatient schedule grid: one swatch per visiting hospital, in the colour
 * (h_colore) that marks its days in the grid. A hospital without a colour yet (as added in
 * OutpatientEditActivity) shows white, like an empty grid cell. The name shows when known (the
 * hospitals typed in OutpatientEditActivity).
 */
public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.VH> {

    private List<VisitingHospitalModel> list;

    public HospitalAdapter(List<VisitingHospitalModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String color = list.get(position).getH_colore();
        holder.hospitalColor.setBackgroundColor(StringUtils.isNull(color) ? Color.WHITE : Color.parseColor(color));
        holder.hospitalName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private View hospitalColor;
        private TextView hospitalName;

        public VH(@NonNull View v) {
            super(v);
            hospitalColor = v.findViewById(R.id.hospital_color);
            hospitalName = v.findViewById(R.id.hospital_name);
        }
    }
}
