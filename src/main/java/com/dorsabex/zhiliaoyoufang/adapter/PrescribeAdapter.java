/*
 * Shows prescribing records as cards. Each card holds the creation time to the minute, a tag, a
 * herb count, the patient's name, gender and age, the diagnosis and dialectial texts, and a
 * one-line herb list. Only the first card shows the top padding view. Taps are forwarded with
 * their position to the PrescribeInterface registered through setPatientInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.PrescribeListModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Description:开方记录
 */
public class PrescribeAdapter extends RecyclerView.Adapter<PrescribeAdapter.VH> {

    private List<PrescribeListModel> list;
    private PrescribeInterface prescribeInterface;

    public PrescribeAdapter(List<PrescribeListModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescribe, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PrescribeListModel model = list.get(position);
        // Padding goes only above position 0. Other rows set it to GONE so a recycled first-row
        // holder does not keep it.
        holder.top_padding.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Same timestamp helper as elsewhere, but the pattern stops at minutes.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        holder.drug_type.setText(model.getTag());
        // With three medicals the text reads "(共3味)", meaning "three herbs in total". getMedicals
        // is used without a null check here and in the loop below.
        holder.drug_info.setText("(共" + model.getMedicals().size() + "味)");
        holder.name.setText(model.getNickname());
        // Gender 1, 2 and 0 map to male, female and unknown. Any other value sets no text, so the
        // view keeps whatever a previous bind wrote.
        switch (model.getGender()) {
            case 1:
                holder.sex.setText("男");
                break;
            case 2:
                holder.sex.setText("女");
                break;
            case 0:
                holder.sex.setText("未知");
                break;
        }
        // Age gets a years suffix, e.g. 45 becomes "45岁".
        holder.age.setText(model.getAge() + "岁");
        holder.diagnose.setText(model.getDiagnose());
        holder.dialectial.setText(model.getDialectial());

        // Each herb becomes name, amount cast to int, and unit. The cast truncates, so 9.5 shows
        // as 9. The separator goes only between entries: herbs A 10 g and B 6 g give "A10g、B6g",
        // and an empty list gives empty text.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < model.getMedicals().size(); i++) {
            Medicals medicals = model.getMedicals().get(i);
            sb.append(medicals.getName());
            sb.append((int) medicals.getAmount());
            sb.append(medicals.getUnit());
            if (i < model.getMedicals().size() - 1) {
                sb.append("、");
            }

        }
        holder.drug_list.setText(sb.toString());

        // Captures this bind's position for the click.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prescribeInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private TextView time;
        private View top_padding;
        private TextView drug_type;
        private TextView drug_info;
        private TextView name;
        private TextView sex;
        private TextView age;
        private TextView diagnose;
        private TextView dialectial;
        private TextView drug_list;

        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            time = itemView.findViewById(R.id.time);
            top_padding = itemView.findViewById(R.id.top_padding);
            drug_type = itemView.findViewById(R.id.drug_type);
            drug_info = itemView.findViewById(R.id.drug_info);
            name = itemView.findViewById(R.id.name);
            sex = itemView.findViewById(R.id.sex);
            age = itemView.findViewById(R.id.age);
            diagnose = itemView.findViewById(R.id.diagnose);
            dialectial = itemView.findViewById(R.id.dialectial);
            drug_list = itemView.findViewById(R.id.drug_list);
        }
    }

    /**
     * Despite its name, this registers the PrescribeInterface used by card clicks.
     */
    public void setPatientInterface(PrescribeInterface prescribeInterface) {
        this.prescribeInterface = prescribeInterface;
    }

    public interface PrescribeInterface {
        void onItemClickListener(int position);
    }
}
