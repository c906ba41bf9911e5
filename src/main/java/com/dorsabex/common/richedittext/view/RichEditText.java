package com.dorsabex.common.richedittext.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorsabex.common.R;
import com.dorsabex.common.utils.Util;

/**
 * 图文编辑框
 * An image is kept in the text as "<zl-img>URL</zl-img>", so getText().toString() reads it back
 * in that form, and an ImageSpan over those characters shows the picture instead.
 */
public class RichEditText extends AppCompatEditText {
    public static final String IMG_START = "<zl-img>";
    public static final String IMG_END = "</zl-img>";

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在末尾追加文字
     */
    public void addText(String text) {
        getEditableText().append(text);
    }

    /**
     * 在光标处插入图片，光标移到图片之后
     */
    public void setImg(String url) {
        int position = Math.max(getSelectionStart(), 0);
        insertImg(position, url);
        setSelection(position + (IMG_START + url + IMG_END).length());
    }

    /**
     * 在指定字符位置插入图片
     * The tag is inserted with its span already set, so text watchers see it as an image at
     * once. A grey placeholder shows until the picture has loaded.
     */
    public void insertImg(int position, String url) {
        String tag = IMG_START + url + IMG_END;
        int width = getContentWidth();
        Drawable placeholder = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.common_rich_img_placeholder));
        placeholder.setBounds(0, 0, width, width / 2);
        ImageSpan span = new ImageSpan(placeholder, url);
        SpannableString imgText = new SpannableString(tag);
        imgText.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getEditableText().insert(position, imgText);
        loadImg(span, url);
    }

    private void loadImg(final ImageSpan placeholderSpan, String url) {
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Editable editable = getEditableText();
                int start = editable.getSpanStart(placeholderSpan);
                int end = editable.getSpanEnd(placeholderSpan);
                // The image was deleted while it loaded.
                if (start < 0) {
                    return;
                }
                // Scaled to the editor's width, keeping the aspect ratio.
                int width = getContentWidth();
                Drawable drawable = new BitmapDrawable(getResources(), resource);
                drawable.setBounds(0, 0, width, resource.getHeight() * width / resource.getWidth());
                editable.removeSpan(placeholderSpan);
                editable.setSpan(new ImageSpan(drawable, placeholderSpan.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Width available for an image. Before the first layout the view has no width, so 100 dp is
     * used then.
     */
    private int getContentWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : Util.dp2px(getContext(), 100);
    }
}
