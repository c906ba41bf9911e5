/*
 * Shows a modal dialog for picking one LabelModel entry from a three-column grid, with a title, a
 * tips line and ok/cancel buttons that animate in and out. The grid shows noticeTimeList, which
 * onCreate replaces with a new empty list bound to a NoticeTimeAdapter, so setData and the other
 * setters only take effect after show(). Taps on cells go through noticeInterface, which leaves
 * only the tapped item selected and stores its position in noticeId. Ok plays the out-animation
 * and then passes noticeId to the listener; cancel plays the same animation and reports nothing.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.NoticeTimeAdapter;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class SiteNoticeTimeLengthDialog extends Dialog {
    private View dialogView;
    private TextView dialog_title_text, dialog_button_ok, dialog_button_cancel, tips_tv;
    private Activity context;
    private View dialog_dividingline;
    private RecyclerView notice_time_rv;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private CustomDialogOnClickListener customDialogOnClickListener;
    /**
     * Only "ok_btn" triggers a callback when the out-animation ends; cancel's value and the
     * initial empty string close the dialog silently.
     */
    private String DISSMISS_TYPE = "";
    private NoticeTimeAdapter wordsGroupAdapter;
    private List<LabelModel> noticeTimeList = new ArrayList<>();
    /**
     * A list position, not a field of the selected model; it stays 0 until setData finds a
     * selected item or a cell is tapped.
     */
    private int noticeId;

    public SiteNoticeTimeLengthDialog(Activity context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_notice_time_length_dialog_layout);
        setCanceledOnTouchOutside(false);

        dialogView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        tips_tv = findViewById(R.id.tips_tv);
        notice_time_rv = findViewById(R.id.notice_time_rv);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        // Replaces the list made by the field initializer, so items given to setData before the
        // first show() are dropped with it.
        noticeTimeList = new ArrayList<>();
        wordsGroupAdapter = new NoticeTimeAdapter(noticeTimeList);
        // A field initializer assigns noticeInterface when the dialog is constructed, so it is
        // already non-null here.
        wordsGroupAdapter.setNoticeInterface(noticeInterface);
        // Three cells per row, so seven items fill rows of 3, 3 and 1.
        notice_time_rv.setLayoutManager(new GridLayoutManager(context, 3));
        notice_time_rv.setAdapter(wordsGroupAdapter);

        wordsGroupAdapter.notifyDataSetChanged();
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
                // The dismiss is posted so the window is removed after this callback returns, not
                // during the animation pass.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SiteNoticeTimeLengthDialog.super.dismiss();
                    }
                });
                // Cancel needs no callback because the interface declares only the ok method; a
                // listener must still be set before ok is tapped.
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    customDialogOnClickListener.okBtnOnClickLinster(noticeId);
                }

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        dialog_button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE = "cancle_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Set just after the animation starts; the end callback comes on a later frame and
                // sees "ok_btn".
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
        void okBtnOnClickLinster(int id);
    }

    public SiteNoticeTimeLengthDialog setCustomTitleText(String titleText) {
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    /**
     * Null or empty tips keep the layout's own text, unlike the title, where an empty string hides
     * the view.
     */
    public SiteNoticeTimeLengthDialog setTipsText(String tipsText) {
        if (tipsText != null && !tipsText.equals("")) {
            tips_tv.setText(tipsText);
        }
        return this;
    }

    public SiteNoticeTimeLengthDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    /**
     * An empty list changes nothing, and any exception is swallowed, including the
     * NullPointerException a null list raises at size(). noticeId becomes the last selected index:
     * three items with only the second selected give 1, and with none selected it keeps its
     * previous value.
     */
    public SiteNoticeTimeLengthDialog setData(List<LabelModel> list) {
        try {
            if (list.size() > 0) {
                noticeTimeList.clear();
                noticeTimeList.addAll(Util.deepCopy(list));
                for (int i = 0; i < noticeTimeList.size(); i++) {
                    if (noticeTimeList.get(i).isSelect()) {
                        noticeId = i;
                    }
                }
            }
        } catch (Exception e) {
        }

        return this;
    }

    public SiteNoticeTimeLengthDialog setCustomOkBtnText(String requstText) {
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    /**
     * okBtnTextColor is a color resource id resolved through the given context.
     */
    public SiteNoticeTimeLengthDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    public SiteNoticeTimeLengthDialog setCustomCancleBtnText(String calcleText) {
        if (calcleText != null && calcleText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);
        }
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

    NoticeTimeAdapter.NoticeInterface noticeInterface = new NoticeTimeAdapter.NoticeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Clearing every flag before setting the tapped one keeps a single selection; position
            // comes from the adapter and indexes noticeTimeList directly.
            for (LabelModel labelModel : noticeTimeList) {
                labelModel.setSelect(false);
            }
            noticeTimeList.get(position).setSelect(true);
            noticeId = position;
            wordsGroupAdapter.notifyDataSetChanged();
        }
    };
}
