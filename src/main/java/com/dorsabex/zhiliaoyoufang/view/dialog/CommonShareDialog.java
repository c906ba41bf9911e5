/*
 * Shows a bottom sheet with two share buttons and a cancel button, and passes share taps to a
 * ShareInterface. show slides the content up. The overridden dismiss slides it down and closes the
 * window after a delay. Every button tap starts that close. Optional setters change the title row
 * and the save button's label once onCreate has created the views.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;

public class CommonShareDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private View view;
    private TextView saveBtnName;
    private LinearLayout titleLayout;
    private TextView title;
    private ShareInterface shareInterface;

    public CommonShareDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.common_share_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        saveBtnName = (TextView) findViewById(R.id.save_btn_name);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.wechat_moments_btn).setOnClickListener(this);
        findViewById(R.id.cancle_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    public CommonShareDialog setSaveBtnName(String name) {
        // The null check makes this a no-op before onCreate has found the view; a name that
        // StringUtils.notNull rejects keeps the current text.
        if (saveBtnName != null) {
            if (StringUtils.notNull(name)) {
                saveBtnName.setText(name);
            }
        }
        return this;
    }

    public CommonShareDialog setTitleText(String titleStr) {
        // A value that StringUtils.isNull accepts hides the whole title row; a later non-empty
        // title shows it again. This needs onCreate to have run.
        if (StringUtils.isNull(titleStr)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }
        return this;
    }

    //弹窗显示动画效果
    private void showAnimation() {
        try {
            // Starts right after super.show, without waiting for layout, and slides up from a
            // fixed 1200 px below its resting place in 400 ms.
            ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 1200f, 0f);
            animator.setDuration(400);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹窗消失的动画效果；
    @Override
    public void dismiss() {
        view.clearAnimation();
        // Slides down a fixed 1000 px, less than the 1200 px entry offset, and the base dismiss is
        // posted for when the 400 ms slide ends.
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, 1000f);
        animator.setDuration(400);
        animator.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonShareDialog.super.dismiss();
            }
        }, 400);
    }

    private Handler mHandler = new Handler();

    @Override
    public void onClick(View v) {
        // Every button starts the slide-out first, so the share callbacks run while it plays; a
        // ShareInterface must be set before either share button is tapped.
        if (isShowing()) dismiss();
        switch (v.getId()) {
            case R.id.cancle_btn:
                // A second dismiss here starts the slide again and queues another base dismiss.
                dismiss();
                break;
            case R.id.wechat_btn:
                shareInterface.wechatClickInterface();
                break;
            case R.id.wechat_moments_btn:
                shareInterface.wechatMomentsClickInterface();
                break;
        }
    }

    public void setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
    }

    public interface ShareInterface {
        void wechatClickInterface();

        void wechatMomentsClickInterface();
    }
}
