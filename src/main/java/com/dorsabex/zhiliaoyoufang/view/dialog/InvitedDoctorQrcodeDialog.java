/*
 * Shows a popup card for the current user, built from the User singleton: an avatar, a scan QR
 * code image, the name, a professional title and a hospital. onCreate fills the views and loads
 * two animation sets. onStart plays the fade-in on the content root. The close button plays the
 * fade-out, and that animation's end listener dismisses the window and then reports the cancel to
 * the registered listener. DISSMISS_TYPE is the shared state that links the button tap to the
 * animation-end callback.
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

/**
 * 自定义Dialog
 */
public class InvitedDoctorQrcodeDialog extends Dialog {

    private CustomDialogOnClickListener customDialogOnClickListener;
    private Context context;
    private View dialogView;//对话框布局
    private View close_btn;//取消按钮
    /**
     * Stays "" until the close button is tapped. onAnimationEnd reads it later to decide whether
     * to notify the listener.
     */
    private String DISSMISS_TYPE = ""; //Dialog dissmiss 是取消还是确定
    private String url = "";
    private AnimationSet dialogInAnim, dialogOutAnim;//dialog 淡入 和 淡出 动画
    private ImageView qrcode_iv, avatar;
    private TextView name, verify_status, hospital_name;

    public InvitedDoctorQrcodeDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invited_doctor_qrcode_dialog_layout);
        //按空白处可以取消
        setCanceledOnTouchOutside(true);
        // The content root of the window is the view that both animations run on, and the view
        // whose queue receives the deferred dismiss.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);//获取对话布局框架文件
        qrcode_iv = findViewById(R.id.qrcode_iv);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        verify_status = findViewById(R.id.verify_status);
        hospital_name = findViewById(R.id.hospital_name);
        // Glide loads the avatar and QR code images from the User values asynchronously, so the
        // dialog can appear before the pictures finish loading.
        Glide.with(context).load(User.getInstance().getAvatar()).into(avatar);
        Glide.with(context).load(User.getInstance().getScan_qrcode()).into(qrcode_iv);
        name.setText(User.getInstance().getName());
        String _verify_status = User.getInstance().getPtitle();
        // Removes every "住院" from the title before showing it, so "住院医师" is displayed as "医师".
        verify_status.setText(_verify_status.replace("住院", ""));
        hospital_name.setText(User.getInstance().getHospital());
        close_btn = findViewById(R.id.close_btn);//取消按钮
        // The cast requires the root element of each animation resource to be a set, or loading
        // throws ClassCastException.
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);//参数设置为当前Activity或application
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);//参数设置为当前Activity或application
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the dismiss lets this animation callback return before the window is
                // torn down. super.dismiss() is called directly because this class does not
                // override dismiss().
                dialogView.post(new Runnable() {
                    @Override public void run() {
                        InvitedDoctorQrcodeDialog.super.dismiss(); }
                });
                // Only a dismiss started by the close button is reported, and only when a listener
                // has been set. Nothing else in this class starts the out animation.
                if (customDialogOnClickListener != null && "cancle_btn".equals(DISSMISS_TYPE)) {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //取消按钮的点击事件
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is assigned after the animation starts, but the end callback runs on a
                // later frame of the same thread, so it sees "cancle_btn".
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
    }

    /**
     * The listener is read only when the out animation ends, so it can be set before or after
     * show().
     */
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Runs on every show, so the fade-in replays each time the dialog reappears.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the base Dialog's
        // key-down handling never runs from this override.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键不可取消
            event.getRepeatCount();
            return false; //默认返回 false
        }
        return false;
    }

    /**
     * 设置按钮的回调
     */
    public interface CustomDialogOnClickListener {
        /**
         * Called after the fade-out finishes and the dismiss has been queued.
         */
        void cancelBtnOnClickLinster();
    }
}
