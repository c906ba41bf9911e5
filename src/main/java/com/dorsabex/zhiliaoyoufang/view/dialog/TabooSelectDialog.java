/*
 * A bottom-sheet dialog for picking dietary taboos, with two tabs switched by a radio group: a
 * grid of toggleable labels and a list of saved common taboos loaded from the local database.
 * Labels from setData are kept twice: the caller's objects in sourceList and deep copies in list,
 * which the grid edits. Pressing OK copies each copy's flag back onto the caller's label by index
 * and reports whether the "save as common" toggle is on. Tapping a saved entry instead selects
 * caller labels by matching text and reports false. Deleting a saved entry goes to the server
 * first and then to the local database. Both show and dismiss animate the content view sliding
 * vertically.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.CommonRecyclerSelectAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.CommonTabooAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;
import com.dorsabex.zhiliaoyoufang.bean.LabelModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.constant.Constants;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.DeleteTabooAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.QueryAllTabooAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commontaboo.TabooDataBase;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TabooSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Gets the result on OK and on a common-taboo pick; both paths call it without a null check,
     * so setBtnClickInterface must run before either can happen.
     */
    private ClickInterface clickInterface;
    private final Activity context;
    private TextView cancleBtn, okBtn,tipsTv;
    private RadioGroup tabooRg;
    private RadioButton tabooRb1, tabooRb2;
    //自定义忌口选择
    //常用忌口选择
    private LinearLayout tabooSelectParent,saveCommonTabooBtn;
    private View saveCommonTabooBtnIcon;
    private TextView saveCommonTabooBtnText;
    private RecyclerView recyclerView,commonTabooRv;
    /**
     * Number of grid columns; the constructor always replaces the default of 2.
     */
    private int spanCount = 2;
    /**
     * Working deep copies shown by the grid adapter; label taps change only these, so cancelling
     * leaves the caller's labels untouched.
     */
    private List<LabelModel> list = new ArrayList<>();
    /**
     * The caller's own label objects, written only on OK or when a saved common taboo is picked.
     */
    private List<LabelModel> sourceList = new ArrayList<>();
    private CommonRecyclerSelectAdapter adapter;

    private CommonTabooAdapter commonTabooAdapter;
    private List<CommonTabooModel> commonTabooList = new ArrayList<>();

    public TabooSelectDialog(Activity context, int spanCount) {
        super(context, R.style.shareDialog);
        this.context = context;
        this.spanCount = spanCount;
    }

    /**
     * adapter is created in onCreate, so this must be called after the dialog has been created
     * (after show()), and likewise for setCusotmTips.
     */
    public TabooSelectDialog setData(List<LabelModel> list) {
        sourceList.clear();
        sourceList.addAll(list);
        try {
            this.list.clear();
            // If the deep copy throws, the error is only printed and the grid stays empty while
            // sourceList already holds the new labels.
            this.list.addAll(Util.deepCopy(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    CommonRecyclerSelectAdapter.LabelInterface labelInterface = new CommonRecyclerSelectAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            LabelModel label = list.get(position);
            // Flips the flag on the copy; the caller's label is updated only when OK is pressed.
            label.setSelect(list.get(position).isSelect() ? false : true);
            adapter.notifyItemChanged(position);
        }
    };

    CommonTabooAdapter.TabooInterface tabooInterface = new CommonTabooAdapter.TabooInterface() {
        @Override
        public void onItemClickListener(int position) {
            // A label is selected when its name appears anywhere in the saved text and cleared
            // otherwise. For example, with saved text "spicy,seafood" and labels spicy, seafood
            // and dairy, the first two become selected.
            String saveTaboo = commonTabooList.get(position).getAbstain();
            for (int i = 0; i < list.size(); i++) {
                if (saveTaboo.contains(sourceList.get(i).getLabelName())) {
                    sourceList.get(i).setSelect(true);
                } else {
                    sourceList.get(i).setSelect(false);
                }
            }

            // Reports false because picking a saved entry never re-saves it, whatever the toggle
            // shows.
            clickInterface.okBtnClickInterface(false);
            ToastUtil.show("添加成功");

            if (TabooSelectDialog.this.isShowing()) {
                dismiss();
            }
        }

        @Override
        public void onItemDeleteListener(int position) {
            deleteCommonTaboo(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because showAnimation and dismiss animate this root view.
        view = getLayoutInflater().inflate(R.layout.taboo_select_dialog, null);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Pins the window to the bottom edge at full width, with height taken from its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        cancleBtn = findViewById(R.id.cancle_btn);
        okBtn = findViewById(R.id.ok_btn);

        tabooRg = findViewById(R.id.taboo_rg);
        tabooRb1 = findViewById(R.id.taboo_rb1);
        tabooRb2 = findViewById(R.id.taboo_rb2);
        tabooSelectParent = findViewById(R.id.taboo_select_parent_layout);
        tipsTv = findViewById(R.id.tips_tv);
        saveCommonTabooBtn = findViewById(R.id.save_common_taboo_btn);
        saveCommonTabooBtnIcon = findViewById(R.id.save_common_taboo_btn_icon);
        saveCommonTabooBtnText = findViewById(R.id.save_common_taboo_btn_text);


        recyclerView = findViewById(R.id.recycler_view);
        commonTabooRv = findViewById(R.id.common_taboo_rv);

        tabooRg.setOnCheckedChangeListener(onCheckedChangeListener);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        adapter = new CommonRecyclerSelectAdapter(list);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setLabelInterface(labelInterface);

        commonTabooAdapter = new CommonTabooAdapter(commonTabooList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        commonTabooRv.setLayoutManager(linearLayoutManager);
        commonTabooRv.setAdapter(commonTabooAdapter);
        commonTabooAdapter.setTabooInterface(tabooInterface);

        saveCommonTabooBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // The saved list is filled asynchronously; until the query finishes the second tab shows
        // no rows.
        getTabooData();
    }

    private void getTabooData() {
        QueryAllTabooAsyncTask queryAllTabooAsyncTask = new QueryAllTabooAsyncTask(TabooDataBase.getInstance(context).getTabooDao(), new QueryAllTabooAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<CommonTabooModel> commonTabooModels) {
                // Appends the rows in reverse order of the query result, so rows A, B, C are shown
                // as C, B, A. The list is not cleared first.
                for (int i = commonTabooModels.size()-1; i >= 0; i--) {
                    commonTabooList.add(commonTabooModels.get(i));
                }
                commonTabooAdapter.notifyDataSetChanged();
            }
        });
        queryAllTabooAsyncTask.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                if (TabooSelectDialog.this.isShowing()) {
                    dismiss();
                }
                break;
            case R.id.ok_btn:
                // dismiss only starts the slide-out; the real dismissal is delayed, so the
                // copy-back and callback below still run with the dialog on screen.
                if (TabooSelectDialog.this.isShowing()) {
                    dismiss();
                }
                // The copy-back pairs entries by index, relying on list being a same-order copy of
                // sourceList.
                for (int i = 0; i < list.size(); i++) {
                    sourceList.get(i).setSelect(list.get(i).isSelect());
                }
                clickInterface.okBtnClickInterface(saveState);
                break;
            case R.id.save_common_taboo_btn:
                // Users with the assistant login type cannot mark the selection to be saved.
                if (User.getInstance().getLoginType(context) == Constants.LOGIN_TYPE_ASSISTANT) {
                    ToastUtil.show("医助身份不能使用");
                    return;
                }
                saveCommonTaboo();
                break;
        }
    }

    /**
     * Toggled by each press of the save button and never reset, so it keeps its value across shows
     * of the same dialog.
     */
    private boolean saveState = false;

    private void saveCommonTaboo() {
        saveState = !saveState;
        // The button's background, icon, text colour and weight all follow saveState, so the four
        // branches must stay in step.
        saveCommonTabooBtn.setBackgroundResource(saveState ? R.drawable.stroke_dc6142_16_bg : R.drawable.stroke_e5e5e5_16_bg);
        saveCommonTabooBtnIcon.setBackgroundResource(saveState ? R.drawable.gou_xuan_checked : R.drawable.gou_xuan_no_check);
        saveCommonTabooBtnText.setTextColor(ContextCompat.getColor(context, saveState ? R.color._dc6142 : R.color._666666));
        saveCommonTabooBtnText.setTypeface(Typeface.defaultFromStyle(saveState ? Typeface
                .BOLD : Typeface.NORMAL));
    }

    /**
     * The row leaves the list only after the server delete succeeds and the local database delete
     * finishes, in that order. The item is captured at call time, so later list changes do not
     * affect which row is removed.
     */
    private void deleteCommonTaboo(final int position) {
        final CommonTabooModel item = commonTabooList.get(position);
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("da_id", item.getDa_id());
        // The da_id goes through SecurityUtils.createParams, and the result is sent as the request
        // parameters.
        PostRequest<String> request = OkGo.<String>post("https://service.example/app/drug/del-abstain").params(SecurityUtils.createParams
                (context, treeMap));
        request.execute(new StringCallback<String>(context) {
            @Override
            public void onSuccess(Response<String> response) {
                DeleteTabooAsyncTask deleteTabooAsyncTask = new DeleteTabooAsyncTask(TabooDataBase.getInstance(context).getTabooDao(), new DeleteTabooAsyncTask.DeleteResponse() {
                    @Override
                    public void deleteFinish() {
                        commonTabooList.remove(item);
                        commonTabooAdapter.notifyDataSetChanged();
                    }
                });
                // This uses the item captured when the delete started, and deleteFinish removes
                // that same item in the later callback.
                deleteTabooAsyncTask.execute(item);
            }

            @Override
            public void onError(Response<String> response) {
                // On failure nothing is removed, so the row stays in the list and in the database.
                super.onError(response);
            }
        });
    }


    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The first tab shows the label grid and hides the saved list; the two tabs swap these
            // views and their title styles.
            if (checkedId == tabooRb1.getId()) {
                tabooSelectParent.setVisibility(View.VISIBLE);
                commonTabooRv.setVisibility(View.GONE);
                tabooRb1.setTextAppearance(R.style.taboo_title_select);
                tabooRb2.setTextAppearance(R.style.taboo_title_normal);
                tabooRb1.setTextColor(ContextCompat.getColor(context, R.color._333333));
                tabooRb2.setTextColor(ContextCompat.getColor(context, R.color._666666));
            } else if (checkedId == tabooRb2.getId()) {
                if (User.getInstance().getLoginType(context) == Constants.LOGIN_TYPE_ASSISTANT) {
                    // Checking the first button fires this listener again with its id, which
                    // restyles the first tab before the toast appears.
                    group.check(tabooRb1.getId());
                    ToastUtil.show("医助身份不能使用");
                    return;
                }
                tabooSelectParent.setVisibility(View.GONE);
                commonTabooRv.setVisibility(View.VISIBLE);
                tabooRb1.setTextAppearance(R.style.taboo_title_normal);
                tabooRb2.setTextAppearance(R.style.taboo_title_select);
                tabooRb1.setTextColor(ContextCompat.getColor(context, R.color._666666));
                tabooRb2.setTextColor(ContextCompat.getColor(context, R.color._333333));
            }
        }
    };

    public TabooSelectDialog setCusotmTips(String str) {
        // Hides the tip view when StringUtils.isNull reports the text as null; otherwise shows it
        // with the given text.
        if (StringUtils.isNull(str)) {
            tipsTv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(str);
        }
        return this;
    }

    public void setBtnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;

    }

    /**
     * save carries saveState when OK is pressed and is false when a saved common taboo is picked.
     */
    public interface ClickInterface {
        void okBtnClickInterface(boolean save);
    }

    private View view;

    @Override
    public void show() {
        super.show();
        showAnimation();
    }


    /**
     * dialog显示动画
     */
    private void showAnimation() {
        // The slide-up is posted to the view so it runs after layout, when the measured height is
        // known. With a height of 600 px, the view starts 600 px lower and moves to 0 over 300 ms.
        try {
            // The view slides up from its own measured height to 0, once it has been laid out.
            view.post(() -> {
                ObjectAnimator rvAnim = ObjectAnimator.ofFloat(view, "translationY",
                        view.getMeasuredHeight(), 0);
                rvAnim.setDuration(300);
                rvAnim.start();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no arguments, so it posts to the Looper of the thread that builds the dialog.
     */
    private Handler mHandler = new Handler();

    @Override
    public void dismiss() {
        view.clearAnimation();
        ObjectAnimator rvAnim = ObjectAnimator.ofFloat(view, "translationY",
                0, view.getMeasuredHeight());
        rvAnim.setDuration(300);
        rvAnim.start();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TabooSelectDialog.super.dismiss();
            }
        }, 320);
    }
}
