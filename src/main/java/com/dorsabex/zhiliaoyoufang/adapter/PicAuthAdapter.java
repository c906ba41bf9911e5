/*
 * Shows PicAuthModel records, one per row of item_pic_auth. onBindViewHolder writes every text
 * field on each bind, so a reused row keeps no stale text. Only the top spacer's visibility
 * depends on position. Clicks report the row position through PicAuthInterface.
 * setPicAuthInterface must be called before any row is clicked, because the handler calls the
 * listener without a null check.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.PicAuthModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class PicAuthAdapter extends RecyclerView.Adapter<PicAuthAdapter.VH> {
    /**
     * Kept by reference; the count and every bind read it live.
     */
    private List<PicAuthModel> list;
    private Context context;

    public PicAuthAdapter(Context context, List<PicAuthModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PicAuthAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pic_auth, parent, false);
        return new PicAuthAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicAuthAdapter.VH holder, int position) {
        PicAuthModel picAuthModel = list.get(position);
        // Only position 0 shows the top spacer; other positions hide it, which also resets rows
        // recycled from the top.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        holder.drugType.setText(picAuthModel.getState_name());
        // Creation time is turned into a string and shown to the second as yyyy-MM-dd HH:mm:ss.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(picAuthModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.state.setText(picAuthModel.getStatus());
        // An stype of 1 selects the patient-side label; every other value, including 0, selects
        // the doctor-side label.
        holder.authType.setText(picAuthModel.getStype() == 1 ? "患者拍方" : "医生拍方");
        // Concatenating an empty string turns the id into text before it is shown.
        holder.picAuthId.setText(picAuthModel.getP_id()+"");
        holder.name.setText(picAuthModel.getName());
        holder.phoneNum.setText(picAuthModel.getMobile());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position this row had when it was bound.
                picAuthInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView drugType;
        private TextView time;
        private TextView state;
        private TextView authType;
        private TextView picAuthId;
        private TextView name;
        private TextView phoneNum;
        private View top_padding;

        public VH(@NonNull View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            drugType = itemView.findViewById(R.id.drug_type);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
            authType = itemView.findViewById(R.id.auth_type);
            picAuthId = itemView.findViewById(R.id.pic_auth_id);
            name = itemView.findViewById(R.id.name);
            phoneNum = itemView.findViewById(R.id.phone_num);
        }
    }

    /**
     * Installed by setPicAuthInterface; must be non-null by the time a row is clicked.
     */
    private PicAuthInterface picAuthInterface;

    public interface PicAuthInterface {
        void onItemClickListener(int position);
    }

    public void setPicAuthInterface(PicAuthInterface picAuthInterface) {
        this.picAuthInterface = picAuthInterface;
    }
}
