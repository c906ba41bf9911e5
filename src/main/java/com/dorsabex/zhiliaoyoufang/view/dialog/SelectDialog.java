/*
 * Shows a single-choice list in a dialog: a RecyclerView driven by SelectAdapter renders
 * selectList. Tapping an item reports its position, stores it as currentPosition and plays the
 * exit animation, after which the dialog dismisses itself. The adapter is built in onCreate, and
 * setSelectDatas refills the same selectList object in place before notifying it, so data must be
 * supplied after the dialog has been shown. Touching outside also closes the dialog, but through
 * the plain dismissal, without the exit animation.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.SelectAdapter;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {

    /**
     * Receives the tapped item's index within the list passed to setSelectDatas.
     */
    public interface CustomDialogOnClickListener {
        void radioCheckListener(int position);
    }

    /**
     * Must be set before an item can be tapped, since the item click handler calls it directly.
     */
    private CustomDialogOnClickListener customDialogOnClickListener;
    private String DISSMISS_TYPE = "";
    private View dialogView;
    private TextView dialog_title_text;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private Context context;
    private RecyclerView select_rv;
    private int currentPosition = 0; //默认选中位置
    /**
     * Created once and never reassigned; setSelectDatas only clears and refills it.
     */
    private List<RadioModel> selectList = new ArrayList<>();
    private SelectAdapter selectAdapter;

    public SelectDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog_layout);
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        select_rv = (RecyclerView) findViewById(R.id.select_rv);
        selectAdapter = new SelectAdapter(selectList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        select_rv.setLayoutManager(layoutManager);
        select_rv.setAdapter(selectAdapter);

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
                dialogView.post(new Runnable() {

                    @Override
                    public void run() {
                        SelectDialog.super.dismiss();
                    }
                });
            }
        });

        selectAdapter.setClickInterface(new SelectAdapter.ClickInterface() {
            @Override
            public void onItemClickListener(int position) {
                // The callback runs at the tap, before the exit animation starts, unlike the
                // button dialogs, which report after it ends.
                customDialogOnClickListener.radioCheckListener(position);
                currentPosition = position;
                dialogView.startAnimation(dialogOutAnim);
            }
        });

    }

    /**
     * Only stores the index; an item tap later overwrites it with the tapped position.
     */
    public SelectDialog setDefaultPosition(int position) {
        this.currentPosition = position;
        return this;
    }

    /**
     * list must be non-null. The old items are cleared first, so passing three models leaves
     * exactly those three, in order, in selectList.
     */
    public SelectDialog setSelectDatas(List<RadioModel> list) {
        selectList.clear();
        selectList.addAll(list);
        selectAdapter.notifyDataSetChanged();
        return this;
    }

    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener) {
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    public SelectDialog setCustomTitleText(String titleText) {
        // An empty string hides the title; anything else, null included, goes to setText. Call it
        // after show(), once onCreate has found the view.
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    @Override
    protected void onStart() {
        // Replays the entry animation each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so no key press is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
