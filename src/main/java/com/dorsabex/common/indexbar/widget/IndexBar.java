/*
 * A vertical letter bar. setmSourceDatas runs the data helper's convert, fillInexTag and
 * sortSourceDatas over the caller's list, then initIndexDatas rebuilds the shown letters and their
 * slot height and redraws. onMeasure sizes the bar from the letters, onSizeChanged recomputes the
 * slot height, and onDraw centres each letter in its slot. A touch maps its y position to a slot,
 * shows that letter in the pressed TextView and scrolls the bound layout manager to the first row
 * carrying that tag. Lifting or cancelling the touch hides the TextView and clears the pressed
 * background.
 */
package com.dorsabex.common.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorsabex.common.R;
import com.dorsabex.common.indexbar.bean.BaseIndexPinyinBean;
import com.dorsabex.common.indexbar.helper.IIndexBarDataHelper;
import com.dorsabex.common.indexbar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字母索引栏
 * setmSourceDatas converts the data to pinyin, tags and sorts it in place; touching a letter
 * shows it in the pressed TextView and scrolls the list to the first row with that tag.
 */
public class IndexBar extends View {
    /**
     * Default letters, A-Z then "#", which matches the "#" tag that IndexBarDataHelperImpl gives
     * to entries without a leading letter and sorts last.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Letters shown: A-Z and "#", or with setNeedRealIndex(true) only the tags the data has.
     */
    private List<String> mIndexDatas = new ArrayList<>();
    private boolean isNeedRealIndex;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private IIndexBarDataHelper mDataHelper;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    private Paint mPaint;
    private int mPressedBackground;
    /**
     * Height of one letter's slot.
     */
    private float mGapHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initIndexDatas runs here before any layout, while getHeight() is still zero, so mGapHeight
     * stays at zero or below until onSizeChanged sets it. onTouchEvent ignores touches in that
     * state.
     */
    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, R.color.common_index_bar_text));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        mPressedBackground = ContextCompat.getColor(context, R.color.common_index_bar_pressed_bg);
        mDataHelper = new IndexBarDataHelperImpl();
        initIndexDatas();
    }

    /**
     * 设置按下时显示所选字母的TextView
     */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * 是否只显示数据中出现的索引
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // The letter list is rebuilt at once. In real-index mode with no data yet the list is
        // empty, and nothing is drawn or selectable.
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 设置数据源：转拼音、填充索引并排序（直接改变传入列表的顺序）
     * Callers follow it with requestLayout, since the number of letters may have changed.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // The chain order matters: fillInexTag derives tags from the pinyin that convert writes,
        // and the sort compares tag, then pinyin. The caller's list itself is reordered.
        mDataHelper.convert(sourceDatas).fillInexTag(sourceDatas).sortSourceDatas(sourceDatas);
        // This must follow the sort, because real-index mode collects tags in the order of the
        // sorted data.
        initIndexDatas();
        return this;
    }

    private void initIndexDatas() {
        mIndexDatas.clear();
        if (isNeedRealIndex) {
            if (mSourceDatas != null) {
                mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
            }
        } else {
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
        computeGapHeight();
        invalidate();
    }

    /**
     * With an empty letter list the previous slot height is kept. Example: a height of 540 px with
     * no padding and 27 letters gives 20 px per slot.
     */
    private void computeGapHeight() {
        if (mIndexDatas.size() > 0) {
            mGapHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        }
    }

    /**
     * Unless the size is exact, the bar is as wide as its widest letter and as tall as one text
     * line per letter (plus padding).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        float maxWidth = 0;
        for (String index : mIndexDatas) {
            maxWidth = Math.max(maxWidth, mPaint.measureText(index));
        }
        int wantedWidth = (int) Math.ceil(maxWidth) + getPaddingLeft() + getPaddingRight();
        // Each letter gets one font line (descent minus ascent), so the wanted height grows with
        // the number of letters in real-index mode.
        int wantedHeight = (int) Math.ceil(lineHeight * mIndexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGapHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            // Each letter is centred in its slot.
            float x = (getWidth() - mPaint.measureText(index)) / 2;
            // The baseline is the slot top plus half of what is left of the slot after bottom +
            // top; top is negative, so this centres the glyph box. With a 20 px slot, top -12 and
            // bottom 3, the baseline lands 14.5 px into the slot.
            float y = getPaddingTop() + mGapHeight * i + (mGapHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(index, x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN has no break: after setting the pressed background it falls through to
            // pick the letter under the finger, as a move does.
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(mPressedBackground);
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.size() > 0 && mGapHeight > 0) {
                    // The y position maps to a slot and is clamped, so dragging above or below the
                    // bar selects the first or last letter. Example: with 20 px slots and no
                    // padding, y = 65 gives slot 3, which is "D" in the default list.
                    int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                    pressI = Math.max(0, Math.min(pressI, mIndexDatas.size() - 1));
                    onIndexPressed(mIndexDatas.get(pressI));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager != null && mSourceDatas != null) {
            // Because the data was sorted, the first row with the tag starts its group. A letter
            // with no rows, which the default A-Z list can show, does not scroll.
            for (int i = 0; i < mSourceDatas.size(); i++) {
                if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }
}
