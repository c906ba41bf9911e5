package com.dorsabex.common.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 加载弹框进出场动画
 */
public class OptAnimationLoader {

    /**
     * Loads an anim resource. Every caller casts the result to AnimationSet, so the resources it
     * is given have a set as their root element.
     */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
