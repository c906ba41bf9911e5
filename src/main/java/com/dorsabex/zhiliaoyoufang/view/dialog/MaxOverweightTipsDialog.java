/*
 * Warns that some medicinal items exceed twice the allowed dose and lists them, then reports
 * whether the user chose OK or cancel. onCreate binds the views, sets the header text and loads a
 * fade-in and a fade-out animation. setData fills the list. Either button records its type in
 * DISSMISS_TYPE and plays the fade-out. When the animation ends, the dialog dismisses itself and
 * calls okBtnOnClickLinster or cancelBtnOnClickLinster. Touching outside does not cancel it. Call
 * show() before setData, because the list view is looked up in onCreate.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorsabex.common.view.MaxHeightRecyclerView;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.MaxOverweightTipsAdapter;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Dialog
 */
public class MaxOverweightTipsDialog extends Dialog {

    private CustomDialogOnClickListener customDialogOnClickListener;
    private Context context;
    private TextView tips_tv;
    private TextView dialog_button_cancel;
    private TextView dialog_button_ok;
    private View dialogView;//对话框布局
    /**
     * Written by a button tap and read when the out animation ends. Only "ok_btn" selects the OK
     * callback, and any other value selects cancel.
     */
    private String DISSMISS_TYPE = ""; //Dialog dissmiss 是取消还是确定
    /**
     * The dialog's own list, which the adapter wraps. setData clears and refills it, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<Medicals> list = new ArrayList<>();
    private MaxHeightRecyclerView recyclerView;
    private MaxOverweightTipsAdapter adapter;
    private AnimationSet dialogInAnim, dialogOutAnim;//dialog 淡入 和 淡出 动画

    public MaxOverweightTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_overweight_dialog_layout);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        tips_tv = findViewById(R.id.tips_tv);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        recyclerView = findViewById(R.id.overweeight_rv);

        // The inline font tag colours only "2倍"; Html.fromHtml turns it into styled text for the
        // header.
        String html="以下药材剂量已超过药典规定的<font color=\"#dc6142\">2倍</font>，请修改：";
        tips_tv.setText(Html.fromHtml(html));

        // The content root is the target of both animations and of the posted dismiss.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);//获取对话布局框架文件
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);//参数设置为当前Activity或application
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);//参数设置为当前Activity或application
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Queuing super.dismiss() lets the listener call below run while the window still
                // exists. The window is removed after this callback returns.
                dialogView.post(new Runnable() {
                    @Override public void run() {
                        MaxOverweightTipsDialog.super.dismiss(); }
                });
                // The listener is called without a null check, so setOnClickListener must be
                // called before either button can be tapped.
                if(DISSMISS_TYPE.equals("ok_btn")){
                    customDialogOnClickListener.okBtnOnClickLinster();
                }else {
                    customDialogOnClickListener.cancelBtnOnClickLinster();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //取消按钮的点击事件
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share one out animation. Whichever is tapped last before it ends
                // decides which callback fires.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        //确定按钮的点击事件
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "ok_btn";
            }
        });
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        // Plays the fade-in each time the dialog is started.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * recyclerView is null until onCreate has run, so call this after show(). It returns this so
     * calls can be chained.
     */
    public MaxOverweightTipsDialog setData(List<Medicals> medicals) {
        list.clear();
        list.addAll(medicals);
        // Each call builds a new adapter and layout manager over the same list instance. The
        // notify that follows refreshes the new adapter.
        adapter = new MaxOverweightTipsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for all keys without calling the superclass, so the base key-down handling
        // is skipped.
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
         * Fired after the fade-out when the OK button started it.
         */
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }
}
