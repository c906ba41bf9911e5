/*
 * Binds PicAuthModel records to rows that show a state name, a formatted creation time, a status,
 * a source label chosen from stype, and a name. A tap anywhere on a row is reported by position to
 * the PicAuthInterface. Only the first row shows the top spacer. setPicAuthInterface must be
 * called before rows can be tapped, because the row listener calls the interface without a null
 * check.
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

public class MdPicAuthAdapter extends RecyclerView.Adapter<MdPicAuthAdapter.VH> {

    private List<PicAuthModel> list;
    private PicAuthInterface picAuthInterface;
    private Context context;

    public interface PicAuthInterface {
        void onItemClickListener(int position);
    }

    public MdPicAuthAdapter(Context context, List<PicAuthModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_md_pic_auth, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final PicAuthModel model = list.get(position);

        // The else branch is needed because RecyclerView reuses holders: a holder that last showed
        // row 0 would otherwise keep its spacer visible in a later row.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }

        holder.drugType.setText(model.getState_name());

        // The created value is turned into a string and handed to StringUtils.timestampFormat with
        // a seconds-precision year-month-day pattern.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

        holder.state.setText(model.getStatus());

        // stype 1 and stype 2 each select their own label. Every other value, including 0 or any
        // unexpected code, falls through to the third label.
        holder.authType.setText(model.getStype() == 1 ? "患者拍方" : model.getStype() == 2 ? "医生拍方" : "门店拍方");

        holder.name.setText(model.getPf_m_name());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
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
        private TextView drugType, time, state, authType, name;
        private View top_padding;

        public VH(@NonNull View itemView) {
            super(itemView);

            top_padding = itemView.findViewById(R.id.top_padding);

            parentLayout = itemView.findViewById(R.id.parent_layout);

            drugType = itemView.findViewById(R.id.drug_type);

            time = itemView.findViewById(R.id.time);

            state = itemView.findViewById(R.id.state);

            authType = itemView.findViewById(R.id.auth_type);

            name = itemView.findViewById(R.id.name);
        }
    }

    public void setPicAuthInterface(PicAuthInterface picAuthInterface) {
        this.picAuthInterface = picAuthInterface;
    }
}
