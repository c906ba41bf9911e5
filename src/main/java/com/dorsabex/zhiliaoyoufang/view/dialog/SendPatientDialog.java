/*
 * Shows a centered confirmation dialog with a title and a patient name above OK and cancel
 * buttons, both of which close it through an exit animation. onCreate binds the views and loads
 * the enter and exit animation sets. Either button stores which button closed the dialog in
 * DISSMISS_TYPE and starts the exit animation. The animation's end callback posts the real dismiss
 * and then calls the matching method of the listener passed to setOnClickListener.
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

public class SendPatientDialog extends Dialog {
    private Context context;
    /**
     * Holds "ok_btn" or "cancle_btn" once a button is tapped. Any value other than "ok_btn",
     * including the initial empty string, is reported to the listener as cancel.
     */
    private String DISSMISS_TYPE = "";
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private View dialogView;

    private TextView dialog_button_cancel;// 取消
    private TextView dialog_button_ok;// 确定

    private TextView dialog_title;// 标题
    private TextView patient_name;

    public SendPatientDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_patient_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The window's content frame is the view both animations run on, so the whole dialog
        // layout moves as one.
        dialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        dialog_title = (TextView) findViewById(R.id.dialog_title_text);
        patient_name = (TextView) findViewById(R.id.patient_name);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);

        // The cast assumes the animation resources load as sets. The listener attached below lives
        // on this one exit instance, which both buttons share.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_in);

        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.custom_dialog_out);

        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the base dismiss until this callback has returned, so the
                // listener below runs while the dialog is still showing.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SendPatientDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    // The listener is called without a null check, so setOnClickListener must be
                    // given one before any button can be tapped.
                    customDialogOnClickListener.okBtnOnClickLinster();
                } else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }

            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // This is assigned after startAnimation and is still read correctly, because the
                // end callback fires on a later frame, not inside startAnimation.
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

    private CustomDialogOnClickListener customDialogOnClickListener;

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public interface CustomDialogOnClickListener {
        public void okBtnOnClickLinster();

        public void cancelBtnOnClickLinster();
    }


    @Override
    protected void onStart() {
        // Runs each time the dialog starts, so the enter animation replays on every show.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * Writes to a view that is bound in onCreate, so the dialog must have been created first (for
     * example by show()). Returns this so calls can be chained.
     */
    public SendPatientDialog setTitleText(String titleText) {
        dialog_title.setText(titleText);
        return this;
    }
    public SendPatientDialog setPatientName(String patientName) {
        patient_name.setText(patientName);
        return this;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the base Dialog's own
        // back-key handling does not run here. The back branch only reads the repeat count.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }


}
