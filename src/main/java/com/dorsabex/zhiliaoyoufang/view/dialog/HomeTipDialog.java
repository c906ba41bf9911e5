/*
 * An image tip dialog sized to the display width minus 60 dp, with a close button. onCreate
 * inflates the layout and wires the views. setData loads the image through Glide into the view
 * found there, so it belongs after creation. Tapping the image or the close button starts the
 * out-animation and records which was tapped. When the animation ends, the dialog is dismissed,
 * the optional OK callback runs for an image tap only, and the soft keyboard is hidden.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

/**
 * 自定义Dailog
 *
 */

public class HomeTipDialog extends AlertDialog {
    /**
     * "ok_btn" after an image tap, "cancle_btn" after the close button. The end handler checks
     * only for "ok_btn".
     */
    private String DISSMISS_TYPE = "";
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private View dialog_button_cancel;//取消按钮

    private Activity context;
    private ImageView homeTipIv;
    public HomeTipDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tip_dialog_layout);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Subtracts 60 dp, in pixels, from the display width. For example, if dp2px scales by a
        // density of 3, a 1080 px display gives 1080 - 180 = 900 px.
        dialogView.getLayoutParams().width = Util.getDisplayWidth(context) - Util.dp2px(context,60);
        setCanceledOnTouchOutside(false);

        homeTipIv = (ImageView) findViewById(R.id.home_tip_iv);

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
                // The superclass dismiss is posted, so the window is removed after this callback
                // returns.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        HomeTipDialog.super.dismiss();
                    }
                });
                // The close button leads to no callback, and an image tap with no listener set is
                // skipped.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    if (customDialogOnClickListener != null) {
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View localView = HomeTipDialog.this.getWindow().peekDecorView();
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
        // Tapping the image is the confirm action.
        homeTipIv.setOnClickListener(new View.OnClickListener() {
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
     * Needs onCreate to have run, because homeTipIv is looked up there.
     */
    public void setData(final String img_url){
        Glide.with(context).load(img_url).into(homeTipIv);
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
