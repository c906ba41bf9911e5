/*
 * A full-width promotional dialog that shows an image, a close button and an optional line about
 * consecutive days and an extra percentage. onCreate sizes the window, inflates the layout and
 * wires the views. setData then loads the image through Glide and fills in the text line, so it
 * must be called after creation. Tapping the image or the close button plays the out-animation and
 * records which one was tapped. When the animation ends, the dialog is dismissed, the OK callback
 * runs for an image tap only if a listener is set, and the soft keyboard is hidden.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

/**
 * 自定义Dailog
 *
 */

public class HomeActivityDialog extends AlertDialog {
    private String DISSMISS_TYPE = "";
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private View dialog_button_cancel;//取消按钮

    private Activity context;
    private ImageView homeActivityIv;
    private LinearLayout homeActivityContentParent;
    private TextView homeActivityContent;
    /**
     * Day count inserted into the text line; zero or less hides the whole line.
     */
    private int days;
    /**
     * Percentage inserted after the day count; it appears only when days is positive.
     */
    private int scale;

    public HomeActivityDialog(Activity context, int days,int scale) {
        super(context, R.style.costom_dialog);
        this.context = context;
        this.days = days;
        this.scale = scale;
     }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centres the window at full parent width with wrap-content height. The decor padding is
        // removed so the content can reach both screen edges.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(lp);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.home_activity_dialog_layout);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Forces the content view to the display width reported by Util.getDisplayWidth.
        dialogView.getLayoutParams().width = Util.getDisplayWidth(context);
        setCanceledOnTouchOutside(false);

        homeActivityIv = (ImageView) findViewById(R.id.home_activity_iv);
        homeActivityContentParent = (LinearLayout) findViewById(R.id.home_activity_content_parent);
        homeActivityContent = (TextView) findViewById(R.id.home_activity_content);

        dialog_button_cancel = findViewById(R.id.close_btn);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The superclass dismiss is posted, so the window is removed after this animation
                // callback returns.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivityDialog.super.dismiss();
                    }
                });
                // Only an image tap produces a callback. The close button just dismisses, and a
                // missing listener is skipped.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    if (customDialogOnClickListener != null) {
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View localView = HomeActivityDialog.this.getWindow().peekDecorView();
                if (null != localView) {
                    inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        // Tapping the image is the confirm action and sets "ok_btn".
        homeActivityIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });

    }

    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * Loads the image from a string source into the view found in onCreate, then refreshes the
     * text line. Both need onCreate to have run first.
     */
    public void setData(final String img_url){
        Glide.with(context).load(img_url).into(homeActivityIv);
        setContentData();
    }
    /**
     * Same as the String overload, but Glide loads from an int, such as a drawable resource id.
     */
    public void setData(final int img_url){
        Glide.with(context).load(img_url).into(homeActivityIv);
        setContentData();
    }

    private void setContentData() {
        // For example, days 3 and scale 5 show "连续开单3天 额外收益5%", while days 0 hides the whole
        // parent layout.
        if (days>0){
            homeActivityContentParent.setVisibility(View.VISIBLE);
            homeActivityContent.setText("连续开单"+days+"天 额外收益"+scale+"%");
        }else{
            homeActivityContentParent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for every key, so no key event is consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int repeatCount = event.getRepeatCount();
        }
        return false;
    }
}
