/*
 * Renders doctors as RecyclerView rows: each row loads the avatar through Glide and shows the
 * name, ptitle, mobile number and hospital. A doctor whose isCurrent is true gets both a tag and a
 * check icon made visible, and all other rows hide them. Row margins are set in code on every bind
 * so that only the first row has top spacing. Row taps go by position to the DoctorInterface set
 * through setDoctorInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.DoctorModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.VH> {

    /**
     * Serves both as the Glide request scope and as the context for dp-to-pixel conversion.
     */
    private Activity activity;
    private List<DoctorModel> list;

    public DoctorListAdapter(Activity activity, List<DoctorModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doctor_list, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        DoctorModel doctorModel = list.get(position);
        Glide.with(activity).load(doctorModel.getAvatar()).into(holder.avatarIv);
        holder.nameTv.setText(doctorModel.getName());
        holder.ptitleTv.setText(doctorModel.getPtitle());
        holder.phoneNumTv.setText(doctorModel.getMobile());
        holder.hospitalTv.setText(doctorModel.getHospital());
        // Both views are set in each branch, because a recycled holder may still show the tag and
        // icon from a current doctor bound earlier.
        holder.currentTag.setVisibility(doctorModel.isCurrent() ? View.VISIBLE : View.GONE);
        holder.checkIcon.setVisibility(doctorModel.isCurrent() ? View.VISIBLE : View.GONE);
        // The cast holds only if parent_layout is the inflated row's root view, because only
        // direct children of the RecyclerView carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.parentLayout.getLayoutParams();
        // Left, right and bottom are 12dp; top is 12dp only at position 0 and 0 elsewhere, so
        // neighbouring rows are split by one 12dp gap rather than 24dp. For example, position 0
        // gets 12/12/12/12 and position 3 gets 12/0/12/12. The margins are set again on every bind
        // because holders move between positions.
        params.setMargins(Util.dp2px(activity, 12f),
                position == 0 ? Util.dp2px(activity, 12f) : 0,
                Util.dp2px(activity, 12f),
                Util.dp2px(activity, 12f));
        // The tap reports the bind-time position, and the listener is called with no null check,
        // so setDoctorInterface must come before any tap.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doctorInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDoctorInterface(DoctorInterface doctorInterface) {
        this.doctorInterface = doctorInterface;
    }

    private DoctorInterface doctorInterface;
    public interface DoctorInterface{
        void onItemClickListener(int position);
    }

    /**
     * Caches every child view once per holder, so binding only sets values on them.
     */
    public static class VH extends RecyclerView.ViewHolder{

        private RelativeLayout parentLayout;
        private CircleImageView avatarIv;
        private TextView nameTv;
        private TextView ptitleTv;
        private TextView currentTag;
        private TextView phoneNumTv;
        private TextView hospitalTv;
        private View checkIcon;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            avatarIv = itemView.findViewById(R.id.avatar_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            ptitleTv = itemView.findViewById(R.id.ptitle_tv);
            currentTag = itemView.findViewById(R.id.current_tag);
            phoneNumTv = itemView.findViewById(R.id.phone_num_tv);
            hospitalTv = itemView.findViewById(R.id.hospital_tv);
            checkIcon = itemView.findViewById(R.id.check_icon);
        }
    }
}
