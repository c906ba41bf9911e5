package com.dorsabex.common.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.R;
import com.dorsabex.common.utils.Util;

import java.util.List;

/**
 * 分组标题与悬停标题
 * The first row of each group (a row whose suspension tag differs from the previous row's) gets
 * a title bar above it, and the current group's title stays pinned at the top of the list; the
 * next group's title pushes it up as it arrives. Only adapter positions inside the data list get
 * titles, so footers after the data have none.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private List<? extends ISuspensionInterface> mDatas;
    private Paint mPaint;
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTitlePaddingStart;
    private int mColorTitleBg;
    private int mColorTitleFont;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mContext = context;
        mDatas = datas;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitleHeight = Util.dp2px(context, 30);
        mTitlePaddingStart = Util.dp2px(context, 16);
        mColorTitleBg = ContextCompat.getColor(context, R.color.common_suspension_title_bg);
        mColorTitleFont = ContextCompat.getColor(context, R.color.common_suspension_title_font);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * 标题文字颜色
     * @param colorRes a colour resource id (callers pass R.color.x), resolved here
     */
    public SuspensionDecoration setColorTitleFont(int colorRes) {
        mColorTitleFont = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    /**
     * 标题文字大小，px
     */
    public SuspensionDecoration setTitleFontSize(int px) {
        mPaint.setTextSize(px);
        return this;
    }

    /**
     * 标题高度，px
     */
    public SuspensionDecoration setmTitleHeight(int px) {
        mTitleHeight = px;
        return this;
    }

    /**
     * 标题文字左边距，px
     */
    public SuspensionDecoration setTitlePaddingStart(int px) {
        mTitlePaddingStart = px;
        return this;
    }

    /**
     * Tag of the row at position, or null when the position is outside the data or the row does
     * not take part in grouping.
     */
    private String getTag(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        ISuspensionInterface item = mDatas.get(position);
        return item.isShowSuspension() ? item.getSuspensionTag() : null;
    }

    private boolean hasTitle(int position) {
        String tag = getTag(position);
        if (tag == null) {
            return false;
        }
        return position == 0 || !tag.equals(getTag(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (hasTitle(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (hasTitle(position)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View child = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
        String tag = getTag(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        boolean pushed = false;
        String nextTag = getTag(position + 1);
        // The first row's bottom has come within one title height of the top and the next row
        // starts another group: the pinned title moves up with that bottom edge.
        if (nextTag != null && !tag.equals(nextTag) && child.getBottom() < top + mTitleHeight) {
            c.save();
            pushed = true;
            c.translate(0, child.getBottom() - top - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The text is centred vertically in the bar.
        c.drawText(tag, left + mTitlePaddingStart, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
