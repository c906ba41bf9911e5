/*
 * A bottom sheet that lists RadioModel options in a four-column grid and reports the title of the
 * one tapped. onCreate builds the adapter over the field list, so setData must follow it, and
 * show, which animates the sheet up from below. A tap marks one item as the only selected one,
 * sends its title to the ClickInterface, and closes the sheet after 400 ms. dismiss slides the
 * sheet down and only really closes it once that slide ends.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StatusBarUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.BrewSelectAdapter;
import com.dorsabex.zhiliaoyoufang.bean.RadioModel;

import java.util.ArrayList;
import java.util.List;

public class BrewSelectDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private List<RadioModel> list = new ArrayList<>();
    private BrewSelectAdapter adapter;
    private final Activity activity;
    private TextView cancleBtn;
    private View view;
    private Handler mHandler = new Handler();
    private ClickInterface clickInterface;

    public BrewSelectDialog(Activity activity) {
        super(activity, R.style.shareDialog);
        this.activity = activity;
    }

    /**
     * Clears and refills the list in place rather than replacing it, so the list given to the
     * adapter in onCreate is the one changed; it fails if called before onCreate has created the
     * adapter.
     */
    public BrewSelectDialog setData(List<RadioModel> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in view, because both animations move this exact view.
        view = getLayoutInflater().inflate(R.layout.brew_select_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        cancleBtn = findViewById(R.id.cancle_btn);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        adapter = new BrewSelectAdapter(list);
        //设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setBrewInterface(brewInterface);

        cancleBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is wired to this listener; isShowing keeps a second tap from
        // running the slide-out again.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    /**
     * 展示上滑动画
     */
    private void showAnimation() {
        try {
            //开启属性动画，先调出来
            if (view.getMeasuredHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
            animator.setDuration(300);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        int navigationBarHeight = StatusBarUtil.getNavigationBarHeight(activity);
        int realDisplayHeight = Util.getRealDisplayHeight(activity);
        // Slides the view down by the screen height minus the status and navigation bars, far
        // enough to leave the screen whatever the sheet's height.
        int measuredHeight = realDisplayHeight - statusBarHeight - navigationBarHeight;
        view.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, measuredHeight);
        animator.setDuration(400);
        animator.start();
        // Delays the real dismiss until the 400 ms slide has finished, so the window is not
        // removed mid-animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BrewSelectDialog.super.dismiss();
            }
        }, 400);
    }

    public void setBrewClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void brewClickInterface(String brew);
    }

    BrewSelectAdapter.BrewInterface brewInterface = new BrewSelectAdapter.BrewInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Clears every other selection first, so at most one item is marked at a time.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    list.get(i).setSelect(false);
                    adapter.notifyItemChanged(i);
                }
            }
            list.get(position).setSelect(true);
            adapter.notifyItemChanged(position);
            // Throws if setBrewClickInterface was never called. The sheet then waits 400 ms before
            // dismiss starts its own 400 ms slide.
            clickInterface.brewClickInterface(list.get(position).getTitle());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BrewSelectDialog.this.dismiss();
                }
            }, 400);
        }
    };
}
