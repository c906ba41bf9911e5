/*
 * Shows patients in rows of item_patient, in one of two modes chosen by the isCheckin flag given
 * at construction. In check-in mode a row fills sex, age, phone and a first-check-in date, and
 * reports clicks by position through PatientInterface. In the other mode sex and age are hidden
 * and the date gets a different prefix, with no click handler attached. setPatientInterface must
 * be called before any check-in row is clicked, since the handler calls the listener without a
 * null check.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.VH> {
    private List<PatientInfoModel> list;
    /**
     * Glide loads are tied to this Activity's lifecycle.
     */
    private Activity activity;
    /**
     * Fixed for the adapter's life; decides which of the two row modes onBindViewHolder fills.
     */
    private boolean isCheckin;

    public PatientAdapter(Activity activity, List<PatientInfoModel> list, boolean isCheckin) {
        this.activity = activity;
        this.list = list;
        this.isCheckin = isCheckin;
    }

    @NonNull
    @Override
    public PatientAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient, parent, false);
        return new PatientAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PatientAdapter.VH holder, int position) {
        PatientInfoModel patientModel = list.get(position);
        Glide.with(activity).load(patientModel.getAvatar()).into(holder.avatar);
        // With an alias, the row reads as the alias followed by the name in full-width
        // parentheses; without one, only the name shows.
        holder.userName.setText(StringUtils.isNull(patientModel.getAlias()) ? patientModel.getName() : patientModel.getAlias()+"（"+patientModel.getName()+"）");
        if (isCheckin) {
            // Codes 0, 1 and 2 map to three fixed labels; any other code leaves the view's text
            // unchanged.
            switch (patientModel.getSex()) {
                case 0:
                    holder.sex.setText("未知");
                    break;
                case 1:
                    holder.sex.setText("男");
                    break;
                case 2:
                    holder.sex.setText("女");
                    break;
            }
            // Age is shown as the number followed by a fixed suffix.
            holder.age.setText(patientModel.getAge() + "岁");
            holder.patientPhoneNum.setText(patientModel.getMobile());
            // fTime is formatted by StringUtils.timestampFormat as a date only, in yyyy-MM-dd
            // form, after a fixed prefix.
            holder.registerTime.setText("首次报到：" + StringUtils.timestampFormat(patientModel.getfTime(), new SimpleDateFormat("yyyy-MM-dd")));
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound, not a value looked up
                    // at click time.
                    patientInterface.onItemClickListener(position);
                }
            });
        } else {
            // In this mode sex and age are removed from the layout, and the phone text is not set.
            holder.sex.setVisibility(View.GONE);
            holder.age.setVisibility(View.GONE);
            holder.registerTime.setText("关注时间：" + StringUtils.timestampFormat(patientModel.getfTime(), new SimpleDateFormat("yyyy-MM-dd")));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout parentLayout;
        private CircleImageView avatar;
        private TextView userName;
        private TextView sex;
        private TextView age;
        private TextView patientPhoneNum;
        private TextView registerTime;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            avatar = itemView.findViewById(R.id.avatar_iv);
            userName = itemView.findViewById(R.id.user_name);
            sex = itemView.findViewById(R.id.tv_sex);
            age = itemView.findViewById(R.id.tv_age);
            patientPhoneNum = itemView.findViewById(R.id.patient_phone_num);
            registerTime = itemView.findViewById(R.id.register_time);
        }
    }

    /**
     * Installed through setPatientInterface; only check-in rows call it.
     */
    private PatientInterface patientInterface;

    public interface PatientInterface {
        void onItemClickListener(int position);
    }

    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }
}
