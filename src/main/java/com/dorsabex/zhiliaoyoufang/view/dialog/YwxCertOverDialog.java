/*
 * A dialog whose OK and close buttons both play an exit animation on the content view before the
 * window is dismissed. A string field records which button started the exit. When the animation
 * ends, the dismiss is posted, and the listener is called only if OK was pressed. Touching outside
 * dismisses through the default dismiss, without the animation and without the listener.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

public class YwxCertOverDialog extends Dialog {
    private CustomDialogOnClickListener customDialogOnClickListener;
    private TextView dialog_button_ok;
    private View close_btn;
    private Context context;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    /**
     * Set just after an exit animation starts and read when it ends, so it holds the last button
     * pressed; it starts empty, which never triggers the listener.
     */
    private String DISSMISS_TYPE = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ywx_cert_over_dialog_layout);
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        close_btn = findViewById(R.id.close_btn);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        //设置窗口消失的监听
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        YwxCertOverDialog.super.dismiss();
                    }
                });
                // The listener runs before the posted dismiss executes. It has no null check, so
                // setOnClickListener must be called before OK can be pressed.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Setting the field after startAnimation still works, because the animation ends
                // on a later frame.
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

    public YwxCertOverDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }


    public void setOnClickListener(final CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // The enter animation plays each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {

                }
                break;
        }
        // Returns false for every key, so this method never reports any key as handled.
        return false; // 默认不处理
    }


    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();
    }

}
