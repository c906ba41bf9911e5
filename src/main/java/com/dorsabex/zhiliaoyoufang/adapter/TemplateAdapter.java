/*
 * Binds Medicals items to item_template rows showing the drug name, amount with unit, and
 * preparation note. When getIs_conver() is 1, a bracketed marker is added after the name in grey
 * at 11sp using two spans. The context supplies the sp-to-px conversion and the marker colour.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.Util;
import com.dorsabex.common.utils.VerticalAlignTextSpan;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.VH> {

    private Context context;
    private List<Medicals> list;

    public TemplateAdapter(Context context, List<Medicals> data) {
        this.context = context;
        this.list = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        Medicals medicals = list.get(position);
        // A null entry skips binding, so none of its getters are called.
        if (medicals != null) {
            // The name gets a trailing space, so the marker is separated from it in the text.
            SpannableStringBuilder builder = new SpannableStringBuilder((medicals.getName() + " "));
            //添加标志
            if (medicals.getIs_conver() == 1) {
                // The span starts at the space's index, not at the marker. For a 2-character name,
                // the builder becomes 8 characters and the span covers indices 2 to 8.
                int start = medicals.getName().length();
                builder.append("[新标准]");
                int end = builder.toString().length();
                // 11sp is converted to pixels for this context's display before it is passed to
                // the span.
                VerticalAlignTextSpan verticalAlignTextSpan = new VerticalAlignTextSpan(Util.sp2px(context, 11));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color._666666));
                builder.setSpan(verticalAlignTextSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.drugName.setText(builder);
            // The cast applies to the amount alone and truncates it, so 12.5 with unit "g" shows
            // as "12g".
            holder.drugUnit.setText((int) medicals.getAmount() + medicals.getUnit());
            // A null note, or the literal "无", both leave the usage text empty.
            if (medicals.getBrew() != null)
                holder.drugUsage.setText(medicals.getBrew().equals("无") ? "" : medicals.getBrew());
            else
                holder.drugUsage.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class VH extends RecyclerView.ViewHolder {
        private TextView drugName;
        private TextView drugUnit;
        private TextView drugUsage;

        public VH(View v) {
            super(v);
            drugName = v.findViewById(R.id.drug_name);
            drugUnit = v.findViewById(R.id.drug_unit);
            drugUsage = v.findViewById(R.id.drug_usage);
        }
    }
}
