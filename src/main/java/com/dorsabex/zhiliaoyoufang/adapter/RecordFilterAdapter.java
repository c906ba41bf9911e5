/*
 * Shows filter chips of two kinds. Ordinary tag chips show a name and a count in parentheses and
 * are styled by selection. A "more" entry toggles between expand and collapse. Selection and
 * expansion state are read from each TagsFilterModel and never changed here. A tap goes to
 * moreBrnClickListener or onItemClickListener, depending on the entry kind, and only when a
 * RecordInterface has been set.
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

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.TagsFilterModel;

import java.util.List;

/**
 * Description:记录筛选条件
 */
public class RecordFilterAdapter extends RecyclerView.Adapter<RecordFilterAdapter.VH> {

    private List<TagsFilterModel> list;
    private Context context;
    private RecordInterface recordInterface;

    public RecordFilterAdapter(Context context, List<TagsFilterModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_filter, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        TagsFilterModel model = list.get(position);
        // The more entry reads "收起" (collapse) while open and "展开" (expand) while closed, with the
        // arrow drawable to match. Its title color and outlined background do not depend on the
        // open state.
        if (model.isMoreBtn()) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color._dc6142));
            holder.title.setText(model.isMoreOpen() ? "收起" : "展开");
            holder.arrow.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.GONE);
            holder.arrow.setBackgroundResource(model.isMoreOpen() ? R.drawable.bcrecord_closearrow : R.drawable.bcrecord_openarrow);
            holder.parentLayout.setBackgroundResource(R.drawable.stroke_white_dc6142_4_bg);
        } else {
            // An ordinary chip with count 7 shows "(7)". When selected, its title and count are
            // white on a filled background, otherwise gray on a gray outline.
            holder.title.setText(model.getName());
            holder.count.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            holder.count.setText("(" + model.getCount() + ")");
            int color = ContextCompat.getColor(context, model.isSelect() ? R.color.white : R.color._666666);
            holder.title.setTextColor(color);
            holder.count.setTextColor(color);
            holder.parentLayout.setBackgroundResource(model.isSelect() ? R.drawable.circle_dc6142_4_bg : R.drawable.stroke_gray_4_bg);
        }

        // The listener keeps the bound model and position, and checks isMoreBtn on that model at
        // tap time to pick the callback.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setRecordInterface has supplied a listener.
                if (recordInterface != null) {
                    if (model.isMoreBtn()) {
                        recordInterface.moreBrnClickListener(position);
                    } else {
                        recordInterface.onItemClickListener(position);
                    }
                }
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
        private TextView count;
        private View arrow;


        public VH(@NonNull View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    /**
     * Ordinary chips and the more entry report through separate callbacks, each with the adapter
     * position.
     */
    public interface RecordInterface {
        void onItemClickListener(int position);

        void moreBrnClickListener(int position);
    }
}
