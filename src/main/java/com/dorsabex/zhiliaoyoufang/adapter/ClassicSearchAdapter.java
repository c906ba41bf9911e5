/*
 * Lists TemplateModel search results in item_template_search_list rows. Each row's text is built
 * from its medicals in the same format: the name, the amount as a whole number and the unit,
 * separated by the enumeration comma. When the adapter is created with isSearch set to true, the
 * first row shows a top spacer. Row taps pass the bound position to the PatientInterface set by
 * setPatientInterface.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.TemplateModel;

import java.util.List;

public class ClassicSearchAdapter extends RecyclerView.Adapter<ClassicSearchAdapter.VH> {

    private List<TemplateModel> list;
    private boolean isSearch;
    private PatientInterface patientInterface;

    public ClassicSearchAdapter(List<TemplateModel> list, boolean isSearch) {
        this.list = list;
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_search_list, parent, false);
        return new VH(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        // Only position 0 in search mode shows the top padding. Every other row hides it, which
        // also clears the padding on recycled holders.
        holder.topPadding.setVisibility(isSearch && position == 0 ? View.VISIBLE : View.GONE);

        TemplateModel model = list.get(position);

        holder.name.setText(model.getName());

        // Three medicals give two separators: the comma is added after entries 0 and 1 but not
        // after the last one, at index size - 1.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < model.getMedicals().size(); i++) {
            Medicals medicals = (Medicals) model.getMedicals().get(i);
            buffer.append(medicals.getName());
            // The cast drops any fraction, so an amount of 2.9 shows as 2.
            buffer.append((int) medicals.getAmount());
            buffer.append(medicals.getUnit());
            if (i < model.getMedicals().size() - 1) {
                buffer.append("、");
            }
        }

        holder.content.setText(buffer.toString());

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, and reads the listener only
                // when the tap happens.
                patientInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPatientInterface(PatientInterface patientInterface) {
        this.patientInterface = patientInterface;
    }

    public interface PatientInterface {
        void onItemClickListener(int position);
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout parentLayout;
        private View topPadding;
        private TextView name;
        private TextView content;

        public VH(@NonNull View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            topPadding = itemView.findViewById(R.id.top_padding);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
        }
    }

}
