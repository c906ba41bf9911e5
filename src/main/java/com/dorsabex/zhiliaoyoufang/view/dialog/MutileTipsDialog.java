/*
 * Shows a list of ErrorMessageModel rows in a height-capped RecyclerView under an optional title,
 * with a single OK button. onCreate inflates the layout, finds the views and loads the shared in
 * and out animations. onStart plays the in-animation. The OK button plays the out-animation, and
 * when it ends the dialog is dismissed and the registered listener is called. setData and
 * setCustomTitleText write to views that are found in onCreate, so they work only after show() has
 * run it.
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
import com.dorsabex.zhiliaoyoufang.adapter.MutileTipsAdapter;
import com.dorsabex.zhiliaoyoufang.bean.ErrorMessageModel;

import java.util.ArrayList;
import java.util.List;

public class MutileTipsDialog extends Dialog {

    private TextView title,dialog_button_ok;
    private MaxHeightRecyclerView recyclerView;

    private CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private Context context;
    private MutileTipsAdapter adapter;

    /**
     * Records which control started the out-animation. It is read only in onAnimationEnd, where
     * "ok_btn" is the only value that leads to the listener call.
     */
    private String DISSMISS_TYPE = "";

    /**
     * The dialog's own copy of the rows handed to setData; the adapter is built on this list, not
     * on the caller's.
     */
    private List<ErrorMessageModel> list = new ArrayList<>();
    public MutileTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }
    @SuppressWarnings("WeakerAccess")
    public interface CustomDialogOnClickListener{
        void okBtnOnClickLinster();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mutile_tips_dialog_layout);
            // Outside touches do not close this dialog; the OK button's handler is the only code
            // here that starts the out-animation.
            setCanceledOnTouchOutside(false);
            title = (TextView) findViewById(R.id.title_tv);
            recyclerView = (MaxHeightRecyclerView) findViewById(R.id.tips_rv);
            dialog_button_ok = findViewById(R.id.dialog_button_ok);

            // The window's content frame is the view both animations run on, so the whole dialog
            // body animates as one view.
            dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
            dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                    R.anim.custom_dialog_in);
            dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                    R.anim.custom_dialog_out);
            dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismissal is posted to the view's queue instead of running inside the
                    // animation callback, so the listener call below happens before the window is
                    // removed. MutileTipsDialog.super.dismiss is Dialog's own dismiss.
                    dialogView.post(new Runnable() {
                        @Override
                        public void run() {
                            MutileTipsDialog.super.dismiss();
                        }
                    });
                    // Any dismissal not started by the OK button stops here without telling the
                    // listener.
                    if(!DISSMISS_TYPE.equals("ok_btn"))
                        return;
                    customDialogOnClickListener.okBtnOnClickLinster();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.startAnimation(dialogOutAnim);
                    // Setting the type after startAnimation still works, because onAnimationEnd
                    // fires on a later frame and reads "ok_btn" by then.
                    DISSMISS_TYPE = "ok_btn";
                }
            });
        }

    /**
     * 给按钮添加点击事件
     * @param customDialogOnClickListener
     */
    public void setOnClickListener(CustomDialogOnClickListener customDialogOnClickListener){
        this.customDialogOnClickListener = customDialogOnClickListener;
    }

    @Override
    protected void onStart(){
        // Replays the in-animation each time the dialog starts, for example on every show() after
        // an earlier dismiss.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * 设置自定义标题文字
     * @param titleText
     * @return
     */
    public MutileTipsDialog setCustomTitleText(String titleText){
        // Only an exact empty string hides the title. A null value goes to setText and leaves the
        // title visible, as any non-empty text does.
        if(titleText != null && titleText.equals("")){
            title.setVisibility(View.GONE);
        }else {
            title.setText(titleText);
        }
        return this;
    }

    public MutileTipsDialog setData(List<ErrorMessageModel> data){
        // Clearing and then adding copies the rows, so later changes to the caller's list do not
        // reach the dialog; a null argument throws here.
        list.clear();
        list.addAll(data);
        // Each call sets a new adapter and LinearLayoutManager, so a second call replaces the
        // earlier rows instead of appending to them.
        adapter = new MutileTipsAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this override reports no key press as handled.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){

        }
        return false;
    }

}
