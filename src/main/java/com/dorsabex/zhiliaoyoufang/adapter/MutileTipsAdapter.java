/*
 * Shows ErrorMessageModel entries as HTML-styled tip lines. Each line puts the medical name in
 * bold coloured text, followed by the content, with a title prefix only when there is more than
 * one tip.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.ErrorMessageModel;

import java.util.List;

public class MutileTipsAdapter extends RecyclerView.Adapter<MutileTipsAdapter.VH> {

    private List<ErrorMessageModel> list;
    private ClickInterface clickInterface;

    public interface ClickInterface {
        void onItemClickListener(int position);
    }

    public MutileTipsAdapter(List<ErrorMessageModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mutile_tips, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final ErrorMessageModel model = list.get(position);
        // A title with a full-width colon is prefixed only when the list has two or more entries.
        // With two entries, title "A", medical "M" and content " x", each row reads "A：M x" with M
        // bold and coloured. A single entry reads just "M x". The model strings are inserted
        // unescaped, so any markup they contain is also interpreted.
        String text = (getItemCount() > 1 ? model.getTitle() + "：" : "") + "<font color=\"#dc6142\"><b>" + model.getMedical() + "</b></font>" + model.getContent();
        // Html.fromHtml turns the font and b tags into text spans for the TextView.
        holder.tips.setText(Html.fromHtml(text));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView tips;

        public VH(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tips);
        }
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
