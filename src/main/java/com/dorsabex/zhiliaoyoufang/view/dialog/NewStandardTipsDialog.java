/*
 * Shows a list of Medicals rows, drawn by NewStandardTipsAdapter with a multiple supplied by the
 * caller, in a height-capped RecyclerView with OK and cancel buttons. onCreate finds the views and
 * loads the shared in and out animations, and onStart plays the in-animation. Either button plays
 * the out-animation. When it ends, the dismissal is posted and the listener receives one of its
 * two callbacks, chosen by the button that was pressed. Both the listener and the onCreate views
 * must exist before a button is pressed or setData is called.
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
import com.dorsabex.zhiliaoyoufang.adapter.NewStandardTipsAdapter;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;

import java.util.ArrayList;
import java.util.List;

public class NewStandardTipsDialog extends Dialog {

    private TextView dialog_button_cancel,dialog_button_ok;
    private MaxHeightRecyclerView recyclerView;

    private CustomDialogOnClickListener customDialogOnClickListener;
    private View dialogView;
    private AnimationSet dialogInAnim;
    private AnimationSet dialogOutAnim;
    private Context context;
    private NewStandardTipsAdapter adapter;

    /**
     * Starts empty and becomes "ok_btn" or "cancle_btn" on a click. At the animation end, any
     * value other than "ok_btn" counts as cancel.
     */
    private String DISSMISS_TYPE = "";

    /**
     * The dialog's own copy of the rows; setData refills it and builds a new adapter on it.
     */
    private List<Medicals> list = new ArrayList<>();
    public NewStandardTipsDialog(Context context) {
        super(context, R.style.costom_dialog);
        this.context = context;
    }

    /**
     * One method is invoked per end of the out-animation: okBtnOnClickLinster after the OK button,
     * cancelBtnOnClickLinster otherwise.
     */
    public interface CustomDialogOnClickListener{
        void okBtnOnClickLinster();
        void cancelBtnOnClickLinster();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.newstandard_dialog_layout);
            setCanceledOnTouchOutside(false);
            dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
            dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
            // Uses the same list view id as OverweightTipsDialog.
            recyclerView = (MaxHeightRecyclerView) findViewById(R.id.overweeight_rv);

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
                    // Posted, so the dismissal runs after this callback returns, by which time the
                    // listener below has already been called.
                    dialogView.post(new Runnable() {
                        @Override
                        public void run() {
                            NewStandardTipsDialog.super.dismiss();
                        }
                    });
                    // The listener is not checked for null here, so setOnClickListener must be
                    // called before either button is pressed.
                    if(DISSMISS_TYPE.equals("ok_btn"))
                        customDialogOnClickListener.okBtnOnClickLinster();
                    else {
                        customDialogOnClickListener.cancelBtnOnClickLinster();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.startAnimation(dialogOutAnim);
                    // Written right after startAnimation; the end callback fires on a later frame
                    // and so sees "cancle_btn".
                    DISSMISS_TYPE = "cancle_btn";
                }
            });
            dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.startAnimation(dialogOutAnim);
                    // Likewise set after the animation starts; onAnimationEnd reads "ok_btn" and
                    // picks the OK callback.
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
        // Plays the in-animation on the content frame each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    /**
     * multiple is passed unchanged to the adapter. data must be non-null, and onCreate must have
     * run, because recyclerView is assigned there.
     */
    public NewStandardTipsDialog setData(List<Medicals> data, double multiple){
        list.clear();
        list.addAll(data);
        // Each call builds a new adapter and layout manager, so the new rows replace the previous
        // ones instead of being appended.
        adapter = new NewStandardTipsAdapter(list,multiple);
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
