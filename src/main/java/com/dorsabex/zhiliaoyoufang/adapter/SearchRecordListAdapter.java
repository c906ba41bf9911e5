/*
 * Shows a list of RecordDetailModel entries, each with an optional title and content, a
 * five-column grid of attached images and a formatted creation time. onBindViewHolder builds a
 * fresh DiagnosisCaseListImgAdapter for every bound row from that record's note images, so image
 * grids are rebuilt on each bind. Row taps are forwarded by position to an optional
 * RecordInterface, and a tap is ignored when no listener is set.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class SearchRecordListAdapter extends RecyclerView.Adapter<SearchRecordListAdapter.VH> {

    private List<RecordDetailModel> list;
    /**
     * Held for the nested image adapter and its GridLayoutManager, which both need a Context.
     */
    private Context context;

    public SearchRecordListAdapter(Context context, List<RecordDetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list_search, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        RecordDetailModel detailModel = list.get(position);
        boolean title = StringUtils.notNull(detailModel.getTitle());
        boolean content = StringUtils.notNull(detailModel.getContent());

        // Visibility is set in both branches because holders are recycled: a row hidden for an
        // item without a title must be shown again when it is rebound to one that has a title.
        if (title) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(detailModel.getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (content) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(detailModel.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        List<UploadModel> imgList = detailModel.getNote_imgs();
        // The grid is hidden when there are no images but still receives its layout manager and
        // adapter below. getNote_imgs is expected to return a list, since its size is read
        // directly.
        holder.recyclerView.setVisibility(imgList.size() > 0 ? View.VISIBLE : View.GONE);
        DiagnosisCaseListImgAdapter adapter = new DiagnosisCaseListImgAdapter(context, imgList);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        holder.recyclerView.setAdapter(adapter);

        // created is turned into a string and passed to StringUtils.timestampFormat with a pattern
        // of year-month-day followed by 24-hour hours and minutes.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(detailModel.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordInterface != null) {
                    recordInterface.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private ConstraintLayout parentLayout;
        private TextView title;
        private TextView content;
        private RecyclerView recyclerView;
        private TextView time;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            title = v.findViewById(R.id.title);
            content = v.findViewById(R.id.content);
            recyclerView = v.findViewById(R.id.recycler_view);
            time = v.findViewById(R.id.time);
        }
    }

    private RecordInterface recordInterface;

    public interface RecordInterface {
        void onItemClickListener(int pos);
    }

    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }
}
