package com.dorsabex.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dorsabex.common.R;
import com.dorsabex.common.utils.Util;

/**
 * 支付密码输入框：六个格子，每输入一位显示一个圆点
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int PASSWORD_LENGTH = 6;

    private Paint borderPaint;
    private Paint dotPaint;
    private RectF rect = new RectF();
    private float borderRadius;
    private float dotRadius;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Util.dp2px(context, 1));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.common_password_border));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.common_password_dot));
        borderRadius = Util.dp2px(context, 4);
        dotRadius = Util.dp2px(context, 5);
        setCursorVisible(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed digits themselves are never drawn, only the boxes and one dot per digit.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
        float cellWidth = rect.width() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = rect.left + cellWidth * i;
            canvas.drawLine(x, rect.top, x, rect.bottom, borderPaint);
        }
        int length = Math.min(getText() == null ? 0 : getText().length(), PASSWORD_LENGTH);
        float cy = getHeight() / 2f;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(rect.left + cellWidth * i + cellWidth / 2, cy, dotRadius, dotPaint);
        }
    }
}
