/*
 * Stand-in for ShadowLayout (com.lihang.ShadowLayout), written for this app.
 * A FrameLayout that draws a rounded shadow behind its child. It pads itself by the shadow's
 * extent (hl_shadowLimit, shifted by hl_shadowOffsetX/Y) so the child sits inside the shadow.
 * XML attributes (res/values/stubs_attrs.xml): hl_cornerRadius, hl_shadowColor, hl_shadowLimit,
 * hl_shadowOffsetX, hl_shadowOffsetY.
 */
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorsabex.zhiliaoyoufang.R;

public class ShadowLayout extends FrameLayout {

    private float cornerRadius;
    private int shadowColor;
    private float shadowLimit;
    private float shadowOffsetX;
    private float shadowOffsetY;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, 0);
        shadowColor = a.getColor(R.styleable.ShadowLayout_hl_shadowColor, 0x2a000000);
        shadowLimit = a.getDimension(R.styleable.ShadowLayout_hl_shadowLimit, 5 * density);
        shadowOffsetX = a.getDimension(R.styleable.ShadowLayout_hl_shadowOffsetX, 0);
        shadowOffsetY = a.getDimension(R.styleable.ShadowLayout_hl_shadowOffsetY, 0);
        a.recycle();

        // The shadow layer is drawn in software; the view must draw itself, not only its child.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.WHITE);
        if (shadowLimit > 0) {
            shadowPaint.setShadowLayer(shadowLimit, shadowOffsetX, shadowOffsetY, shadowColor);
        }
        setPadding(Math.max(0, (int) (shadowLimit - shadowOffsetX)),
                Math.max(0, (int) (shadowLimit - shadowOffsetY)),
                Math.max(0, (int) (shadowLimit + shadowOffsetX)),
                Math.max(0, (int) (shadowLimit + shadowOffsetY)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
    }
}
