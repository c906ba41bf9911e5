/*
 * Shows a bottom-anchored dialog with two lists: group entries, and the words of the selected
 * group. On creation it loads the groups through QueryWordsParentAsyncTask, marks the first as
 * selected, then loads that group's words through QueryWordsByTypeAsyncTask, keyed by its stype.
 * Tapping a group moves the selection and reloads the words. Tapping a word broadcasts its note
 * and dismisses. While the dialog is shown, a receiver for a refresh action reruns the group
 * query; show() registers it and dismiss() unregisters it, with mReceiverTag keeping the two calls
 * paired.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.EditCommonWordsActivity;
import com.dorsabex.zhiliaoyoufang.adapter.CommonWordsAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.GroupNameAdapter;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;
import com.dorsabex.zhiliaoyoufang.database.commonwords.QueryWordsByTypeAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.QueryWordsParentAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 常用备注词
 */
public class CommonWordsDialog extends Dialog implements View.OnClickListener {


    /**
     * Context for the database, dp conversion, receiver registration, broadcasts and starting the
     * editor.
     */
    private final Activity activity;
    private View view;

    private LinearLayout backBtn;
    private TextView editBtn;

    private RecyclerView groupNameRv;
    private RecyclerView wordsRv;

    public CommonWordsDialog(Activity activity) {
        super(activity, R.style.shareDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because it is also the target of the slide-in and slide-out animations.
        view = getLayoutInflater().inflate(R.layout.common_words_dialog, null);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);


        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is fixed at 405 dp, converted to pixels for this screen, and the width fills
        // the window.
        wl.height = Util.dp2px(activity, 405);
        window.setAttributes(wl);

        backBtn = findViewById(R.id.back_btn);
        editBtn = findViewById(R.id.edit_btn);

        groupNameRv = findViewById(R.id.group_name_rv);
        wordsRv = findViewById(R.id.words_rv);

        // Both adapters hold groupNameList and wordsDataList, and the query callbacks change these
        // lists in place before notifying. Assigning new lists to the fields would stop the
        // adapters from seeing updates.
        groupNameAdapter = new GroupNameAdapter(groupNameList);
        groupNameAdapter.setDrugTypeInterface(groupNameInterface);
        groupNameRv.setAdapter(groupNameAdapter);
        groupNameRv.setLayoutManager(new LinearLayoutManager(activity));

        commonWordsAdapter = new CommonWordsAdapter(activity, wordsDataList, false);
        commonWordsAdapter.setCommonWordsInterface(wordsListInterface);
        wordsRv.setAdapter(commonWordsAdapter);
        wordsRv.setLayoutManager(new LinearLayoutManager(activity));


        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        // Loading is asynchronous, so both lists stay empty until the callbacks run.
        initCommonWordsData();
    }


    private void initCommonWordsData() {
        QueryWordsParentAsyncTask queryAllWordsAsyncTask = new QueryWordsParentAsyncTask(
                WordsDataBase.getInstance(activity).getWordsDao(),
                new QueryWordsParentAsyncTask.QueryAllResponse() {
                    @Override
                    public void queryFinish(List<WordsDatabaseModel> wordsList) {
                        // An empty result returns early and leaves any groups and words already
                        // shown in place; it also keeps get(0) below from failing on an empty
                        // list.
                        if (wordsList.size() == 0) {
                            return;
                        }
                        groupNameList.clear();
                        groupNameList.addAll(wordsList);
                        // Only index 0 is touched, so the first group becomes selected and the
                        // others keep whatever flag the query returned.
                        for (int i = 0; i < groupNameList.size(); i++) {
                            if (i == 0) {
                                groupNameList.get(0).setSelect(true);
                            }
                        }
                        groupNameAdapter.notifyDataSetChanged();

                        // Words are requested only after the groups arrive, so the word list
                        // always follows the group that was just selected.
                        queryWordsData(groupNameList.get(0).getStype());
                    }
                });
        queryAllWordsAsyncTask.execute();
    }

    /**
     * @Description: 根据分类查询
     * @Param:
     * @return:
     */
    private void queryWordsData(int stype) {
        // stype is passed to execute(); the callback replaces the whole word list with the result.
        QueryWordsByTypeAsyncTask queryAllWordsByTypeAsyncTask = new QueryWordsByTypeAsyncTask(
                WordsDataBase.getInstance(activity).getWordsDao(),
                new QueryWordsByTypeAsyncTask.QueryAllResponse() {
                    @Override
                    public void queryFinish(List<WordsDatabaseModel> wordsList) {
                        wordsDataList.clear();
                        wordsDataList.addAll(wordsList);
                        commonWordsAdapter.notifyDataSetChanged();
                    }
                });
        queryAllWordsByTypeAsyncTask.execute(stype);
    }

    /**
     * Delays the real dismiss until the slide-out animation has had time to finish.
     */
    private Handler mHandler = new Handler();
    List<WordsDatabaseModel> groupNameList = new ArrayList<>();
    private GroupNameAdapter groupNameAdapter;

    /**
     * Clears every selection flag, marks the tapped group, redraws, then reloads words for that
     * group's stype.
     */
    GroupNameAdapter.DrugTypeInterface groupNameInterface = new GroupNameAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            clearGroupNameChooseState();
            groupNameList.get(position).setSelect(true);
            groupNameAdapter.notifyDataSetChanged();
            queryWordsData(groupNameList.get(position).getStype());
        }
    };

    /**
     * @Description: 清空选中状态
     * @Param:
     * @return:
     */
    private void clearGroupNameChooseState() {
        for (int i = 0; i < groupNameList.size(); i++) {
            groupNameList.get(i).setSelect(false);
        }
    }

    List<WordsDatabaseModel> wordsDataList = new ArrayList<>();
    private CommonWordsAdapter commonWordsAdapter;

    CommonWordsAdapter.CommonWordsInterface wordsListInterface = new CommonWordsAdapter.CommonWordsInterface() {
        @Override
        public void onItemClickListener(int position) {
            Intent intent = new Intent();
            // The note text travels in the "commonWord" extra under this action; only receivers
            // registered for the same action string get it.
            intent.setAction("com.dorsabex.zhiliaoyoufang.inputCommonWordsReceiver");

            intent.putExtra("commonWord", wordsDataList.get(position).getNote());
            activity.sendBroadcast(intent);

            dismiss();
        }

        @Override
        public void deleteBtnClickListener(int position) {

        }
    };


    @Override
    public void show() {
        super.show();
        showAnimation();

        // The flag stops a second registration when show() is called again without a dismiss in
        // between.
        if (!mReceiverTag) {
            // 注册刷新常用备注词广播接收者
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.dorsabex.zhiliaoyoufang.refreshCommonWordsReceiver");
            activity.registerReceiver(refreshReceiver, intentFilter);
            mReceiverTag = true;
        }
    }

    @Override
    public void dismiss() {
        try {
            // 动画消失
            view.clearAnimation();
            // Slides the view down by one display height over 250 ms; the posted super.dismiss
            // waits the same 250 ms so the window stays until the slide ends.
            ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0,
                    Util.getDisplayHeight(activity)).setDuration(250);
            animator.start();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonWordsDialog.super.dismiss();
                }
            }, 250);

            // Unregistering happens at once, not after the delay, so refresh broadcasts sent
            // during the slide-out are not received.
            if (refreshReceiver != null && mReceiverTag) {
                activity.unregisterReceiver(refreshReceiver);
                mReceiverTag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAnimation() {
        try {
            // Mirrors dismiss: starts one display height below its place and rises to 0 over 250
            // ms.
            ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", Util.getDisplayHeight(activity), 0).setDuration(250);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean mReceiverTag = false;   //广播接受者标识
    /**
     * 刷新常用备注词广播接收者
     */
    private RefreshReceiver refreshReceiver = new RefreshReceiver();

    /**
     * Reloading the groups resets the selection to the first group and reloads its words, even if
     * another group was selected.
     */
    protected class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initCommonWordsData();
        }
    }

    /**
     * Left empty, so the back key does nothing; the dialog closes through the back button, an
     * outside touch or a word pick.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // The isShowing check avoids running the slide-out and unregister logic on a
                // dialog that is not shown.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.edit_btn:
                // The dialog stays open behind the editor; a refresh broadcast received while it
                // is still shown reloads its lists.
                Intent intent = new Intent(activity, EditCommonWordsActivity.class);
                activity.startActivity(intent);
                break;
        }

    }
}
