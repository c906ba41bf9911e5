/*
 * Shows a full-screen guide overlay that steps through images. onCreate sizes the window to the
 * screen minus the status and navigation bars, finds the step images and two next buttons, and
 * loads the entry and exit animations. The first next button switches to the final step image and
 * brings up the second next button. The second one plays the exit animation, whose end handler
 * dismisses the dialog.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsabex.common.utils.StatusBarUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;

public class DrugGuideDialog extends Dialog {
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    private Activity activity;
    private ImageView step1Iv, step2Iv, step3Iv, step4Iv;
    private TextView nextBtn1, nextBtn2;

    public DrugGuideDialog(Activity activity) {
        super(activity, R.style.features_guide_dialog);
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_guide_layout);
        setCanceledOnTouchOutside(true);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = Util.getDisplayWidth(activity);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        int bottomNavigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        // Height is the real display height minus both system bars, e.g. 2340 - 80 - 130 = 2130px;
        // the -1 passed to setLayout is MATCH_PARENT width.
        layoutParams.height = Util.getRealDisplayHeight(activity) - statusBarHeight - bottomNavigationBarHeight;
        getWindow().setLayout(-1, layoutParams.height);

        step1Iv = dialogView.findViewById(R.id.step1_iv);
        step2Iv = dialogView.findViewById(R.id.step2_iv);
        step3Iv = dialogView.findViewById(R.id.step3_iv);
        step4Iv = dialogView.findViewById(R.id.step4_iv);
        nextBtn1 = dialogView.findViewById(R.id.next_btn1);
        nextBtn2 = dialogView.findViewById(R.id.next_btn2);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.anim_show);

        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.anim_dismiss);
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is posted so it runs after the animation callback has returned.
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        nextBtn1.setOnClickListener(clickListener);
        nextBtn2.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.next_btn1:
                    // Hides the first three step images, shows the fourth, and swaps in the second
                    // next button so that the next tap closes the guide.
                    step1Iv.setVisibility(View.INVISIBLE);
                    step2Iv.setVisibility(View.INVISIBLE);
                    step3Iv.setVisibility(View.INVISIBLE);
                    step4Iv.setVisibility(View.VISIBLE);
                    nextBtn1.setVisibility(View.INVISIBLE);
                    nextBtn2.setVisibility(View.VISIBLE);
                    break;
                case R.id.next_btn2:
                    // Closes through the exit animation; a touch outside instead cancels at once
                    // without it.
                    dialogView.startAnimation(dialogOutAnim);
                    break;
            }
        }
    };

    private void setStatusBar() {
    }

    @Override
    protected void onStart() {
        // Plays the entry animation every time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }


    //监听dialog返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}
