/*
 * Shows a bottom sheet where the doctor picks a preparation option and a package specification,
 * then reports external, brew_flag and the chosen package value. onCreate inflates the layout and
 * binds two three-column grids, each to a fixed list instance. setData then fills those lists
 * according to the supplier's state. State 1 offers recommended decoction modes. States 4–8 and 13
 * show packaging, and state 8 also offers internal versus external use. clickInterface1 and
 * clickInterface2 change the selections in place. The OK button then reads the selected package
 * from list2. show() must run before setData, because setData writes to views created in onCreate.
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

import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.PackageAdapter;
import com.dorsabex.zhiliaoyoufang.bean.PackModel;
import com.dorsabex.zhiliaoyoufang.bean.Supplier;

import java.util.ArrayList;
import java.util.List;

public class MethodChooseDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private ClickInterface clickInterface;
    private View view;
    private TextView title, tip1Tv, tip2Tv, tip3Tv, cancleBtn, okBtn; //标题、提示、按钮
    private RecyclerView recyclerView1, recyclerView2; //选择列表

    /**
     * Supplier state. 1 selects decoction-recommendation mode. 4, 5, 6, 7, 8 and 13 select
     * packaging mode, and 8 also shows the usage choice. Any other value leaves both lists empty.
     */
    private int state = 1;
    //单位:剂
    private int total_count = 1;
    //0-内服；1-外用
    private int external = 0;
    /**
     * These values equal the pack_id of the two state-1 options, so the selected option maps
     * straight to this field.
     */
    private int brew_flag = 0; //0-无；1-自煎；2-代煎
    private Supplier supplier;
    private PackageAdapter adapter1, adapter2;
    /**
     * Every package offered by the pharmacy. list2 is always a filtered view of it, selected by
     * usage.
     */
    private List<PackModel> sourceList = new ArrayList<>();
    private List<PackModel> list1 = new ArrayList<>();
    private List<PackModel> list2 = new ArrayList<>();
    private Handler mHandler = new Handler();

    public MethodChooseDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    public MethodChooseDialog setData(
            Supplier supplier,
            int total_count,
            int external,
            int brew_flag,
            List<PackModel> source
    ) {
        try {
            this.supplier = supplier;
            this.state = supplier.getState();
            this.total_count = total_count;
            this.external = external;
            //剂数不满足煎药要求时取消推荐
            if ((brew_flag == 2 && (supplier.getDefault_totle_num().getDj() == 0 || total_count < supplier.getDefault_totle_num().getDj())) ||
                (brew_flag == 1 && total_count < supplier.getDefault_totle_num().getZj())
            )
                brew_flag = 0;
            // The check above can reset brew_flag to 0 before it is stored. For example, with a
            // request for 代煎, a Dj minimum of 3 and a total_count of 2, 2 < 3 so the value becomes
            // 0. A Dj of 0 means the pharmacy has no 代煎 service and always resets the request. The
            // same applies to 自煎 against the Zj minimum.
            this.brew_flag = brew_flag;
            this.sourceList.addAll(Util.deepCopy(source));
            title.setText(state == 1 ? "推荐煎药方式" : "请选择包装类型");
            //初始化选择列表
            list1.clear();
            list2.clear();
            if (state == 1) {
                tip1Tv.setVisibility(View.VISIBLE);
                tip3Tv.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.VISIBLE);
                tip1Tv.setText("患者将根据您的建议，自行选择煎药方式。");
                // The third argument pre-selects the option whose pack_id matches brew_flag, so
                // none is selected when brew_flag is 0.
                list1.add(new PackModel("推荐代煎", 2, brew_flag == 2));
                list1.add(new PackModel("推荐自煎", 1, brew_flag == 1));
                adapter1.notifyDataSetChanged();
                tip2Tv.setVisibility(View.VISIBLE);
                tip2Tv.setText("当前药房支持以下代煎液规格");
                for (PackModel model : sourceList) {
                    // Usage 3 is kept for either use; otherwise usage must equal external + 1. For
                    // example, external 0 keeps usages 1 and 3, and external 1 keeps usages 2 and
                    // 3.
                    if (model.getUsage() == external + 1 || model.getUsage() == 3) {
                        list2.add(model);
                    }
                }
                adapter2.notifyDataSetChanged();
            } else if (state == 4 ||
                       state == 5 ||
                       state == 6 ||
                       state == 7 ||
                       state == 8 ||
                       state == 13
            ) {
                // In packaging mode the decoction hints are hidden. list1 is filled only for state
                // 8.
                tip1Tv.setVisibility(View.GONE);
                tip3Tv.setVisibility(View.GONE);
                if (state == 8) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    // pack_id 0 or 1 equals the external value, which clickInterface1 uses as
                    // position and as the pack_id + 1 filter.
                    list1.add(new PackModel("内服", 0, external == 0));
                    list1.add(new PackModel("外用", 1, external == 1));
                    adapter1.notifyDataSetChanged();
                } else
                    recyclerView1.setVisibility(View.GONE);
                tip2Tv.setVisibility(View.VISIBLE);
                tip2Tv.setText("当前药房支持以下包装规格");
                for (PackModel model : sourceList) {
                    if (model.getUsage() == external + 1 || model.getUsage() == 3) {
                        list2.add(model);
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        } catch (Exception ignore) {
        }
        // Any exception in the block is swallowed, for example views that are still null before
        // onCreate. Fields assigned before the failure keep their new values.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because show() and dismiss() animate its translationY.
        view = getLayoutInflater().inflate(R.layout.method_choose_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //初始化界面控件
        cancleBtn = findViewById(R.id.cancle_btn);
        title = findViewById(R.id.title_tv);
        okBtn = findViewById(R.id.ok_btn);
        tip1Tv = findViewById(R.id.tip1_tv);
        tip2Tv = findViewById(R.id.tip2_tv);
        tip3Tv = findViewById(R.id.tip3_tv);
        recyclerView1 = findViewById(R.id.recycler_view1);
        recyclerView2 = findViewById(R.id.recycler_view2);
        // Each adapter holds list1 or list2 itself, which is why setData and the click handlers
        // clear and refill those lists instead of replacing them.
        adapter1 = new PackageAdapter(list1);
        recyclerView1.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnClickInterface(clickInterface1);
        adapter2 = new PackageAdapter(list2);
        recyclerView2.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnClickInterface(clickInterface2);

        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons start the animated dismiss first. Only OK goes on to report a result.
        if (isShowing())
            dismiss();
        if (v.getId() == R.id.ok_btn) {
            // Stays 0 when no item in list2 is selected. If several are selected, the last one's
            // value wins.
            int pack_serial_number = 0;
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).isSelect()) {
                    pack_serial_number = list2.get(i).getValue();
                }
            }
            //返回内外服用，煎药方式，包装规格；0-内服；1-外用；brewFlag 0-无 1-自煎 2-代煎； pack_serial_number 包装规格值
            clickInterface.okBtnClickInterface(external, brew_flag, pack_serial_number);
        }
    }

    @Override
    public void show() {
        super.show();
        showAnimation();
    }

    private void showAnimation() {
        try {
            // Slides the sheet up from its own measured height to 0 over 300 ms.
            float bottom = view.getMeasuredHeight();
            ValueAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", bottom, 0);
            translationY.setDuration(300);
            translationY.start();
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void dismiss() {
        view.clearAnimation();
        float bottom = view.getMeasuredHeight();
        ValueAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, bottom);
        translationY.setDuration(300);
        translationY.start();
        //动画结束后再关闭对话框
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls the base dismiss directly; calling the override here would start the
                // slide-down and this delay again.
                MethodChooseDialog.super.dismiss();
            }
        }, 320);
    }

    public void setBtnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void okBtnClickInterface(int external, int brewFlag, int pack_serial_number);
    }

    PackageAdapter.ClickInterface clickInterface1 = new PackageAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            // State 1 toggles the decoction recommendation: index 0 is 代煎 (flag 2) and index 1 is
            // 自煎 (flag 1). Tapping the selected option clears brew_flag to 0.
            if (state == 1) {
                for (int i = 0; i < list1.size(); i++) {
                    if (i == position) {
                        if (list1.get(position).isSelect()) {
                            list1.get(position).setSelect(false);
                            brew_flag = 0;
                        } else if (position == 0) {
                            // A return leaves the loop and skips the adapter1 refresh at the end.
                            // Indices after position were not visited yet, so they keep their
                            // state.
                            if (supplier.getDefault_totle_num().getDj() == 0) {
                                ToastUtil.show("该药房暂不支持代煎");
                                return;
                            }
                            if (total_count < supplier.getDefault_totle_num().getDj()) {
                                ToastUtil.show("代煎药品仅支持" + supplier.getDefault_totle_num().getDj() + "剂及以上");
                                return;
                            }
                            brew_flag = 2;
                            list1.get(position).setSelect(true);
                        } else if (position == 1) {
                            // When i reaches 1, index 0 has already been deselected by the loop.
                            // If the count check fails, for example Zj 5 with total_count 3, the
                            // next line restores index 0's selection when brew_flag is still 2.
                            if (total_count < supplier.getDefault_totle_num().getZj()) {
                                ToastUtil.show("自煎药品仅支持" + supplier.getDefault_totle_num().getZj() + "剂及以上");
                                list1.get(0).setSelect(brew_flag == 2);
                                return;
                            }
                            brew_flag = 1;
                            list1.get(position).setSelect(true);
                        }
                    } else
                        list1.get(i).setSelect(false);
                }
            } else {
                // In the other states list1 is the single-choice internal/external list, and the
                // tapped index becomes external.
                for (PackModel model : list1)
                    model.setSelect(false);
                list1.get(position).setSelect(true);
                external = position;
                list2.clear();
                boolean isHasSelect = false;
                for (PackModel model : sourceList) {
                    // Rebuilds list2 with the same usage rule as setData, using the tapped
                    // option's pack_id + 1.
                    if (model.getUsage() == list1.get(position).getPack_id() + 1 || model.getUsage() == 3) {
                        list2.add(model);
                        if (model.isSelect())
                            isHasSelect = true;
                    }
                }
                // If no kept package is already selected, every package marked isDefault 1 is
                // selected, so more than one can end up selected.
                if (!isHasSelect)
                    for (PackModel model : list2) {
                        if (model.getIsDefault() == 1)
                            model.setSelect(true);
                    }
                adapter2.notifyDataSetChanged();
            }
            adapter1.notifyDataSetChanged();
        }
    };

    PackageAdapter.ClickInterface clickInterface2 = new PackageAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Single choice: clear every item, refresh them, then select and refresh only the
            // tapped item.
            for (PackModel model : list2)
                model.setSelect(false);
            adapter2.notifyDataSetChanged();
            list2.get(position).setSelect(true);
            adapter2.notifyItemChanged(position);
        }
    };
}
