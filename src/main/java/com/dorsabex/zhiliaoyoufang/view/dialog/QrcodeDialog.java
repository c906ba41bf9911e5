/*
 * Shows the current user's avatar, name, title and hospital from the User singleton, plus a QR
 * image that Glide loads from a URL given by the caller, a prescription time and a tips line.
 * onCreate fills in the user fields and sets up the close button and the animations; onStart plays
 * the in-animation. The close button calls the listener at once and dismisses the dialog after the
 * out-animation ends, while a touch outside cancels the dialog straight away. setQrcodeUrl,
 * setTime and setTips write to views found in onCreate, so they need show() first.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;

public class QrcodeDialog extends Dialog {
    private String DISSMISS_TYPE = "";
    private View close_btn;
    private View dialogView;
    private CustomDialogOnClickListener customDialogOnClickListener;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private Context context;

    private ImageView qrcode_iv,avatar;
    private TextView name,verify_status,hospital_name,shunt_time,tips;
    /**
     * Keeps the last URL passed to setQrcodeUrl; the image itself is loaded straight from the
     * argument.
     */
    private String url = "";
    public QrcodeDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    public interface CustomDialogOnClickListener{
        /**
         * Called synchronously inside the click handler, before the out-animation has run, unlike
         * the other dialogs, whose callbacks wait for the animation end.
         */
        void cancelBtnOnClickLinster();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.qrcode_dialog_layout);
            // A touch outside cancels through Dialog's own dismissal, which skips the
            // out-animation and does not call the listener.
            setCanceledOnTouchOutside(true);

            dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

            qrcode_iv = (ImageView)findViewById(R.id.qrcode_iv);
            avatar = (ImageView)findViewById(R.id.avatar);
            name = findViewById(R.id.name);
            verify_status = findViewById(R.id.verify_status);
            hospital_name = findViewById(R.id.hospital_name);
            shunt_time = findViewById(R.id.shunt_time);
            tips = findViewById(R.id.tips);
            // The user fields are read once, here, so later changes to the User singleton do not
            // show in this dialog instance.
            Glide.with(context)
                    .load(User.getInstance().getAvatar())
                    .into(avatar);
            name.setText(User.getInstance().getName());
            verify_status.setText(User.getInstance().getPtitle());
            hospital_name.setText(User.getInstance().getHospital());
            close_btn = findViewById(R.id.close_btn);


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
                    // The dismissal is posted so it runs after the animation callback returns; it
                    // calls Dialog's dismiss directly.
                    dialogView.post(new Runnable() {
                        @Override
                        public void run() {
                            QrcodeDialog.super.dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The out-animation starts first, but the listener below runs within this same
                    // click, well before the dismissal at the animation end.
                    dialogView.startAnimation(dialogOutAnim);
                    DISSMISS_TYPE = "cancle_btn";
                    if (customDialogOnClickListener != null) {
                        customDialogOnClickListener.cancelBtnOnClickLinster();
                    }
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


    public QrcodeDialog setQrcodeUrl(String url){
        this.url = url;
        // qrcode_iv is assigned in onCreate, so this must be called after show(); Glide is bound
        // to the dialog's context.
        Glide.with(context).load(url).into(qrcode_iv);
        return this;
    }
    public QrcodeDialog setTime(String time){
        // Prepends a fixed Chinese label; for example, setTime("10:30") shows the label followed
        // by 10:30, and a null time appears as the text null.
        shunt_time.setText("开方时间：" + time);
        return this;
    }
    public QrcodeDialog setTips(String tipsStr){
        // Places the argument between a fixed prefix and suffix, each separated from it by a
        // space; a null argument appears as the text null.
        tips.setText("患者 " + tipsStr + " 的处方");
        return this;
    }

    @Override
    protected void onStart(){
        // Plays the in-animation on the content frame each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this override reports no key press as handled.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){

        }
        return false;
    }
}
