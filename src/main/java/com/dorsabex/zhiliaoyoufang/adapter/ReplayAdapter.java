/*
 * Lists replies, each labeled with the current user's name followed by "（医生）", its formatted
 * creation time and its content. The name comes from the User singleton rather than from the
 * reply, so every row shows the same name.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.ReplayModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReplayAdapter extends RecyclerView.Adapter<ReplayAdapter.VH> {

    private PatientInterface patientInterface;

    private List<ReplayModel> list;

    public ReplayAdapter(List<ReplayModel> list) {

        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_replay, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The divider is hidden only on the last row. For example, with 4 replies it is hidden at
        // position 3.
        holder.bottomLine.setVisibility(position==getItemCount()-1?View.GONE:View.VISIBLE);

        ReplayModel replayModel = list.get(position);

        // The name is read from User.getInstance() on each bind, so a changed name appears on rows
        // as they are rebound.
        holder.doctorName.setText(User.getInstance().getName()+"（医生）");
        // The created value is passed as a string, together with a yyyy-MM-dd HH:mm pattern, to
        // StringUtils.timestampFormat.
        holder.replayTime.setText(StringUtils.timestampFormat(String.valueOf(replayModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        holder.tvContent.setText(replayModel.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView doctorName;
        private TextView replayTime;
        private TextView tvContent;
        private View bottomLine;

        public VH(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            doctorName = itemView.findViewById(R.id.doctor_name);
            replayTime = itemView.findViewById(R.id.replay_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface PatientInterface {
        void onItemClickListener(int position);
    }

}
