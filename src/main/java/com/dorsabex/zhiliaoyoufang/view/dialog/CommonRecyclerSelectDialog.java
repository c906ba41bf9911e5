/*
 * Shows a bottom sheet with a grid of LabelModel items that the user toggles, and writes the
 * choices back only when OK is tapped. setData fills a working list from the caller's items and
 * keeps the caller's own items in sourceList beside it. Taps reach the adapter's LabelInterface
 * and flip flags in the working list. OK copies each flag back by index and then calls
 * ClickInterface. show and dismiss slide the content in and out, and the base dismiss is delayed
 * until the slide has ended.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.CommonRecyclerSelectAdapter;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class CommonRecyclerSelectDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private View view;
    private TextView cancleBtn;
    private TextView title;
    private TextView okBtn;
    private TextView tipsTv;
    private RecyclerView recyclerView;
    private CommonRecyclerSelectAdapter adapter;
    private ClickInterface clickInterface;
    /**
     * Column count of the grid; the constructor always replaces this initial 2.
     */
    private int spanCount = 2;

    public CommonRecyclerSelectDialog(Context context, int spanCount) {
        super(context, R.style.shareDialog);
        this.context = context;
        this.spanCount = spanCount;
    }

    /**
     * list is the copy shown and toggled in the grid, and sourceList holds the caller's LabelModel
     * objects, whose flags are set from list only on OK.
     */
    private List<LabelModel> list = new ArrayList<>();
    private List<LabelModel> sourceList = new ArrayList<>();

    /**
     * Must run after onCreate, because adapter is created there. If Util.deepCopy throws, list has
     * already been cleared, so the grid shows nothing and the OK loop runs zero times.
     */
    public CommonRecyclerSelectDialog setData(List<LabelModel> list) {
        sourceList.clear();
        sourceList.addAll(list);
        try {
            this.list.clear();
            this.list.addAll(Util.deepCopy(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.common_recycler_select_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        cancleBtn = (TextView) findViewById(R.id.cancle_btn);
        title = (TextView) findViewById(R.id.title_tv);
        okBtn = (TextView) findViewById(R.id.ok_btn);
        tipsTv = (TextView) findViewById(R.id.tips_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        // The adapter holds list itself, so setData's clear, addAll and notifyDataSetChanged
        // refresh the grid without a new adapter.
        adapter = new CommonRecyclerSelectAdapter(list);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setLabelInterface(labelInterface);
        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    CommonRecyclerSelectAdapter.LabelInterface labelInterface = new CommonRecyclerSelectAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Each tap flips one item's flag and redraws only that cell.
            list.get(position).setSelect(!list.get(position).isSelect());
            adapter.notifyItemChanged(position);
        }
    };

    @Override
    public void onClick(View v) {

        // Either button starts the slide-out first; cancel does nothing more than that.
        if (isShowing()) dismiss();
        switch (v.getId()) {
            case R.id.ok_btn:
                // Copies the flags back by index, which relies on list and sourceList holding
                // matching items in the same order, as setData builds them. For example, toggling
                // item 1 in the grid sets sourceList.get(1) to the same flag. A ClickInterface
                // must be set before OK is tapped.
                for (int i = 0; i < list.size(); i++) {
                    sourceList.get(i).setSelect(list.get(i).isSelect());
                }
                clickInterface.okBtnClickInterface();
                break;
        }


    }

    public CommonRecyclerSelectDialog setCustomTitle(String title) {
        // Like setCusotmTips, this works only once onCreate has found the views.
        this.title.setText(title);
        return this;
    }

    public CommonRecyclerSelectDialog setCusotmTips(String tips) {
        // A value that StringUtils.isNull accepts hides the tips line; a later non-empty value
        // shows it again.
        if (StringUtils.isNull(tips)) {
            tipsTv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(tips);
        }
        return this;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so view exists before the animation is
        // scheduled.
        super.show();
        showAnimation();
    }

    //弹窗显示动画效果
    private void showAnimation() {
        try {
            // Slides up from its own measured height to its resting place over 300 ms, once it has
            // been laid out.
            view.post(() -> {
                ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view
                    .getMeasuredHeight(), 0f);
                animator.setDuration(300);
                animator.start();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹窗消失的动画效果；
    @Override
    public void dismiss() {
        // Slides down by the measured height in 300 ms and closes the window 20 ms later, so the
        // base dismiss runs after the slide has finished. Dialog's cancel from back or an outside
        // tap also ends up here.
        view.clearAnimation();
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view
            .getMeasuredHeight());
        animator.setDuration(300);
        animator.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonRecyclerSelectDialog.super.dismiss();
            }
        }, 320);
    }

    /**
     * Created while the dialog is constructed, so it posts to that thread's Looper.
     */
    private Handler mHandler = new Handler();

    public void setBtnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void okBtnClickInterface();
    }

}
