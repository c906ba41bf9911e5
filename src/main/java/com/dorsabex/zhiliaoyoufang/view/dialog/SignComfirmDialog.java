/*
 * Shows a confirmation dialog whose body is a fixed, HTML-formatted numbered list with some
 * phrases emphasized, above OK and cancel buttons. onCreate binds the views, fills the body, and
 * loads enter and exit animation sets that run on the window's content view. Either button stores
 * itself in DISSMISS_TYPE and starts the exit animation. The animation's end callback posts the
 * base dismiss and then calls the listener's OK or cancel method. The chained setters change the
 * title, body, button text, colour and widths, and they need onCreate to have run first.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

public class SignComfirmDialog extends Dialog {
    private Context context;
    /**
     * Holds "ok_btn" or "cancle_btn" after a tap. Any other value, including the initial empty
     * string, is reported as cancel.
     */
    private String DISSMISS_TYPE = "";
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private View dialogView;

    private TextView dialog_button_cancel;// 取消
    private TextView dialog_button_ok;// 确定

    private TextView dialog_title_text;// 标题
    private TextView dialog_content_text;// 内容
    private View dialog_dividingline;// 分割线

    public SignComfirmDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_confirm_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The window's content frame is the view both animations move, so the whole layout
        // animates together.
        dialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);

        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_content_text = (TextView) findViewById(R.id.dialog_content_text);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);
        // Html.fromHtml turns the <br> tags into line breaks and the <b><font color> tags into
        // bold text in the given colour. A later setCustomContentText call replaces this with
        // plain text.
        dialog_content_text.setText(Html.fromHtml("1.\u60a8\u5df2\u638c\u63e1\u8be5\u60a3\u8005\u5b9e\u4f53\u533b\u7597\u673a\u6784\u5305\u542b\u5f53\u524d\u540c\u8bca\u65ad\u7684\u75c5\u5386\u8d44\u6599\uff1b<br>"
                + "2.\u8be5\u60a3\u8005\u6240\u60a3\u4e3a<b><font color = \"#dc4249\">\u5e38\u89c1\u75c5</font></b>\u3001<b><font color = \"#dc4249\">\u6162\u6027\u75c5</font></b>\uff0c\u9002\u5408\u4e92\u8054\u7f51\u590d\u8bca\uff1b<br>" + "3.\u8be5\u60a3\u8005\u662f\u4e0a\u8ff0\u8bca\u65ad\u7684<b><font color = \"#dc4249\">\u590d\u8bca\u60a3\u8005</font></b>\uff0c\u4e0d\u662f\u9996\u8bca\u60a3\u8005\u3002"));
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
                // Posting defers the base dismiss until after this callback, so the listener runs
                // while the dialog is still showing.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        SignComfirmDialog.super.dismiss();
                    }
                });
                if (DISSMISS_TYPE.equals("ok_btn")) {
                    // The listener is called without a null check, so setOnClickListener must be
                    // given one before a button can be tapped.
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
                DISSMISS_TYPE = "cancle_btn";
            }
        });

        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                // Assigned after startAnimation; the end callback fires on a later frame, so it
                // reads this value.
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
        // Runs on every start, so the enter animation replays each time the dialog is shown.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置 ---------------------设置标题
     */
    public SignComfirmDialog setCustomTitleText(String titleText) {
        // Only the exact empty string hides the title. null goes to setText and keeps the view
        // visible.
        if (titleText != null && titleText.equals("")) {
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    /**
     * 设置 ---------------------设置标题 字体大小
     */
    public SignComfirmDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    /**
     * 设置 ---------------------设置 内容内容
     */
    public SignComfirmDialog setCustomContentText(String mainText) {
        // An exact empty string hides the body. Any other value, null included, replaces the
        // formatted default with plain text.
        if (mainText != null && mainText.equals("")) {
            dialog_content_text.setVisibility(View.GONE);
        } else {
            dialog_content_text.setText(mainText);
        }
        return this;
    }


    /**
     * 设置 ---------------------设置 内容 字体大小 对齐方式
     *
     * @param sp      字体大小
     * @param gravity 对齐方式
     */
    public SignComfirmDialog setCustomContentSizeGravity(Context context, int sp, int gravity) {
        // sp is read in scaled pixels, the unit setTextSize(float) uses. gravity takes Gravity
        // flags such as Gravity.CENTER.
        dialog_content_text.setTextSize(sp);
        dialog_content_text.setGravity(gravity);
        return this;
    }

    /**
     * 设置 ---------------------设置确定按钮 文本
     */
    public SignComfirmDialog setCustomOkBtnText(String requstText) {
        // An exact empty string hides OK together with the divider, leaving cancel alone in the
        // row.
        if (requstText != null && requstText.equals("")) {
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    /**
     * 设置 ---------------------设置确定按钮文本颜色
     */
    public SignComfirmDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        // okBtnTextColor is a color resource id, resolved through the context passed in.
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    /**
     * 设置 ---------------------设置取消按钮 文本
     */
    public SignComfirmDialog setCustomCancleBtnText(String calcleText) {
        // An exact empty string hides cancel and the divider, leaving only OK.
        if (calcleText != null && calcleText.equals("")) {
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);
        }
        return this;
    }

    /**
     * 改变取消按钮的宽度
     */
    public SignComfirmDialog setCustomCancleBtnWeight(float weight) {
        // Weights of zero or below are ignored. The cast requires the button's parent to be a
        // LinearLayout. For example, with both buttons sized by weight alone, cancel at 2 and OK
        // at 1 gives cancel two thirds of the row.
        if (weight > 0) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) dialog_button_cancel.getLayoutParams();  //取控件textView当前的布局参数
            param.weight = weight;
            dialog_button_cancel.setLayoutParams(param);
        }
        return this;
    }

    /**
     * 改变确定按钮的宽度
     */
    public SignComfirmDialog setCustomOkBtnWeight(float weight) {
        // Same rule as for cancel: only positive weights are applied, through the parent
        // LinearLayout's layout params.
        if (weight > 0) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) dialog_button_ok.getLayoutParams();  //取控件textView当前的布局参数
            param.weight = weight;
            dialog_button_ok.setLayoutParams(param);
        }
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the base Dialog's own
        // back-key handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }

}
