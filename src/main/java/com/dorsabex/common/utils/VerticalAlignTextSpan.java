/*
 * Draws a run of text at a fixed pixel size in place of its normal glyphs. getSize and draw both
 * build the same sized paint, so the width reserved in the line matches the width drawn.
 */
package com.dorsabex.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以指定字号绘制文字，并在行内垂直居中（用于比正文小的标记文字）
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    private final int fontSizePx;

    /**
     * @param fontSizePx 字号（像素）
     */
    public VerticalAlignTextSpan(int fontSizePx) {
        this.fontSizePx = fontSizePx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint textPaint = getTextPaint(paint);
        // Only the width is reported; fm is not written.
        return (int) textPaint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = getTextPaint(paint);
        // Example: top 0, bottom 60, ascent -28, descent 8 give a baseline of 30 + 10 = 40. The
        // glyphs then run from 12 to 48, centred on 30.
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Baseline chosen so the middle of the text sits on the middle of the line.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, start, end, x, baseline, textPaint);
    }

    private Paint getTextPaint(Paint paint) {
        // The copy keeps the caller's colour and typeface, and the size change does not touch the
        // paint passed in.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(fontSizePx);
        return textPaint;
    }
}
