/*
 * Builds a centred dialog with a title, HTML or spanned content, OK and cancel buttons and an
 * optional close button, configured by setters that each return this for chaining. The setters use
 * views looked up in onCreate, so they only work once onCreate has run, for example after show().
 * Each button click starts the out animation and records which button was pressed in
 * DISSMISS_TYPE. When the animation ends, the real dismiss is posted and the listener is told
 * which button it was. onStart plays the in animation.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

public class CustomDialog extends Dialog {
    private Context context;
    private TextView dialog_title_text;
    private TextView dialog_content_text;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private View dialog_close_btn;
    private View dialog_dividingline;
    /**
     * The content root receives both animations and is used to post the final dismiss.
     */
    private View dialogView;
    private AnimationSet dialogInAnim,dialogOutAnim;
    /**
     * Holds "ok_btn", "cancle_btn" or "close_btn" once a button is clicked; until then it is empty
     * and matches no branch in onAnimationEnd.
     */
    private String DISSMISS_TYPE = "";

    public CustomDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
        // Touching outside does not close the dialog; only the buttons start the out animation.
        setCanceledOnTouchOutside(false);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
        dialog_close_btn = findViewById(R.id.dialog_close_btn);
        dialog_title_text = (TextView) findViewById(R.id.dialog_title_text);
        dialog_content_text = (TextView) findViewById(R.id.dialog_content_text);
        dialog_dividingline=findViewById(R.id.dialog_dividingline);

        // Both casts assume each animation resource has a set at its root; any other root would
        // throw ClassCastException here.
        dialogInAnim = (AnimationSet)OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);
        dialogOutAnim = (AnimationSet)OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the view's queue, so Dialog.dismiss runs after this callback returns,
                // while the listener below is called right away.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialog.super.dismiss();
                    }
                });
                // "ok_btn" calls the OK callback and "cancle_btn" calls the cancel callback.
                // Anything else, such as the close button, calls neither and just calls dismiss(),
                // which this class does not override. With no listener set, nothing is notified.
                if(customDialogOnClickListener !=null){
                    if(DISSMISS_TYPE.equals("ok_btn")){
                        customDialogOnClickListener.okBtnOnClickLinster();
                    }else if(DISSMISS_TYPE.equals("cancle_btn")){
                        customDialogOnClickListener.cancelBtnOnClickLinster();
                    }else{
                        dismiss();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the type after starting the animation still works, because
                // onAnimationEnd runs only on a later frame.
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE="cancle_btn";
            }
        });
        dialog_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE="close_btn";
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.startAnimation(dialogOutAnim);
                DISSMISS_TYPE="ok_btn";
            }
        });

    }

    /**
     * OnClick事件监听接口
     * */
    private CustomDialogOnClickListener customDialogOnClickListener;
    public interface CustomDialogOnClickListener{
        void okBtnOnClickLinster();
        void cancelBtnOnClickLinster();
    }
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener){
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    /**
     * Runs each time the dialog starts, so the in animation replays on every show.
     */
    @Override
    protected void onStart() {
       dialogView.startAnimation(dialogInAnim);
    }
    /**
     * 设置标题文字
     * @param titleText
     * */
    public CustomDialog  setCustomTitleText(String titleText) {
        // Only an exact empty string hides the title; null goes to setText. Nothing here makes the
        // title visible again once it is hidden.
        if(titleText!=null&&titleText.equals("")){
            dialog_title_text.setVisibility(View.GONE);
        }else{
            dialog_title_text.setText(titleText);
        }
        return  this;
    }
    /**
     * 设置标题文字大小
     * @param titleTextSize
     * */
    public CustomDialog  setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return  this;
    }
    /**
     * 设置内容通过html 格式化之后的文字 若空字符串 就隐藏整个view
     * @param mainText
     * */
    public CustomDialog  setCustomContentText(String mainText) {
        // An empty string hides the content. Other text is made visible and parsed as HTML, so
        // "<b>Note</b>" shows in bold.
        if(mainText!=null&&mainText.equals("")){
            dialog_content_text.setVisibility(View.GONE);
        }else{
            dialog_content_text.setVisibility(View.VISIBLE);
            dialog_content_text.setText(Html.fromHtml(mainText));
        }
        return  this;
    }
    public CustomDialog setCustomContentText(Spanned contentText) {
        if(contentText!=null&&contentText.length()==0){
            dialog_content_text.setVisibility(View.GONE);
        }else{
            dialog_content_text.setVisibility(View.VISIBLE);
            // The link movement method lets clickable spans react to taps, and the fully
            // transparent highlight colour hides the tap highlight.
            dialog_content_text.setMovementMethod(LinkMovementMethod.getInstance());
            dialog_content_text.setText(contentText);
            dialog_content_text.setHighlightColor(Color.parseColor("#00000000"));
        }
        return  this;
    }
    /**
     * 设置内容文字 大小
     * @param dp
     * */
    public CustomDialog setCustomContentSizeGravity(Context context,int dp,int Gravity) {
        // The number is read as dp, not sp, so it ignores the user's font-scale setting.
        dialog_content_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dp);
        dialog_content_text.setGravity(Gravity);
        return  this;
    }
    /**
     * 设置内容文字 方向
     * @param Gravity
     * */
    public CustomDialog setCustomContentGravity(int Gravity) {
        dialog_content_text.setGravity(Gravity);
        return  this;
    }
    /**
     * 设置内容文字 粗细
     * @param isBlod
     * */
    public CustomDialog setCustomContentBlod(boolean isBlod) {
        // true picks the default bold typeface and false the default normal one.
        dialog_content_text.setTypeface(Typeface.defaultFromStyle(isBlod?Typeface.BOLD:Typeface.NORMAL));
        return  this;
    }
    /**
     * 设置确定 button 信息 若空字符串 就隐藏整个view
     * @param requstText
     * */
    public CustomDialog  setCustomOkBtnText(String requstText) {
        // Hiding either button also hides the shared divider, so a single remaining button shows
        // no divider.
        if(requstText!=null&&requstText.equals("")){
            dialog_button_ok.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else{
            dialog_button_ok.setText(requstText);
        }
        return  this;
    }
    /**
     * 是否显示右上角关闭按钮
     * @param showCloseBtn
     * */
    public CustomDialog  showCloseBtn(boolean showCloseBtn) {
        if(showCloseBtn){
            dialog_close_btn.setVisibility(View.VISIBLE);
        }else{
            dialog_close_btn.setVisibility(View.GONE);
        }
        return  this;
    }
    /**
     * 设置确定 button 背景
     * @param bgId
     * */
    public CustomDialog  setCustomOkBtnBg(int bgId) {
        dialog_button_ok.setBackgroundResource(bgId);
        return  this;
    }
    /**
     * 设置确定 button 文字颜色
     * @param okBtnTextColor
     * */
    public CustomDialog  setCustomOkBtnTextColor(Context context,int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return  this;
    }
    /**
     * 设置取消 button 文字, 若空字符串 就隐藏整个view 和分割线
     * @param calcleText
     * */
    public CustomDialog  setCustomCancleBtnText(String calcleText) {
        if(calcleText!=null&&calcleText.equals("")){
            dialog_button_cancel.setVisibility(View.GONE);
            dialog_dividingline.setVisibility(View.GONE);
        }else{
            dialog_button_cancel.setText(calcleText);
        }
        return  this;
    }
    /**
     * 设置取消 button 按钮的weight
     * @param cancleBtnWeight
     * */
    public CustomDialog  setCustomCancleBtnWeight(float cancleBtnWeight) {
        // Weights of zero or less are ignored. The cast requires the button's parent to be a
        // LinearLayout; its share of space is this weight against the OK button's weight.
        if(cancleBtnWeight>0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_cancel.getLayoutParams();
            layoutParams.weight = cancleBtnWeight;
            dialog_button_cancel.setLayoutParams(layoutParams);
        }
        return  this;
    }
    /**
     * 设置确定 button 按钮的weight
     * @param okBtnWeight
     * */
    public CustomDialog setCustomOkBtnWeight(float okBtnWeight) {
        if(okBtnWeight>0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog_button_ok.getLayoutParams();
            layoutParams.weight = okBtnWeight;
            dialog_button_ok.setLayoutParams(layoutParams);
        }
        return  this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dialog's own onKeyDown is never called, and false is returned for every key and every
        // repeat count, so the repeat check does not change the result.
        if(keyCode==event.KEYCODE_BACK){
            int repCnt = event.getRepeatCount();
            if(0==repCnt){
                return false;
            }
        }
        return false;
    }
}
