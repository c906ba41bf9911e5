/*
 * Binds PhoneStayModel entries into the shared item_phone_order row. Each row shows an avatar
 * loaded through Glide, a formatted name, gender, age, diagnosis, the symptom under a fixed title,
 * and an appointment time range. Row taps and call-button taps go to separate NoTalkInterface
 * methods, both by bound position. The order-state label and drug button are hidden for these
 * rows. setPatientInterface must be called before any tap, because both listeners call the
 * interface without a null check.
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

import java.util.List;

public class NoTalkAdapter extends RecyclerView.Adapter<NoTalkAdapter.VH> {

    private List<PhoneStayModel> list;
    private NoTalkInterface noTalkInterface;
    private Context context;

    /**
     * onItemClickListener is for taps on the whole row. callPhoneListener is only for the call
     * button.
     */
    public interface NoTalkInterface {
        void onItemClickListener(int position);

        void callPhoneListener(int position);
    }

    public NoTalkAdapter(Context context, List<PhoneStayModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_order, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final PhoneStayModel data = list.get(position);

        // Glide is started from the context given to the constructor, so the image load follows
        // that context's lifecycle.
        Glide.with(context).load(data.getAvatar()).into(holder.avatar);

        holder.name.setText(CommonUtils.formatPatientName(data.getName()));

        holder.sex.setText(CommonUtils.getGender(data.getGender()));

        holder.age.setText(data.getAge() + "岁");

        holder.diagnose.setText(data.getDiagnose());

        holder.common_title.setText("主诉：");

        // When StringUtils.isNull reports the symptom as missing, "--" is shown instead of an
        // empty value.
        holder.common_value.setText(StringUtils.isNull(data.getSymptom()) ? "--" : data.getSymptom());

        // GONE removes the order-state label from the layout entirely.
        holder.order_state.setVisibility(View.GONE);

        holder.time_title.setText("预约时间：");

        // phone_end_time must hold at least two values. The first is used as the start and the
        // second as the end, both in seconds. Multiplying by 1000L gives milliseconds in long
        // arithmetic, so a seconds value such as 1700000000 becomes 1700000000000 without int
        // overflow.
        holder.time.setText(StringUtils.getStartEndTime(data.getPhone_end_time().get(0) * 1000L, data.getPhone_end_time().get(1) * 1000L));

        // INVISIBLE hides the drug button but keeps its space, so neighbouring views keep their
        // positions.
        holder.btn_drug.setVisibility(View.INVISIBLE);

        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        holder.btn_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        holder.btn_detail.getPaint().setAntiAlias(true);//抗锯齿

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noTalkInterface.onItemClickListener(position);
            }
        });

        holder.call_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the call button's tap, using the position captured at bind time.
                noTalkInterface.callPhoneListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private CircleImageView avatar;
        private TextView name, sex, age, diagnose, common_title, common_value, btn_detail, order_state, time_title, time, btn_drug;
        /**
         * Declared as a plain View, so the layout can use any view type for the call button.
         */
        private View call_phone_btn;

        public VH(@NonNull View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);

            avatar = itemView.findViewById(R.id.avatar);

            name = itemView.findViewById(R.id.name);

            sex = itemView.findViewById(R.id.sex);

            age = itemView.findViewById(R.id.age);

            diagnose = itemView.findViewById(R.id.diagnose);

            common_title = itemView.findViewById(R.id.common_title);

            common_value = itemView.findViewById(R.id.common_value);

            btn_detail = itemView.findViewById(R.id.btn_detail);

            order_state = itemView.findViewById(R.id.order_state);

            call_phone_btn = itemView.findViewById(R.id.call_phone_btn);

            time_title = itemView.findViewById(R.id.time_title);

            time = itemView.findViewById(R.id.time);

            btn_drug = itemView.findViewById(R.id.btn_drug);
        }
    }

    public void setPatientInterface(NoTalkInterface noTalkInterface) {
        this.noTalkInterface = noTalkInterface;
    }
}
