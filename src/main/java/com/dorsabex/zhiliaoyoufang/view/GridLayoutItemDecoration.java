/*
 * Reserves room for the dividers in getItemOffsets and paints them into that same room in onDraw.
 * Both methods use the drawable's intrinsic width for the thickness of vertical lines and its
 * intrinsic height for horizontal lines. For each child, isLastColumn uses the child's
 * GridLayoutManager span index and span size to decide whether a right-hand line is left out.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每个格子下方画一条横线，右侧画一条竖线（最后一列不画）。线的粗细取 drawable 的宽高，
 * spanCount 要与 GridLayoutManager 的列数一致。
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mSpanCount;

    public GridLayoutItemDecoration(Context context, int drawableId, int spanCount) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // With a drawable 2 px wide and 1 px high, a cell in a middle column gets a right inset of
        // 2 and a bottom inset of 1, and a cell in the last column gets 0 and 1.
        outRect.set(0, 0, isLastColumn(view) ? 0 : mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int lineWidth = mDivider.getIntrinsicWidth();
        int lineHeight = mDivider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean lastColumn = isLastColumn(child);

            // 下方横线，连同右侧竖线的宽度，交叉处不留空
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : lineWidth);
            // The line starts just below the child's bottom margin, inside the bottom offset that
            // getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + lineHeight);
            mDivider.draw(c);

            // 右侧竖线
            if (!lastColumn) {
                int lineLeft = child.getRight() + params.rightMargin;
                // The line covers the child's height including its top and bottom margins, and
                // ends where the horizontal line begins.
                mDivider.setBounds(lineLeft, child.getTop() - params.topMargin, lineLeft + lineWidth,
                        child.getBottom() + params.bottomMargin);
                mDivider.draw(c);
            }
        }
    }

    /**
     * 占满一整行的格子（如头部、尾部）也算最后一列。
     */
    private boolean isLastColumn(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            // With mSpanCount 3, span index 2 and size 1 give 3 >= 3, so the cell is in the last
            // column; a full-width header at index 0 with size 3 also gives 3.
            return gridParams.getSpanIndex() + gridParams.getSpanSize() >= mSpanCount;
        }
        // Children without grid layout params always get a right-hand line.
        return false;
    }
}
