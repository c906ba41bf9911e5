/*
 * Shows a modal confirmation with a before/after text pair, tip lines and OK/cancel buttons. The
 * chained content setters use views looked up in onCreate, so they only work once the dialog has
 * been created. Either button plays the exit animation and records which button was pressed. When
 * that animation ends, the real dismissal is posted and the matching method of the listener from
 * setOnClickListener runs, so a listener must be set before a button can be pressed. Touching
 * outside the dialog does not close it.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

/**
 * 更改提示
 */
public class ChangeTipDialog extends Dialog {

    /**
     * The entrance animation is played from onStart; the exit animation's end listener is what
     * actually closes the dialog.
     */
    private AnimationSet dialogInAnim, dialogOutAnim;

    private TextView dialog_button_ok, dialog_button_cancel, tips1, tips2;
    private TextView drug_type_before, drug_type_after;
    private View dialogView, dialog_dividingline;

    private CustomDialogOnClickListener customDialogOnClickListener;

    //记录是哪个按钮触发的关闭，动画结束后据此回调
    private String DISSMISS_TYPE = "";
    private Context context;

    public ChangeTipDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_tip_dialog_layout);
        setCanceledOnTouchOutside(false);
        // Both animations run on this content view, so the whole inflated layout animates as one.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        drug_type_before = (TextView)findViewById(R.id.drug_type_before);
        drug_type_after = (TextView)findViewById(R.id.drug_type_after);
        tips1 = (TextView)findViewById(R.id.tips_1);
        tips2 = (TextView)findViewById(R.id.tips_2);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The real Dialog dismissal is posted to the view's queue, so it runs after this
                // callback returns; the listener below is called first, while the window is still
                // showing.
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        ChangeTipDialog.super.dismiss();
                    }
                });

                // Any value other than "ok_btn", including the initial empty string, is reported
                // as a cancel; the listener is called without a null check.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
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
                // The type is only read when the exit animation ends, so setting it right after
                // starting the animation still reaches the callback.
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

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }


    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the entrance animation every time the dialog is started.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * Both texts are set as given; the method returns this so the setters can be chained.
     */
    public ChangeTipDialog setCustomContentText(String before, String after) {
        drug_type_before.setText(before);
        drug_type_after.setText(after);
        return this;
    }

    /**
     * 显示切换剂型的默认提示，隐藏第二行提示
     */
    public ChangeTipDialog setState4Content() {
        tips1.setText("（温馨提醒：因剂型限制规则不同，切换剂型后将清空已编辑药材）");
        tips2.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示自定义提示，隐藏第二行提示
     */
    public ChangeTipDialog setState4Content(String s) {
        tips1.setText(s);
        tips2.setVisibility(View.GONE);
        return this;
    }


    public ChangeTipDialog setCustomOkBtnText(String requstText) {
        // An empty string hides the OK button together with the divider; any other value, null
        // included, becomes the button text.
        if(requstText != null && requstText.equals("")){
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else{dialog_button_ok.setText(requstText);}
        return this;
    }

    /**
     * okBtnTextColor is a color resource id, resolved through the given context's resources.
     */
    public ChangeTipDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * 取消按钮控制
     */
    public ChangeTipDialog setCustomCancleBtnText(String requstText) {
        if(requstText != null && requstText.equals("")){
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else{dialog_button_cancel.setText(requstText);}
        return this;
    }

    /**取消按钮宽度*/
    public ChangeTipDialog setCustomCancleBtnWeight(float weight) {
        // Zero or negative weights are ignored; the cast assumes the button sits in a
        // LinearLayout.
        if(weight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_cancel.getLayoutParams();
            layoutParams.weight = weight;
            dialog_button_cancel.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**确定按钮宽度*/
    public ChangeTipDialog setCustomOkBtnWeight(float weight) {
        // Same rule as the cancel weight: only a positive value changes the OK button's share of
        // the row.
        if(weight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_ok.getLayoutParams();
            layoutParams.weight = weight;
            dialog_button_ok.setLayoutParams(layoutParams);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press returns false without calling the superclass handler; both branches of
        // the repeat-count check end in the same result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                //不退出
            } else {
                return false;
            }
        }
        return false;
    }
}
