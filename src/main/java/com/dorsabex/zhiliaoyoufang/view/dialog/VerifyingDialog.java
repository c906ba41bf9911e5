/*
 * A confirmation dialog that ignores outside touches and leaves only its two buttons to close it.
 * Opening plays an enter animation on the content view, and either button plays an exit animation.
 * When that animation ends, the real dismiss is posted to the view, so the window stays until the
 * exit has finished.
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

public class VerifyingDialog extends Dialog {
    private TextView dialog_button_ok;
    private View dialog_button_close;
    private Context context;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifying_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The window's content view is the view both animations run on.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = dialogView.findViewById(R.id.dialog_button_ok);
        dialog_button_close = dialogView.findViewById(R.id.dialog_button_close);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        //设置窗口消失的监听
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting lets the animation callback return before the window is removed.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        VerifyingDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The OK button and the close button both do the same thing: start the exit animation,
        // with no result reported.
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
            }
        });

        dialog_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
            }
        });
    }

    public VerifyingDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onStart() {
        // The enter animation plays each time the dialog starts, so every show animates in.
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

}
