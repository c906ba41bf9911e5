/*
 * Lists phone consultation orders (PhoneStayModel) in item_phone_order rows. Each bind loads the
 * avatar with Glide, then fills the patient details, the call duration and the call time. Buttons
 * depend on getDial_order_status(): status 0 shows only the call button. Status 1 shows a
 * completed label and the drug button, and shows the call button only inside a time window.
 * Statuses 2 and 3 show a label with both buttons hidden. Row, call and drug taps report the bound
 * position through TalkedInterface, which is assigned by setPatientInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.PhoneStayModel;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class TalkedAdapter extends RecyclerView.Adapter<TalkedAdapter.VH> {

    /**
     * Used only as the Glide request context for avatar loading.
     */
    private Context context;
    private List<PhoneStayModel> list;

    public TalkedAdapter(Context context, List<PhoneStayModel> data) {
        this.context = context;
        this.list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_order, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        PhoneStayModel phoneStayModel = list.get(position);

        //头像
        Glide.with(context).load(phoneStayModel.getAvatar()).into(holder.avatar);
        //姓名
        holder.name.setText(CommonUtils.formatPatientName(phoneStayModel.getName()));
        //性别
        holder.sex.setText(CommonUtils.getGender(phoneStayModel.getGender()));
        //年龄
        holder.age.setText(phoneStayModel.getAge() + "岁");
        //诊断
        holder.diagnose.setText(phoneStayModel.getDiagnose());

        //通话时长
        holder.common_title.setText("通话时长：");
        // A duration of 0 shows "--"; otherwise the seconds get an "s" suffix, so 95 shows as
        // "95s".
        holder.common_value.setText(phoneStayModel.getDial_time() == 0 ? "--" : phoneStayModel.getDial_time() + "s");

        //订单状态
        if (phoneStayModel.getDial_order_status() == 0) {
            // Status 0 shows only the call button, with no status text and no drug button.
            holder.order_state.setVisibility(View.GONE);
            holder.call_phone_btn.setVisibility(View.VISIBLE);
            holder.btn_drug.setVisibility(View.GONE);
        } else if (phoneStayModel.getDial_order_status() == 1) {
            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_state.setText("订单已完成");

            // Current time in whole seconds, to compare with the order's time values on the same
            // scale.
            long time = System.currentTimeMillis() / 1000;
            // getPhone_end_time() is read as a pair, with index 0 as the start and index 1 as the
            // end, so it needs at least two entries.
            long phoneBeginTime = phoneStayModel.getPhone_end_time().get(0);
            long phoneEndTime = phoneStayModel.getPhone_end_time().get(1);
            // The call button shows only when now is after start + 900 s and before end + 900 s.
            // For start 1000 and end 4600, that is 1901 to 5499.
            if (time > phoneBeginTime + 15 * 60 && time < phoneEndTime + 15 * 60) {
                holder.call_phone_btn.setVisibility(View.VISIBLE);
            } else {
                holder.call_phone_btn.setVisibility(View.GONE);
            }
            holder.btn_drug.setVisibility(View.VISIBLE);
        } else if (phoneStayModel.getDial_order_status() == 2) {
            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_state.setText("订单已取消");
            holder.call_phone_btn.setVisibility(View.GONE);
            holder.btn_drug.setVisibility(View.GONE);
        } else if (phoneStayModel.getDial_order_status() == 3) {
            holder.order_state.setVisibility(View.VISIBLE);
            holder.order_state.setText("订单已关闭");
            holder.call_phone_btn.setVisibility(View.GONE);
            holder.btn_drug.setVisibility(View.GONE);
        }

        //通话时间
        holder.time_title.setText("通话时间：");
        // A call time of 0 shows "--"; any other value is formatted as yyyy-MM-dd HH:mm.
        holder.time.setText(phoneStayModel.getDial_datetime() == 0 ? "--" : StringUtils.timestampFormat(String.valueOf(phoneStayModel.getDial_datetime()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        // The prescription icon shows only when getIs_prescription() is exactly 1.
        holder.is_prescription.setVisibility(phoneStayModel.getIs_prescription() == 1 ? View.VISIBLE : View.GONE);
        // setFlags replaces the paint's whole flag set instead of adding one flag, which is why
        // anti-aliasing has to be switched back on next.
        holder.btn_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.btn_detail.getPaint().setAntiAlias(true);//抗锯齿
        // All three click handlers send the position captured at bind time, and they call
        // talkedInterface without a null check.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkedInterface.onItemClickListener(position);
            }
        });

        holder.call_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkedInterface.callPhoneListener(position);
            }
        });
        holder.btn_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talkedInterface.drugListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflation, and binding only writes values into them.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout; //大布局
        private CircleImageView avatar; //头像
        private TextView name; //姓名
        private TextView sex; //性别
        private TextView age; //年龄
        private TextView diagnose; //诊断
        private TextView common_title; //通话时长标题
        private TextView common_value;
        private TextView btn_detail; //查看详情
        private TextView order_state; //订单状态
        private View call_phone_btn; //拨打电话
        private TextView time_title; //通话时间：
        private TextView time;
        private TextView btn_drug; //一键开药
        private View is_prescription; //是否处方图标

        public VH(View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            avatar = v.findViewById(R.id.avatar);
            name = v.findViewById(R.id.name);
            sex = v.findViewById(R.id.sex);
            age = v.findViewById(R.id.age);
            diagnose = v.findViewById(R.id.diagnose);
            common_title = v.findViewById(R.id.common_title);
            common_value = v.findViewById(R.id.common_value);
            btn_detail = v.findViewById(R.id.btn_detail);
            order_state = v.findViewById(R.id.order_state);
            call_phone_btn = v.findViewById(R.id.call_phone_btn);
            time_title = v.findViewById(R.id.time_title);
            time = v.findViewById(R.id.time);
            btn_drug = v.findViewById(R.id.btn_drug);
            is_prescription = v.findViewById(R.id.is_prescription);
        }
    }

    /**
     * Stays null until setPatientInterface is called.
     */
    private TalkedInterface talkedInterface;

    public void setPatientInterface(TalkedInterface talkedInterface) {
        this.talkedInterface = talkedInterface;
    }

    public interface TalkedInterface {
        void onItemClickListener(int position);

        void callPhoneListener(int position);

        void drugListener(int position);
    }
}
