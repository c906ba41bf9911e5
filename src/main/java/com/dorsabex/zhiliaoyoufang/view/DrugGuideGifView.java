/*
 * Behaves exactly like BannerView, except that imageRequest returns a Glide request built with
 * asGif. As a result, loadImage decodes each page as an animated GIF rather than as a static
 * drawable.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 编辑药材引导弹窗（DrugGuideDialog2）里的轮播图：图片是 GIF（edit_drug_guide1/2，开方页已用 asGif 预加载），
 * 按 GIF 加载以播放动画。
 */
public class DrugGuideGifView extends BannerView {

    public DrugGuideGifView(Context context) {
        super(context);
    }

    public DrugGuideGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrugGuideGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected RequestBuilder<? extends Drawable> imageRequest() {
        return Glide.with(getContext()).asGif();
    }
}
