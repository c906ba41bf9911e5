/*
 * Shows a bottom sheet with a save button, two sharing buttons and a cancel button; it slides up
 * when shown and slides down before it closes. onCreate inflates the layout, pins the window to
 * the bottom at full width with wrapped height, and then applies any title and save-button text
 * set earlier. The setters keep their values in pending fields when they run before the views
 * exist. A tap on any button starts the closing slide and then passes the choice to the
 * ShareInterface. dismiss waits for the 400 ms slide before calling the base dismiss.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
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

/**
 * 二维码分享到底部弹出框
 */

public class ShareMeDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private View view;
    private TextView title, saveBtnName;
    private LinearLayout titleLayout;
    /**
     * Values from the setters are kept here so onCreate can apply them if the setters ran before
     * the views were bound.
     */
    private String pendingSaveBtnText, pendingTitleStr;
    /**
     * Tells onCreate whether setTitleText was ever called. If it was not, the layout's own title
     * is left as it is.
     */
    private boolean hasPendingTitle;

    /**
     * Created on the constructing thread's looper; it schedules the delayed base dismiss.
     */
    private Handler mHandler = new Handler();
    private ShareInterface shareInterface;

    public ShareMeDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.qrcode_share_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //底部弹出
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        saveBtnName = (TextView) findViewById(R.id.save_btn_name);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_text);
        // Reapplies any earlier save-button text. With null or empty text the layout's default
        // label stays.
        setSaveBtnName(pendingSaveBtnText);
        if (hasPendingTitle) {
            setTitleText(pendingTitleStr);
        }
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.wechat_moments_btn).setOnClickListener(this);
        findViewById(R.id.cancle_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The slide starts after super.show() because show() is what creates and attaches the
        // view.
        showAnimation();
    }


    /**
     * -----------设置 ----------- 保存图片 text
     */
    public ShareMeDialog setSaveBtnName(String saveBtnText) {
        pendingSaveBtnText = saveBtnText;
        // Before onCreate the view is null, so only the pending value is stored. Empty text never
        // overwrites the label.
        if (saveBtnName != null && StringUtils.notNull(saveBtnText)) {
            saveBtnName.setText(saveBtnText);
        }
        return this;
    }

    /**
     * -----------设置 ----------- title text
     */
    public ShareMeDialog setTitleText(String titleStr) {
        pendingTitleStr = titleStr;
        hasPendingTitle = true;
        if (titleLayout == null) {
            return this;
        }
        // A null or empty title hides the whole title layout rather than leaving a blank row.
        if (StringUtils.isNull(titleStr)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }
        return this;
    }

    /**
     * 弹出框动画显示
     */
    private void showAnimation() {
        try {
            // Moves the sheet from 1200 px below its resting place up to 0 over 400 ms. Any
            // exception is printed, and the sheet then appears without the slide.
            ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", 1200F, 0F);
            oa.setDuration(400);
            oa.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Slides the sheet 1000 px down over 400 ms and posts the base dismiss after the same 400
        // ms. The window therefore closes only once the slide has finished.
        view.clearAnimation();
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", 0F, 1000f);
        oa.setDuration(400);
        oa.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareMeDialog.super.dismiss();
            }
        }, 400);
    }

    @Override
    public void onClick(View v) {
        // The closing slide starts before the switch runs, so the caller's action happens while
        // the sheet is moving away.
        if (isShowing()) {
            dismiss();
        }
        switch (v.getId()) {
            case R.id.save_btn:
                // shareInterface is called without a null check, so setShareInterface must be
                // called before the save or sharing buttons can be tapped.
                shareInterface.saveClickInterface();
                break;
            case R.id.wechat_btn:
                shareInterface.wechatClickInterface();
                break;
            case R.id.wechat_moments_btn:
                shareInterface.wechatMomentsClickInterface();
                break;
            case R.id.cancle_btn:
                dismiss();
                break;

        }
    }

    public void setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
    }

    public interface ShareInterface {
        //保存
        void saveClickInterface();

        // 分享到微信
        void wechatClickInterface();

        //朋友圈
        void wechatMomentsClickInterface();
    }
}
