/*
 * Lists medical records as cards in rows of item_patient_case. Each bind formats the creation time
 * and may style a tag. It then rebuilds the card body by inflating one small name/value view per
 * field into a container. Records of stype 0 get two fixed fields; other records get one field per
 * consultation entry. The adapter-level stype passed to the constructor decides whether the tag
 * shows at all, and row clicks go out by position through HadShuntInterface, which
 * setPatientInterface must install before any click.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.MedicalRecordModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class PatientCaseListAdapter extends RecyclerView.Adapter<PatientCaseListAdapter.VH> {
    /**
     * Shared with the caller by reference; the RecyclerView must be notified after it changes.
     */
    private List<MedicalRecordModel> list;
    /**
     * Compared only with 0: a value of 0 shows each record's tag, and any other value hides it.
     */
    private int stype;
    private Context context;

    public PatientCaseListAdapter(Context context, List<MedicalRecordModel> list, int stype) {
        this.context = context;
        this.list = list;
        this.stype = stype;
    }

    @NonNull
    @Override
    public PatientCaseListAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient_case, parent, false);
        return new PatientCaseListAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PatientCaseListAdapter.VH holder, int position) {
        MedicalRecordModel medicalRecordModel = list.get(position);
        // Only the first row shows the top spacer; the else branch resets rows reused from
        // position 0.
        if (position == 0) {
            holder.top_padding.setVisibility(View.VISIBLE);
        } else {
            holder.top_padding.setVisibility(View.GONE);
        }
        // The creation time goes through String.valueOf, then is shown to the minute as yyyy-MM-dd
        // HH:mm.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(medicalRecordModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));
        if (stype == 0) {
            holder.caseTag.setVisibility(View.VISIBLE);
            holder.caseTag.setText(medicalRecordModel.getTag());
            // Record stype 0 gets the yellow text color and yellow stroke background; any other
            // value gets the red pair. Both use the same test, so color and background always
            // match.
            holder.caseTag.setTextColor(ContextCompat.getColor(context, medicalRecordModel.getStype() == 0 ? R.color._f1be24 : R.color._dc6142));
            holder.caseTag.setBackgroundResource(medicalRecordModel.getStype() == 0 ? R.drawable.stroke_yellow_4_bg : R.drawable.stroke_red_4_bg);
        } else {
            holder.caseTag.setVisibility(View.GONE);
        }
        // Clears views left by a previous bind of this holder. Without it, a recycled card would
        // stack old fields above the new ones.
        holder.parentCaseParentLayout.removeAllViews();
        // Records of stype 0 show exactly two lines, diagnose then dialectial, each in the
        // multi-line item layout.
        if (medicalRecordModel.getStype() == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.patient_case_context_item_more_line, null);
            ((TextView)view.findViewById(R.id.name)).setText("诊断:");
            ((TextView)view.findViewById(R.id.value)).setText(medicalRecordModel.getDiagnose());
            holder.parentCaseParentLayout.addView(view);

            // The same variable is reused for the second inflated line, which is added after the
            // first.
            view = LayoutInflater.from(context).inflate(R.layout.patient_case_context_item_more_line, null);
            ((TextView)view.findViewById(R.id.name)).setText("辨证:");
            ((TextView)view.findViewById(R.id.value)).setText(medicalRecordModel.getDialectial());
            holder.parentCaseParentLayout.addView(view);
        } else {
            // Other records show one line per consultation entry, in list order, labelled with the
            // entry title plus a colon; an empty list leaves the body empty.
            for (MedicalRecordModel.ConsultationModel consultationModel : medicalRecordModel.getConsultation()) {
                View view = LayoutInflater.from(context).inflate(R.layout.patient_case_context_item, null);
                ((TextView) view.findViewById(R.id.name)).setText(consultationModel.getTitle() + ":");
                ((TextView) view.findViewById(R.id.value)).setText(consultationModel.getData());
                holder.parentCaseParentLayout.addView(view);
            }
        }
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; the listener must already be set
                // through setPatientInterface.
                hadShuntInterface.onItemClickListener(position);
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
        private TextView caseTag;
        private LinearLayout parentCaseParentLayout;
        private View top_padding;

        public VH(@NonNull View itemView) {
            super(itemView);
            top_padding = itemView.findViewById(R.id.top_padding);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            time = itemView.findViewById(R.id.time);
            caseTag = itemView.findViewById(R.id.case_tag);
            parentCaseParentLayout = itemView.findViewById(R.id.parent_case_parent_layout);
        }
    }

    /**
     * Set by setPatientInterface; read on every row click.
     */
    private HadShuntInterface hadShuntInterface;

    public interface HadShuntInterface {
        void onItemClickListener(int position);
    }

    public void setPatientInterface(HadShuntInterface hadShuntInterface) {
        this.hadShuntInterface = hadShuntInterface;
    }
}
