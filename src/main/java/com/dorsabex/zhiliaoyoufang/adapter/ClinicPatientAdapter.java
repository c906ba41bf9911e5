/*
 * Binds a list of patient records into rows of a RecyclerView, each row showing an avatar, a
 * formatted name, a gender label, an age and a consultation status. RecyclerView calls
 * onCreateViewHolder to inflate a row layout and wrap it in a VH that caches the child views. It
 * then calls onBindViewHolder to copy one PatientModel's fields into those cached views. The list
 * is held by reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.ClinicDetailInfoModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClinicPatientAdapter extends RecyclerView.Adapter<ClinicPatientAdapter.VH> {

    /**
     * Shared with the caller rather than copied, so its size decides getItemCount and each entry
     * is read on every bind.
     */
    private List<ClinicDetailInfoModel.PatientModel> list;
    /**
     * Used only to get the application context for Glide.
     */
    private Activity activity;

    public ClinicPatientAdapter(Activity activity, List<ClinicDetailInfoModel.PatientModel> data) {
        this.activity = activity;
        list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clinic_patient, parent, false);
        return new ClinicPatientAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {


        ClinicDetailInfoModel.PatientModel patientModel = list.get(position);

        // Loading through the application context ties the image request to the application's
        // lifecycle instead of the activity's, so a pending load is not cancelled when the
        // activity stops.
        Glide.with(activity.getApplicationContext()).load(patientModel.getAvatar())
                .into(holder.avatar);

        holder.userName.setText(CommonUtils.formatPatientName(patientModel.getNickname()));

        holder.sex.setText(CommonUtils.getGender(patientModel.getSex()));

        // The age number is turned into text and the Chinese year suffix is added, so an age of 35
        // shows as 35岁.
        holder.age.setText(patientModel.getAge()+"岁");

        holder.status.setText(patientModel.getSee_doctor());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the avatar and the four text views once per inflated row, so rebinding a recycled
     * row skips the findViewById calls.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView userName,sex,age,status;

        public VH(@NonNull View v) {
            super(v);
            avatar = v.findViewById(R.id.avatar_iv);
            userName = v.findViewById(R.id.user_name);
            sex = v.findViewById(R.id.tv_sex);
            age = v.findViewById(R.id.tv_age);
            status = v.findViewById(R.id.tv_status);
        }
    }
}
