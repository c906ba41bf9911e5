/*
 * Lets the user browse and edit grouped quick-reply entries: the group list is read from the local
 * word database, and choosing a group fills the entry list with rows of that group's stype. Add,
 * edit and delete each post to the server first, with parameters built by
 * SecurityUtils.createParams, and change the local database only in the success callback, through
 * the matching async task. Each finished database change ends in refreshData, which reloads groups
 * and then entries and sends a broadcast. lastGroupNamePosition is shared by the group click
 * handler and the reload, so the chosen group stays selected after a refresh.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.CommonWordsAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.GroupNameAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.database.commonwords.DeleteWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.InsertWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.QueryWordsByTypeAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.QueryWordsParentAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.UpdateWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.AddCommonWordsDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.GreetingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EditCommonWordsActivity extends BaseActivity {
    @BindView(R.id.group_name_rv)
    RecyclerView groupNameRv;
    @BindView(R.id.words_rv)
    RecyclerView wordsRv;

    private GroupNameAdapter groupNameAdapter;
    /**
     * Backs groupNameAdapter; it is cleared and refilled in place, so the adapter keeps the same
     * list reference.
     */
    List<WordsDatabaseModel> groupNameList = new ArrayList<>();

    private CommonWordsAdapter commonWordsAdapter;
    /**
     * Backs commonWordsAdapter and holds only the entries of the selected group; positions from
     * that adapter index this list.
     */
    List<WordsDatabaseModel> wordsDataList = new ArrayList<>();

    /**
     * Index into groupNameList of the selected group; it is kept across reloads and reset to 0
     * when out of range.
     */
    private int lastGroupNamePosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_common_words_layout;
    }

    @Override
    protected void initData() {
        // Both adapters receive the field lists themselves, so later clear, addAll and
        // notifyDataSetChanged update the views without building new adapters.
        groupNameAdapter = new GroupNameAdapter(groupNameList);
        groupNameAdapter.setDrugTypeInterface(groupNameInterface);
        groupNameRv.setAdapter(groupNameAdapter);
        groupNameRv.setLayoutManager(new LinearLayoutManager(this));

        commonWordsAdapter = new CommonWordsAdapter(this, wordsDataList,true);
        commonWordsAdapter.setCommonWordsInterface(wordsListInterface);
        wordsRv.setAdapter(commonWordsAdapter);
        wordsRv.setLayoutManager(new LinearLayoutManager(this));

        // Starts the load chain: groups first, then the entries of the selected group.
        initCommonWordsData();
    }

    @OnClick({R.id.btn_left, R.id.add_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                showAddCommonWordsDialog();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void initCommonWordsData() {
        new QueryWordsParentAsyncTask(WordsDataBase.getInstance(this).getWordsDao(), new QueryWordsParentAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> wordsList) {
                // An empty result changes nothing, so whatever groups and entries were shown
                // before stay on screen.
                if (wordsList.size() > 0) {
                    groupNameList.clear();
                    groupNameList.addAll(wordsList);
                    // Clamps the remembered index: with 3 groups and a stored index of 4, 4 > 2 so
                    // the index becomes 0; a stored index of 1 is kept.
                    lastGroupNamePosition = lastGroupNamePosition > groupNameList.size() - 1 ? 0 : lastGroupNamePosition;
                    groupNameList.get(lastGroupNamePosition).setSelect(true);
                    groupNameAdapter.notifyDataSetChanged();
                    // Entries can only load after the groups, because the query type is the
                    // selected group's stype.
                    queryWordsData(groupNameList.get(lastGroupNamePosition).getStype());
                }
            }
        }).execute();
    }

    private void queryWordsData(int type) {
        new QueryWordsByTypeAsyncTask(WordsDataBase.getInstance(this).getWordsDao(), new QueryWordsByTypeAsyncTask.QueryAllResponse() {
            @Override
            public void queryFinish(List<WordsDatabaseModel> wordsList) {
                // The whole entry list is replaced by the rows of this type; an empty result
                // leaves the list empty.
                wordsDataList.clear();
                wordsDataList.addAll(wordsList);
                commonWordsAdapter.notifyDataSetChanged();
            }
        }).execute(type);
    }

    GroupNameAdapter.DrugTypeInterface groupNameInterface = new GroupNameAdapter.DrugTypeInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Clears every flag so only the tapped group shows as selected, then stores its index
            // so a later refresh selects it again.
            for (int i = 0; i < groupNameList.size(); i++) {
                groupNameList.get(i).setSelect(false);
            }
            groupNameList.get(position).setSelect(true);

            lastGroupNamePosition = position;
            groupNameAdapter.notifyDataSetChanged();

            queryWordsData(groupNameList.get(position).getStype());
        }
    };

    CommonWordsAdapter.CommonWordsInterface wordsListInterface = new CommonWordsAdapter.CommonWordsInterface() {
        @Override
        public void onItemClickListener(int position) {
            showWordsEditDialog(position);
        }

        @Override
        public void deleteBtnClickListener(int position) {
            showDeleteWordsDialog(position);
        }
    };

    private void showWordsEditDialog(int position) {
        // The model is read from wordsDataList by the adapter position, so the dialog edits the
        // object the list is showing.
        WordsDatabaseModel model = wordsDataList.get(position);
        GreetingDialog wordsDialog = new GreetingDialog(EditCommonWordsActivity.this);
        wordsDialog.show();
        wordsDialog.setCustomTitleText("修改快捷回复")
                .setCustomEditTextHint("请填写回复内容")
                .setInputMaxLength(200)
                .setCustomEditText(model.getNote())
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("保存")
                .setOnClickListener(new GreetingDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // The note is set on the list's own object before the request is sent; a
                        // later reload from the database replaces that object.
                        model.setNote(wordsDialog.getCustomEditText());
                        updateWrodsContent(model);
                        dismissDialog();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    private void updateWrodsContent(WordsDatabaseModel model) {
        // Sends id, note and stype of the existing entry; the TreeMap hands them to createParams
        // in sorted key order.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("id",model.getId());
        map.put("note",model.getNote());
        map.put("stype",model.getStype());

        PostRequest<WordsDatabaseModel> postRequest = OkGo.post("https://api.example/app/my/update-quick-replay");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), map));
        postRequest.execute(new ModelCallback<WordsDatabaseModel>(EditCommonWordsActivity.this,WordsDatabaseModel.class) {
            @Override
            public void onSuccess(Response<WordsDatabaseModel> response) {
                // Copies the server's returned fields into the same object, so the database update
                // below writes the server's version under its id.
                WordsDatabaseModel wmodel = response.body();
                model.setStype(wmodel.getStype());
                model.setTag(wmodel.getTag());
                model.setId(wmodel.getId());
                model.setNote(wmodel.getNote());
                model.setDoctor_id(wmodel.getDoctor_id());

                new UpdateWordsAsyncTask(WordsDataBase.getInstance(EditCommonWordsActivity.this).getWordsDao(), new UpdateWordsAsyncTask.UpdateResponse() {
                    @Override
                    public void updataFinish() {
                        // The reload starts only after the database update has finished, so the
                        // re-query sees the new row.
                        refreshData();
                    }
                }).execute(model);

            }

            @Override
            public void onError(Response<WordsDatabaseModel> response) {
                // Only the callback's base handling runs; neither the database nor the lists are
                // changed.
                super.onError(response);
            }
        });
    }

    private void showDeleteWordsDialog(int position) {
        // The model is captured when the dialog opens, so confirming deletes that entry even if
        // the list reloads meanwhile.
        WordsDatabaseModel model = wordsDataList.get(position);
        CustomDialog deleteDialog = new CustomDialog(EditCommonWordsActivity.this);
        deleteDialog.show();
        deleteDialog.setCustomTitleText("提示")
                .setCustomContentText("将要删除这条快捷回复")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("删除")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomCancleBtnText("不删除")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        deleteWordsData(model);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    private void deleteWordsData(WordsDatabaseModel model) {
        // The loading dialog covers the request and is dismissed on success and on error alike.
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();

        // Only the id is sent; the server identifies the entry by it.
        map.put("id", model.getId());

        PostRequest<String> postRequest = OkGo.post("https://api.example/app/my/del-quick-replay");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), map));
        postRequest.execute(new StringCallback<String>(EditCommonWordsActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The local row is removed only after the server accepted the delete; the reload
                // follows once the delete task finishes.
                new DeleteWordsAsyncTask(WordsDataBase.getInstance(EditCommonWordsActivity.this).getWordsDao(), new DeleteWordsAsyncTask.DeleteResponse() {
                    @Override
                    public void deleteFinish() {
                        refreshData();
                    }
                }).execute(model);
                // Dismissal runs right after the delete task is started, not after it completes.
                EditCommonWordsActivity.this.dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                EditCommonWordsActivity.this.dismissDialog();
            }
        });
    }

    private void showAddCommonWordsDialog() {
        AddCommonWordsDialog addCommonWordsDialog = new AddCommonWordsDialog(EditCommonWordsActivity.this);
        addCommonWordsDialog.show();
        // The dialog gets the group list so the user can pick a group; the stype of that choice
        // comes back as type.
        addCommonWordsDialog.setData(groupNameList)
                .setCustomTitleText("新增快捷回复")
                .setInputMaxLength(200)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("保存")
                .setOnClickListener(new AddCommonWordsDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int type) {
                        addWordsData(type, addCommonWordsDialog.getCustomEditText());
                    }
                });
    }

    private void addWordsData(int type, String content) {

        // Unlike the update, no id is sent to the same endpoint path; the server's reply is taken
        // as the new entry.
        TreeMap<Object, Object> map = new TreeMap<>();

        map.put("note", content);
        map.put("stype", type);

        PostRequest<WordsDatabaseModel> postRequest = OkGo.post("https://api.example/app/my/update-quick-replay");
        postRequest.params(SecurityUtils.createParams(getApplicationContext(), map));
        postRequest.execute(new ModelCallback<WordsDatabaseModel>(EditCommonWordsActivity.this,WordsDatabaseModel.class) {
            @Override
            public void onSuccess(Response<WordsDatabaseModel> response) {
                WordsDatabaseModel model = response.body();
                // The uid is not taken from the reply but set from the current User before the row
                // is inserted locally.
                model.setUid(User.getInstance().getUid());

                new InsertWordsAsyncTask(WordsDataBase.getInstance(EditCommonWordsActivity.this).getWordsDao(), new InsertWordsAsyncTask.InsertResponse() {
                    @Override
                    public void insertFinish() {
                        refreshData();
                    }
                }).execute(model);
            }

            @Override
            public void onError(Response<WordsDatabaseModel> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Reloads groups and entries here, then broadcasts the action so any component registered for
     * it can reload its own copy.
     */
    private void refreshData() {
        initCommonWordsData();

        Intent intent = new Intent();
        intent.setAction("com.dorsabex.zhiliaoyoufang.refreshCommonWordsReceiver");
        sendBroadcast(intent);
    }
}
