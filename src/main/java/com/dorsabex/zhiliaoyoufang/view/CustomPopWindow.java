/*
 * PopupWindowBuilder writes straight into a private CustomPopWindow, and create() builds the
 * PopupWindow from those fields. Content view and animation style are read only in build, so they
 * must be set before create(). The dimming flag and alpha are read at each show. The dismiss
 * listener set in build restores alpha 1.0 on whichever window was last dimmed.
 */
package com.dorsabex.zhiliaoyoufang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出菜单：用 PopupWindowBuilder 设置内容 View、动画、背景变暗后 create()，再 showAsDropDown / showAtLocation。
 * 点击外部或 dissmiss() 关闭；背景变暗时关闭后恢复页面亮度。
 */
public class CustomPopWindow {
    private final Context mContext;
    private View mContentView;
    private int mAnimationStyle = -1;
    private boolean mIsBackgroundDark;
    /**
     * Window alpha while the page is dimmed; 0.7 unless setBgDarkAlpha changes it.
     */
    private float mBackgroundDarkValue = 0.7f;
    private PopupWindow mPopupWindow;
    /**
     * Set only when dimming actually happens; the dismiss listener touches the window only when
     * this is non-null.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // create() must have run first, because mPopupWindow is assigned only in build.
        darkenBackground();
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        darkenBackground();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Dismissing runs the listener set in build, which undoes the dimming, just as a touch outside
     * the popup does.
     */
    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    private PopupWindow build() {
        // The final true makes the popup focusable, so it receives key events such as Back.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // -1 为系统默认动画
        mPopupWindow.setAnimationStyle(mAnimationStyle);
        // 有背景才能点击外部关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mWindow != null) {
                    WindowManager.LayoutParams params = mWindow.getAttributes();
                    params.alpha = 1.0f;
                    mWindow.setAttributes(params);
                }
            }
        });
        return mPopupWindow;
    }

    private void darkenBackground() {
        // A context that is not an Activity has no window to dim here, so dimming is skipped
        // without error.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // With the default 0.7, the page behind the popup is drawn at 70% opacity.
            params.alpha = mBackgroundDarkValue;
            mWindow.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        /**
         * 弹出时背景是否变暗
         */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /**
         * 变暗时页面的透明度，0~1
         */
        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDarkValue = darkValue;
            return this;
        }

        public CustomPopWindow create() {
            // Builds the PopupWindow once from the fields set so far; later changes to the view or
            // animation style do not reach it.
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
