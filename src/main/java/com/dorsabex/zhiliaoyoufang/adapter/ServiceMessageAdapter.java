/*
 * Renders QuestionModel titles as bulleted lines in item_service_tree rows and forwards taps to a
 * PatientInterface. Each bind prefixes the question title with a bullet character and attaches a
 * click handler that passes the bind-time position.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.QuestionModel;

import java.util.List;

public class ServiceMessageAdapter extends RecyclerView.Adapter<ServiceMessageAdapter.VH> {

    private List<QuestionModel> list;

    public ServiceMessageAdapter(List<QuestionModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_tree, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        QuestionModel item = list.get(position);
        // The bullet and its trailing space are added here rather than kept in the data, so every
        // row starts with the marker whatever the title text is.
        holder.title.setText("• " + item.getQus_title());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects setPatientInterface to have been called before any row is tapped; the
                // position passed is the one captured when this row was bound.
                patientInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private TextView title;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            title = v.findViewById(R.id.title);
        }
    }

    private PatientInterface patientInterface;

    public interface PatientInterface {
        void onItemClickListener(int pos);
    }

    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }
}
