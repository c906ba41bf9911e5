/*
 * Clips an image view to a rounded rectangle whose four corner radii can differ. Radii come from
 * XML attributes in init, where a corner without its own attribute takes common_radius, and from
 * setters that trigger a redraw. onLayout caches the view size, and onDraw builds the clip path
 * from that size and the radii, skipping the clip when the radii do not fit.
 */
package com.dorsabex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorsabex.common.R;

/**
 * 自定义圆角图片
 */

public class CustomRoundAngleImageView extends AppCompatImageView {
    /*
     * 四个角的圆角半径
     */
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;

    /*
     * 统一圆角半径，
     * 注意，四个角的圆角半径优先级比统一圆角半径高
     */
    private int commonRadius;
    /**
     * Serves as the fallback when an attribute is absent. A corner attribute that is not set is
     * replaced by commonRadius. Example: common_radius 20 and left_top_radius 10 give a left-top
     * radius of 10.
     */
    private int defaultRadius = 10;

    /**
     * Cached in onLayout for onDraw. Both are 0 before the first layout, so no clip is applied
     * then.
     */
    float width, height;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Chains through the three-argument constructor, which already calls init, so init runs three
     * times here and twice in the two-argument constructor; init must give the same result when
     * repeated.
     */
    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        //解决各版本圆角图片兼容问题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        // Pixel offsets truncate to whole pixels. With no attributes at all, common_radius falls
        // back to defaultRadius and every corner then takes it, giving 10 px corners.
        commonRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_common_radius, defaultRadius);
        leftTopRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_top_radius, defaultRadius);
        rightTopRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_top_radius, defaultRadius);
        rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_right_bottom_radius, defaultRadius);
        leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_left_bottom_radius, defaultRadius);

        //单独的角仍为默认值时，以commonRadius为准
        if (!ta.hasValue(R.styleable.Custom_Round_Image_View_left_top_radius))
            leftTopRadius = commonRadius;
        if (!ta.hasValue(R.styleable.Custom_Round_Image_View_right_top_radius))
            rightTopRadius = commonRadius;
        if (!ta.hasValue(R.styleable.Custom_Round_Image_View_right_bottom_radius))
            rightBottomRadius = commonRadius;
        if (!ta.hasValue(R.styleable.Custom_Round_Image_View_left_bottom_radius))
            leftBottomRadius = commonRadius;

        // Recycle only after the last hasValue check, because the array cannot be read afterwards.
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //当设置的圆角的半径大于了边长，图片将无法显示，所以这里增加了个判断处理
        int addSize1 = Math.max(leftTopRadius, leftBottomRadius);
        int addSize2 = Math.max(rightTopRadius, rightBottomRadius);
        int allAddSize = addSize1 + addSize2;
        int addHSize1 = Math.max(leftTopRadius, rightTopRadius);
        int addHSize2 = Math.max(leftBottomRadius, rightBottomRadius);
        int addSizeH = addHSize1+ addHSize2;
        // Width must fit the larger left radius plus the larger right one, and height the larger
        // top plus the larger bottom. Example: left-top 30, right-top 40, left-bottom 20,
        // right-bottom 10 on a 100×60 view: 30+40=70 fits the width, but 40+20=60 is not strictly
        // less than 60, so the image draws unclipped.
        if (width >= allAddSize && height > addSizeH) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            // Each corner is a quadratic curve with the rectangle's corner as control point, which
            // approximates a circular arc.
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置统一的圆角半径，同时覆盖四个角的圆角半径
     *
     * @param radius 圆角半径
     */
    public void setCommonRadius(int radius) {
        // Unlike XML parsing, this overwrites corner radii that were set individually.
        commonRadius = radius;
        leftTopRadius = radius;
        rightTopRadius = radius;
        leftBottomRadius = radius;
        rightBottomRadius = radius;
        requestLayout();
        invalidate();
    }


    /**
     * 设置左上角圆角半径
     *
     * @param radius 圆角半径
     */
    public void setLeftTopRadius(int radius) {
        // Values are raw pixels; invalidate redraws the view with the new radius.
        leftTopRadius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * 设置右上角圆角半径
     *
     * @param radius 圆角半径
     */
    public void setRightTopRadius(int radius) {
        rightTopRadius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * 设置右下角圆角半径
     *
     * @param radius 圆角半径
     */
    public void setRightBottomRadius(int radius) {
        rightBottomRadius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * 设置左下角圆角半径
     *
     * @param radius 圆角半径
     */
    public void setLeftBottomRadius(int radius) {
        leftBottomRadius = radius;
        requestLayout();
        invalidate();

    }


}
