/*
 * Shows a list of TemplateModel entries in a RecyclerView, one item_template_list row each, with
 * the name, the tag and a one-line summary of its medicals. onCreateViewHolder inflates a row and
 * VH looks up its views once. onBindViewHolder fills those views from the list at that position
 * and hooks the row tap to the PatientInterface. The list is kept by reference, so callers that
 * change it have to notify the adapter themselves.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.TemplateModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 模板adapter
 */
public class TemplateDrugAdapter extends RecyclerView.Adapter<TemplateDrugAdapter.VH> {

    /**
     * Receives row taps through setPatientInterface; it must be set before any row is tapped,
     * because the click handler calls it without a null check.
     */
    private PatientInterface patientInterface;
    /**
     * When true, only the row at position 0 shows its top padding view.
     */
    private boolean isSearch;

    private List<TemplateModel> list;

    public TemplateDrugAdapter(List<TemplateModel> list,boolean isSearch) {
        this.list = list;
        this.isSearch = isSearch;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Top padding shows only on the first row and only when isSearch is true, while bottom
        // padding shows on the last row either way, so a single row in search mode shows both.
        holder.topPadding.setVisibility(isSearch && position == 0 ? View.VISIBLE : View.GONE);
        holder.bottomPadding.setVisibility(position == getItemCount()-1 ? View.VISIBLE : View.GONE);
        TemplateModel model = list.get(position);
        // Line breaks are stripped so a multi-line name shows on one line; a null name would throw
        // here.
        String title = model.getName().replace("\n","");
        holder.name.setText(title);
        holder.tag.setText(model.getTag());
        // Entries are joined with "、": two medicals A with 2.0 g and B with 1.5 g give
        // "A2g、B1.5g".
        StringBuffer sb = new StringBuffer();
        // With null medicals the content is set to an empty string, which also clears text left
        // over from a recycled row.
        if (model.getMedicals() != null) {
            for (int i = 0; i < model.getMedicals().size(); i++) {
                Medicals medicals = model.getMedicals().get(i);
                sb.append(medicals.getName());
                // The amount keeps any fraction and drops trailing zeros: 2.5 shows as 2.5, 2.0 as 2.
                // Name, amount and unit run together with no spaces.
                sb.append(new BigDecimal(String.valueOf(medicals.getAmount())).stripTrailingZeros().toPlainString());
                sb.append(medicals.getUnit());
                // The separator goes between entries only, never after the last one.
                if (i < model.getMedicals().size() - 1) {
                    sb.append("、");
                }
            }
        }
        holder.content.setText(sb.toString());
        // The listener receives the position captured when this row was last bound.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Caches the row's views when the row is created, so binding only has to set their content.
     */
    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private View topPadding;
        private View bottomPadding;
        private TextView name;
        private TextView tag;
        private TextView content;

        public VH(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
            topPadding = itemView.findViewById(R.id.top_padding);
            bottomPadding = itemView.findViewById(R.id.bottom_padding);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
