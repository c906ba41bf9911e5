/*
 * Lists PatientInfoModel entries in item_patient_uncheckin rows, each showing an avatar loaded by
 * Glide, the name, a gender text from CommonUtils.getGender and a follow-time line. Rows are
 * inflated in onCreateViewHolder, their views are cached by VH, and onBindViewHolder fills them
 * from the list at that position. A tap on a row passes its position to the PatientInterface if
 * one was given through setPatientInterface; without one the tap does nothing.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 待签约患者管理
 */
public class UnCheckinPatientAdapter extends RecyclerView.Adapter<UnCheckinPatientAdapter.VH> {

    private PatientInterface patientInterface;
    /**
     * Glide.with(activity) ties each image load to this Activity's lifecycle.
     */
    private Activity activity;

    private List<PatientInfoModel> list;

    public UnCheckinPatientAdapter(Activity activity,List<PatientInfoModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient_uncheckin, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        PatientInfoModel model = list.get(position);
        Glide.with(activity).load(model.getAvatar()).into(holder.avatar);
        holder.userName.setText(model.getName());
        // String.valueOf turns the sex value into text before CommonUtils.getGender maps it to a
        // label.
        holder.sexTv.setText(CommonUtils.getGender(String.valueOf(model.getSex())));
        // The time is formatted as a year-month-day date after the label, and a new
        // SimpleDateFormat is built for each bind so no formatter is shared between rows.
        holder.registerTime.setText("关注时间："+ StringUtils.timestampFormat(model.getfTime(),new SimpleDateFormat("yyyy-MM-dd")));
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setPatientInterface has supplied a listener.
                if (patientInterface != null) {
                    patientInterface.onItemClickListener(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    public interface PatientInterface {
        void onItemClickListener(int position);
    }

    /**
     * Looks up the row's views once when the row is created, so each bind only sets their content.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;
        private CircleImageView avatar;
        private TextView userName;
        private TextView sexTv;
        private TextView registerTime;
        private TextView sourceFrom;

        public VH(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar_iv);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            sexTv = (TextView) itemView.findViewById(R.id.tv_sex);
            registerTime = (TextView) itemView.findViewById(R.id.register_time);
            sourceFrom = (TextView) itemView.findViewById(R.id.source_from);
        }
    }
}
