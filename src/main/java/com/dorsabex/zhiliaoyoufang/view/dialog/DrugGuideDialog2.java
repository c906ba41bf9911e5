/*
 * Shows a guide card with an image banner and a single ok button. onCreate sizes the card to 85
 * percent of the screen width and the banner to a fixed 32:51 aspect, then loads the entry and
 * exit animations. Tapping ok records the reason and plays the exit animation. When that animation
 * ends, the real dismiss is posted, the registered listener is notified and the soft keyboard is
 * hidden. setData supplies the banner images and only takes effect after onCreate.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.view.DrugGuideGifView;

public class DrugGuideDialog2 extends AlertDialog {
    private TextView dialog_button_ok;
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    private Activity context;
    /**
     * Records why the exit animation is running; only "ok_btn" triggers the listener.
     */
    private String DISSMISS_TYPE = "";
    private CustomDialogOnClickListener customDialogOnClickListener;
    private DrugGuideGifView bannerView;

    public DrugGuideDialog2(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_guide_dialog_layout);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialogView.getLayoutParams().width = (int) (Util.getDisplayWidth(context) * 0.85);
        setCanceledOnTouchOutside(false);
        bannerView = findViewById(R.id.banner_bv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Banner height is 51/32 of the card width: a 1080px screen gives 918 * 51 / 32 = 1463px
        // after integer division.
        layoutParams.height = ((int) (Util.getDisplayWidth(context) * 0.85)) * 51 / 32;
        bannerView.setLayoutParams(layoutParams);

        dialog_button_ok = findViewById(R.id.dialog_button_ok);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);

        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted, so the dialog is removed after this callback returns; the
                        // listener below is therefore called first.
                        DrugGuideDialog2.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    if (customDialogOnClickListener != null) {
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }
                }
                // Hides the keyboard through the window's decor view, if one exists yet.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Set just after the animation starts; the end callback that reads it runs later.
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }


    public void setData(final int[] data) {
        // Data passed before onCreate has found the banner, or null or empty data, is ignored.
        if (bannerView == null || data == null || data.length <= 0) {
            return;
        }
        bannerView.setImagesRes(data, true);
    }

    //监听dialog返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();
    }
}
