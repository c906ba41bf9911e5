/*
 * Shows a banner of feature images, given either as URL strings or as drawable resource ids,
 * inside a dialog sized from the display width, with an OK button and a close control. onCreate
 * sizes the content frame and the banner, finds the views and loads the in and out animations;
 * onStart plays the in-animation. Either button starts the out-animation. When it ends, the
 * dismissal is posted, the listener is called only for OK, and the soft keyboard is hidden. Both
 * setData overloads do nothing until onCreate has created the banner view.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.view.NewFeaturesBannerView;

import java.util.List;

public class NewFeaturesDialog extends AlertDialog {
    private NewFeaturesBannerView bannerView;

    private View dialog_button_cancel;
    private TextView dialog_button_ok;

    private CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    /**
     * Held as an Activity and used both to measure the display and to look up the input method
     * service when the dialog closes.
     */
    private Activity context;

    /**
     * Set to "ok_btn" or "cancle_btn" by the two buttons; onAnimationEnd compares it only against
     * "ok_btn".
     */
    private String DISSMISS_TYPE = "";
    public NewFeaturesDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    public interface CustomDialogOnClickListener{
        /**
         * Called after the out-animation started by the OK button ends. There is no cancel
         * callback, so closing with the close control reports nothing to the caller.
         */
        void okBtnOnClickLinster();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.new_features_dialog_layout);
            dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
            // The content width is 85% of the display width, truncated to int; for example, a 1080
            // px display gives 918 px.
            dialogView.getLayoutParams().width = (int) (Util.getDisplayWidth(context) * 0.85);

            setCanceledOnTouchOutside(false);
            bannerView = (NewFeaturesBannerView) findViewById(R.id.banner_bv);

            ConstraintLayout.LayoutParams bannerParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
            // The same 85% width is cast to int and then scaled by 5/4 with integer division, so a
            // 1080 px display gives 918 * 5 / 4 = 1147 px. This keeps the banner at about 4:5
            // width to height.
            bannerParams.height = (int) (Util.getDisplayWidth(context) * 0.85) * 5 / 4;
            bannerView.setLayoutParams(bannerParams);

            dialog_button_ok = findViewById(R.id.dialog_button_ok);
            dialog_button_cancel = findViewById(R.id.close_btn);

            dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                    R.anim.custom_dialog_in);
            dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                    R.anim.custom_dialog_out);
            dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting the dismissal lets the listener call and the keyboard hiding below
                    // run first. NewFeaturesDialog.super.dismiss is Dialog's own dismiss.
                    dialogView.post(new Runnable() {
                        @Override
                        public void run() {
                            NewFeaturesDialog.super.dismiss();
                        }
                    });
                    // The null check means an OK press with no listener registered just closes the
                    // dialog.
                    if(DISSMISS_TYPE.equals("ok_btn") && customDialogOnClickListener != null){
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }

                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // peekDecorView gives null if the window has no decor yet, and then no
                    // keyboard hiding is attempted.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.startAnimation(dialogOutAnim);
                    // The type is written right after the animation starts, which is still in time
                    // because the end callback fires on a later frame.
                    DISSMISS_TYPE = "cancle_btn";
                }
            });
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "ok_btn";

                }
            });
        }

    /**
     * 给按钮添加点击事件
     * @param customDialogOnClickListener
     */
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener){
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart(){
        dialogView.startAnimation(dialogInAnim);
    }

    public void setData(final List<String> bannerList){
        // Returns silently when called before onCreate, while bannerView is still null, or when
        // the list is null or empty.
        if(bannerView == null || bannerList == null || bannerList.size() <= 0)
            return;

        // URL banners always pass true as the rollable flag, even for a single image, unlike the
        // resource-id overload.
        bannerView.setImagesUrl(bannerList,true);
    }

    public void setData(final int[] bannerList){
        if(bannerView == null || bannerList == null || bannerList.length <= 0)
            return;
        boolean rollable = false;
        // Only more than one image makes the banner rollable; for example, a one-element array
        // passes false and a three-element array passes true.
        if(bannerList.length > 1){
            rollable = true;
        }
        bannerView.setImagesRes(bannerList,rollable);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without consuming it; the back-key test does not change that
        // result.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){

        }
        return false;
    }
}
