/*
 * Builds the list of diagnosis case records, each row showing an optional title, a wrapping row of
 * tags, optional content, a five-column grid of images, a creation time and a divider. The
 * homePage flag chooses between two row layouts. One of them may lack the divider view, so the
 * divider is handled only when it exists. Each bind builds fresh child adapters for the tags and
 * images from the record's own lists. Row taps go to a RecordInterface with the bound position.
 */
package com.dorsabex.zhiliaoyoufang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class DiagnosisCaseListAdapter extends RecyclerView.Adapter<DiagnosisCaseListAdapter.VH> {

    private List<RecordDetailModel> list;
    private Context context;
    private RecordInterface recordInterface;
    /**
     * Chooses the home-page row layout instead of the standard one. It is fixed for the adapter's
     * lifetime because onCreateViewHolder reads it for every row.
     */
    private boolean homePage;

    public DiagnosisCaseListAdapter(Context context,List<RecordDetailModel> data,boolean homePage) {
        this.context = context;
        list = data;
        this.homePage = homePage;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(homePage ? R.layout.item_diagnosis_case_list_home : R.layout.item_diagnosis_case_list, parent, false);
        return new DiagnosisCaseListAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // dividingLine is null when the inflated layout has no dividing_line view, so the divider
        // logic runs only for layouts that include it.
        if (null != holder.dividingLine) {
            if (position == getItemCount() - 1) {
                // The last row hides its divider with INVISIBLE, which keeps the row the same
                // height as the others. Every other row shows it.
                holder.dividingLine.setVisibility(View.INVISIBLE);
            } else {
                holder.dividingLine.setVisibility(View.VISIBLE);
            }
        }

        RecordDetailModel item = list.get(position);

        // A record's title and content are shown only when StringUtils.notNull accepts them, and
        // otherwise their views are GONE.
        boolean isShowTitle = StringUtils.notNull(item.getTitle());
        boolean isShowContent = StringUtils.notNull(item.getContent());
        List<UploadModel> imgList = item.getNote_imgs();

        if (isShowTitle) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // getTags must return a non-null list. An empty list hides the tag area entirely.
        if (item.getTags().size() > 0) {
            holder.tagsRv.setVisibility(View.VISIBLE);

            RecordTagAdapter tagsAdapter = new RecordTagAdapter(item.getTags());

            // A FlexboxLayoutManager with ROW direction and WRAP lays tags left to right and wraps
            // them onto new lines. Turning off vertical scrolling makes the nested list size to
            // its content inside the outer scrolling list.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context,FlexDirection.ROW,FlexWrap.WRAP){
                @Override
                public boolean canScrollVertically() {
                    return false;// 禁止滑动
                }
            };

            holder.tagsRv.setLayoutManager(layoutManager);
            holder.tagsRv.setAdapter(tagsAdapter);

            // Freezing the layout stops the nested tag list from handling scroll and layout
            // updates, so it behaves like a static block inside the row.
            holder.tagsRv.setLayoutFrozen(true);//设置禁止滑动
        } else {
            holder.tagsRv.setVisibility(View.GONE);
        }

        if (isShowContent) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // getNote_imgs must return a non-null list. A record with no images hides the grid but
        // still gets a fresh adapter below.
        holder.recyclerView.setVisibility(imgList.size() <= 0 ? View.GONE : View.VISIBLE);
        DiagnosisCaseListImgAdapter diagnosisCaseListImgAdapter = new DiagnosisCaseListImgAdapter(context, imgList);
        // Five images per grid row. For example, seven images fill one full row and two cells of a
        // second row.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        holder.recyclerView.setAdapter(diagnosisCaseListImgAdapter);
        // The listener returns false, so it never consumes a touch and the grid's normal touch
        // handling still runs.
        holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The created value is passed to StringUtils.timestampFormat as text with a pattern of
        // minute precision, giving a year-month-day hour:minute string.
        holder.time.setText(StringUtils.timestampFormat(String.valueOf(item.getCreated()), new SimpleDateFormat("yyyy-MM-dd HH:mm")));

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
        private TextView title, content, time;
        private RecyclerView recyclerView,tagsRv;
        private View dividingLine;

        public VH(@NonNull View v) {
            super(v);
            parentLayout = v.findViewById(R.id.parent_layout);
            title = v.findViewById(R.id.title);
            content = v.findViewById(R.id.content);
            tagsRv = v.findViewById(R.id.tags_rv);

            recyclerView = v.findViewById(R.id.recycler_view);
            time = v.findViewById(R.id.time);
            dividingLine = v.findViewById(R.id.dividing_line);
        }
    }

    /**
     * Optional. Without a listener, row taps do nothing.
     */
    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    public interface RecordInterface {
        void onItemClickListener(int position);
    }
}
