/*
 * Shows a modal dialog that lists Medicals entries in a RecyclerView, with ok and cancel buttons
 * that animate in on start and out on close. setData fills the list and binds a fresh
 * StandardTipsAdapter, which also receives a weight value. setData uses the view found in
 * onCreate, so it must be called after show(). Either button plays the out-animation, after which
 * the dialog is dismissed and the listener's ok or cancel callback runs according to
 * DISSMISS_TYPE.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorsabex.common.view.MaxHeightRecyclerView;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.StandardTipsAdapter;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

public class StandardTipsDialog extends Dialog {
    private View dialogView;
    private TextView dialog_button_ok, dialog_button_cancel;
    private Context context;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    /**
     * Any value other than "ok_btn", including the initial empty string, ends in the cancel
     * callback.
     */
    private String DISSMISS_TYPE = "";
    private StandardTipsAdapter adapter;
    private MaxHeightRecyclerView recyclerView;
    /**
     * This one list instance lasts as long as the dialog and is shared by every adapter that
     * setData creates.
     */
    private List<Medicals> list = new ArrayList<>();

    public StandardTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standard_dialog_layout);
        setCanceledOnTouchOutside(false);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        recyclerView = findViewById(R.id.overweeight_rv);

        // Both animations run on the content root, so the whole dialog body animates together.
        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss is posted so the window is removed after this callback returns; the
                // listener callbacks below run first.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        StandardTipsDialog.super.dismiss();
                    }
                });
                // Both branches call the listener without a null check, so it must be set before
                // either button is tapped.
                if (DISSMISS_TYPE.equals("ok_btn")) {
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
                // Set just after the animation starts; the end callback comes on a later frame and
                // sees this value.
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

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart() {
        dialogView.startAnimation(dialogInAnim);
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }

    /**
     * Each call clears the shared list before refilling it and builds a new adapter, so calling
     * with 3 items and then 2 items shows 2; a null list1 throws at addAll.
     */
    public StandardTipsDialog setData(List<Medicals> list1, double weight) {
        list.clear();
        list.addAll(list1);
        adapter = new StandardTipsAdapter(list, weight);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
        return this;
    }


    // Swallows all key presses, so the back key does not close the dialog.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
