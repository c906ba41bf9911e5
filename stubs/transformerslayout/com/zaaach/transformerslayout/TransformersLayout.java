/*
 * Stand-in for TransformersLayout (com.zaaach.transformerslayout.TransformersLayout), written for
 * this app. A horizontally paged grid: each page holds lines x spanCount items in data order, and
 * swiping snaps from page to page. Item views are inflated from the creator's layout and filled
 * by the Holder it makes; a tap on an item is reported with its position in the data list.
 * Use: apply(options) (optional), addOnTransformersItemClickListener(listener), load(data, creator).
 */
package com.zaaach.transformerslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;
import com.zaaach.transformerslayout.options.TransformersOptions;

import java.util.ArrayList;
import java.util.List;

public class TransformersLayout<T> extends FrameLayout {

    private final RecyclerView recyclerView;
    private final PageAdapter adapter = new PageAdapter();

    private TransformersOptions options = new TransformersOptions.Builder().build();
    private OnTransformersItemClickListener onItemClickListener;
    private List<T> data = new ArrayList<>();
    private TransformersHolderCreator<T> creator;

    public TransformersLayout(Context context) {
        this(context, null);
    }

    public TransformersLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TransformersLayout<T> apply(TransformersOptions options) {
        this.options = options;
        adapter.notifyDataSetChanged();
        return this;
    }

    public TransformersLayout<T> addOnTransformersItemClickListener(OnTransformersItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /**
     * Shows data, replacing what was shown, and goes back to the first page.
     */
    public void load(List<T> data, TransformersHolderCreator<T> creator) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.creator = creator;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    private int pageSize() {
        return Math.max(1, options.lines) * Math.max(1, options.spanCount);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (creator == null || data.isEmpty()) {
                return 0;
            }
            return (data.size() + pageSize() - 1) / pageSize();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pageIndex) {
            LinearLayout page = (LinearLayout) holder.itemView;
            page.removeAllViews();
            Context context = page.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            int lines = Math.max(1, options.lines);
            int spanCount = Math.max(1, options.spanCount);
            int first = pageIndex * pageSize();
            for (int line = 0; line < lines; line++) {
                int lineFirst = first + line * spanCount;
                if (lineFirst >= data.size()) {
                    break;
                }
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                for (int column = 0; column < spanCount; column++) {
                    final int position = lineFirst + column;
                    if (position >= data.size()) {
                        // An empty cell keeps the last row's items in their columns.
                        row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
                        continue;
                    }
                    View itemView = inflater.inflate(creator.getLayoutId(), row, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    params.width = 0;
                    params.weight = 1;
                    row.addView(itemView, params);
                    Holder<T> itemHolder = creator.createHolder(itemView);
                    itemHolder.onBind(context, data, data.get(position), position);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position);
                            }
                        }
                    });
                }
            }
        }
    }
}
