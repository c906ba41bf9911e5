/*
 * Adds nothing to BannerView: its three constructors pass straight to the parent's, giving the
 * dialog layout its own class name with identical behaviour.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 新功能介绍弹窗（NewFeaturesDialog）里的轮播图，即 BannerView。
 */
public class NewFeaturesBannerView extends BannerView {

    public NewFeaturesBannerView(Context context) {
        super(context);
    }

    public NewFeaturesBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewFeaturesBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
