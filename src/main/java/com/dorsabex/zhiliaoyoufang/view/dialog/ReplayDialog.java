/*
 * Shows a bottom-anchored, full-width reply box for one evaluation, identified by evaluateId, with
 * a live character count. Whatever reply is in the box when the dialog is dismissed is kept as a
 * draft in SPUtils under that id, and restored on the next onCreate for the same id. show() slides
 * the view up after layout, and dismiss() slides it down, holding back the real dismissal until
 * the slide has finished. The OK button closes the dialog and hands the trimmed, non-empty reply
 * to ClickInterface.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;

public class ReplayDialog extends Dialog {
    private View view;
    private TextView name;
    private TextView okBtn;
    private EditText replayEt;
    private TextView countTv;
    /**
     * Also serves as the SPUtils key for this evaluation's draft reply.
     */
    private String evaluateId = "";//评价的ID


    //控制dialog显示
    private Handler mHandler = new Handler();

    private final Context context;


    public ReplayDialog(Context context, String id) {
        super(context, R.style.shareDialog);
        this.context = context;
        this.evaluateId=id;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.replay_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        // Full width and content height, with the BOTTOM gravity above, pin the panel to the
        // bottom edge of the screen.
        ViewGroup.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) layoutParams);

        name = (TextView) findViewById(R.id.name);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        replayEt = (EditText) findViewById(R.id.replay_edit);
        countTv = (TextView) findViewById(R.id.count_tv);

        replayEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters: "  hi " shows "2/100".
                countTv.setText(replayEt.getText().toString().trim().length() + "/100");
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss(), so the draft is stored before the
                // callback runs; the text itself stays in the box, so it is still readable on the
                // next line.
                if (ReplayDialog.this.isShowing()) {
                    ReplayDialog.this.dismiss();
                }
                String result = replayEt.getText().toString().trim();
                // An empty or blank reply closes the dialog without calling the callback.
                if (clickInterface != null && StringUtils.notNull(result)) {
                    clickInterface.okBtnClickInterface(result);
                }

            }
        });

        // Restores a saved draft. Drafts are stored trimmed, so the trimmed length equals the full
        // length and the cursor lands exactly at the end.
        if (SPUtils.init(context).contains(evaluateId)) {
            replayEt.setText(SPUtils.init(context).getString(evaluateId));
            replayEt.setSelection(replayEt.getText().toString().trim().length());
        }
    }

    //设置患者名称
    public void setPatientName(String patientName) {
        // Ignores names rejected by StringUtils.notNull and keeps the layout's text. Must be
        // called after show(), since name is found in onCreate.
        if (StringUtils.notNull(patientName)) {
            name.setText("回复  " + patientName + ":");
        }
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    //进入动画
    private void showAnimation() {
        try {
            // Posted so the slide runs after layout, when getMeasuredHeight is known; the view
            // starts one full height below its place and moves up to 0 in 300 ms.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
                    animator.setDuration(300);
                    animator.start();
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    //退出动画
    @Override
    public void dismiss() {
        // Back presses and outside touches also end up here, since Dialog.cancel calls dismiss. An
        // empty reply stores nothing, so an earlier draft for this id is left as it was.
        String result = replayEt.getText().toString().trim();
        if (StringUtils.notNull(result)) {
            SPUtils.init(context).putString(evaluateId, result);
        }
        view.clearAnimation();
        // Slides from the resting position down by the view's own height.
        ValueAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 0, view.getMeasuredHeight());

        animator1.setDuration(300);
        animator1.start();

        // 320 ms is a 20 ms margin over the 300 ms slide, so the panel is off screen before the
        // window is removed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReplayDialog.super.dismiss();
            }
        }, 320);
    }


    private ClickInterface clickInterface;

    /**
     * Optional; with no interface set, OK only closes the dialog.
     */
    public void setBtnClickInterface(ClickInterface btnClickInterface) {
        this.clickInterface = btnClickInterface;
    }

    public interface ClickInterface {
        //确认按钮
        void okBtnClickInterface(String content);
    }
}
