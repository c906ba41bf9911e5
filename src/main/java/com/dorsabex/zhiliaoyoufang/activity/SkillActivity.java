/*
 * Lets the user pick up to MAX_SIZE disease tags, either from server-supplied groups or as custom
 * text, reorder them by dragging, and save them. list holds the chosen tags shown in the top
 * flexbox list through adapter. sourceList holds the grouped catalogue from the check-tag request,
 * shown by skillAdapter. initSourceListSelect marks the catalogue items whose names appear in
 * list. tempList snapshots the tags passed in the intent so that leaving can compare against it.
 * Saving posts the names as a JSON array and returns result code 11.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DiseaseSelectAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.SkillAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.DiseaseListModel;
import com.dorsabex.zhiliaoyoufang.bean.DoctorInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonInputDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class SkillActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.custom_skill_btn)
    TextView customSkillBtn;
    @BindView(R.id.disease_rv)
    RecyclerView diseaseRv;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;

    //全部的标签列表
    private List<DiseaseListModel> sourceList = new ArrayList<>();
    //选中的标签列表
    private List<DiseaseListModel.DiseaseItemModel> list = new ArrayList<>();
    private DiseaseSelectAdapter adapter;
    private SkillAdapter skillAdapter;

    /**
     * Starts with the same item objects as list. Later adds, removes and swaps touch only list, so
     * checkSelectChange can tell when anything was edited.
     */
    private List<DiseaseListModel.DiseaseItemModel> tempList = new ArrayList<>();
    /**
     * The cap is checked by the custom-tag dialog and the catalogue click. The toasts hard-code
     * the same number, 20.
     */
    private final int MAX_SIZE = 20;

    @Override
    protected int getLayoutId() {

        return R.layout.skill_layout;
    }

    @Override
    protected void initData() {
        title.setText("选择擅长治疗疾病");

        btnRight.setText("保存");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.pub_rt_but_click);
        titleDividing.setVisibility(View.GONE);

        // Resizes the right title button to 56x28 dp with a 16 dp right margin. The cast assumes
        // the button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = Util.dp2px(mContext, 56);
        layoutParams.height = Util.dp2px(mContext, 28);
        layoutParams.rightMargin = Util.dp2px(mContext, 16);
        btnRight.setPadding(0, 0, 0, 0);
        btnRight.setTextColor(Color.WHITE);
        btnRight.setLayoutParams(layoutParams);

        // Without this extra, both list and tempList start empty, and any selection counts as a
        // change.
        if (getIntent().hasExtra("doctorInfo")){
            DoctorInfoModel doctorInfo = (DoctorInfoModel) getIntent().getSerializableExtra("doctorInfo");
            for (String tags : doctorInfo.getDisease_tag()){
                DiseaseListModel.DiseaseItemModel diseaseItemModel = new DiseaseListModel.DiseaseItemModel();
                diseaseItemModel.setName(tags);
                list.add(diseaseItemModel);
                // The same object goes into both lists. Comparison is by name, so sharing does not
                // hide edits.
                tempList.add(diseaseItemModel);
            }
        }

        adapter = new DiseaseSelectAdapter(this, list);
        adapter.setDiseaseInterface(diseaseInterface);
        // Rows wrap like text. Vertical scrolling is turned off for this layout manager, so the
        // chosen-tag list does not scroll on its own.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(SkillActivity.this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        };
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(adapter);
        // Attaches the long-press drag helper defined below to the chosen-tag list.
        helper.attachToRecyclerView(recyclerView);

        skillAdapter = new SkillAdapter(this, sourceList);
        skillAdapter.setSkillInterface(skillInterface);
        diseaseRv.setLayoutManager(new LinearLayoutManager(this));
        diseaseRv.setAdapter(skillAdapter);

        // The fetch starts after both adapters exist, so its callback can notify skillAdapter and
        // re-mark selections.
        getDiseaseList();
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.custom_skill_btn})
    public void onClick(View v) {

        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_left:
                // Going back with changes asks whether to save. Cancelling that dialog still
                // leaves without saving.
                if (checkSelectChange()){
                    exitDialog(true);
                }else {
                    finish();
                }
                break;
            case R.id.btn_right:
                // Saving always asks for confirmation, even when nothing changed.
                exitDialog(false);
                break;
            case R.id.custom_skill_btn:
                // The custom dialog opens only below the cap. At the cap, only the toast is shown.
                if (list.size() < MAX_SIZE) {
                    showCustomSkillDialog("", "");
                }else {
                    showToast("仅可选择20个擅长疾病");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The check is order-sensitive, so a drag that only reorders counts as a change. Example: list
     * [A,B] against tempList [B,A] returns true at i = 0.
     */
    private boolean checkSelectChange(){
        if (list.size() != tempList.size()){
            return true;
        }else {
            for (int i = 0; i < list.size(); i++){
                if (!list.get(i).getName().equals(tempList.get(i).getName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * content and errorTips pre-fill the dialog so it can be reopened with the rejected text and a
     * message. Input goes through the Chinese filter and a 15-character limit.
     */
    private void showCustomSkillDialog(String content, String errorTips) {

        final CommonInputDialog inputDialog = new CommonInputDialog(SkillActivity.this);
        inputDialog.show();
        inputDialog.setCustomTitleText("添加擅长疾病").setCustomEditTextHint("输入15个字以内的擅长疾病").setCustomEditText(content)
                .setCustomErrorTips(errorTips).setInputFilter(new InputFilter[]{StringUtils.chineseFilter(), new InputFilter.LengthFilter(15)})
                .setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
        inputDialog.setOnClickListener(new CommonInputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

                String selectStr = inputDialog.getCustomEditText();
                boolean select = false;
                for (DiseaseListModel.DiseaseItemModel itemModel : list) {
                    if (itemModel.getName().equals(selectStr)) {
                        select = true;
                        break;
                    }
                }
                // A duplicate is an exact name match. The dialog reopens with the same text and an
                // "already selected" tip instead of adding anything.
                if (select){
                    showCustomSkillDialog(selectStr, "该疾病已选中");
                    return;
                }

                DiseaseListModel.DiseaseItemModel itemModel = new DiseaseListModel.DiseaseItemModel();
                itemModel.setName(inputDialog.getCustomEditText());
                // The cap is checked again. If it has been reached, the new item is dropped
                // without a toast.
                if (list.size() < MAX_SIZE) {
                    list.add(itemModel);
                }
                // Re-marks the catalogue, so a custom name that equals a catalogue item also shows
                // as selected there.
                initSourceListSelect();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * isBack picks the message. OK always saves. Cancel finishes the screen only when the dialog
     * came from a back action, and otherwise the user stays to keep editing.
     */
    private void exitDialog(final boolean isBack){

        CustomDialog customDialog = new CustomDialog(SkillActivity.this);
        customDialog.show();
        customDialog.setCustomTitleText("").setCustomContentText(isBack ? "您的擅长标签已修改，请确认是否保存" : "请确定是否保存").setCustomContentGravity(Gravity.CENTER)
                .setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

                saveSkillChange();
            }

            @Override
            public void cancelBtnOnClickLinster() {

                if (isBack){
                    finish();
                }
            }
        });
    }

    /**
     * Sends the names in their current list order, which is the drag order, as a JSON array string
     * under "tags". On success it sets result code 11 and finishes. On failure the screen stays
     * open with the edits intact.
     */
    private void saveSkillChange(){

        showLoadingDialog();
        JSONArray jsonArray = new JSONArray();
        for (DiseaseListModel.DiseaseItemModel itemModel : list){
            jsonArray.add(itemModel.getName());
        }
        TreeMap<Object, Object> mTree = new TreeMap<Object, Object>();
        mTree.put("tags", jsonArray.toJSONString());
        PostRequest request = OkGo.<String>post("https://doctor.example/app/user/add-tags").params(SecurityUtils.createParams(this, mTree));
        request.execute(new StringCallback<String>(SkillActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                setResult(11);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * Parses the body as a list of DiseaseListModel groups and appends them to sourceList. It then
     * refreshes skillAdapter and marks the groups against the tags already chosen.
     */
    private void getDiseaseList() {

        showLoadingDialog();
        TreeMap<Object, Object> mTreeNames = new TreeMap<Object, Object>();
        PostRequest request = OkGo.<String>post("https://doctor.example/app/user/check-tag").params(SecurityUtils.createParams(this, mTreeNames));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {

                // This local list shadows the selected-tags field only inside this callback.
                List<DiseaseListModel> list = JSON.parseObject(response.body(), new TypeReference<List<DiseaseListModel>>() {
                });
                sourceList.addAll(list);
                skillAdapter.notifyDataSetChanged();
                initSourceListSelect();
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * For each group, it first clears every item's select flag and then sets it again for names
     * found in list. skillAdapter is notified only for groups where at least one item matched.
     */
    private void initSourceListSelect(){

        for (int i = 0; i < sourceList.size(); i++){
            DiseaseListModel diseaseListModel = sourceList.get(i);
            for (DiseaseListModel.DiseaseItemModel diseaseItemModel1 : diseaseListModel.getList()){
                diseaseItemModel1.setSelect(false);
            }

            boolean select = false;
            //外层遍历较短的列表
            if (list.size() <= 0){
            }else if (list.size() > diseaseListModel.getList().size()){
                // The outer loop runs over the catalogue items, so every catalogue item whose name
                // is in list gets marked.
                for (DiseaseListModel.DiseaseItemModel diseaseItemModel1 : diseaseListModel.getList()){
                    for (DiseaseListModel.DiseaseItemModel diseaseItemModel2 : list){
                        if (diseaseItemModel1.getName().equals(diseaseItemModel2.getName())){
                            diseaseItemModel1.setSelect(true);
                            select = true;
                            break;
                        }
                    }
                }
            }else {
                // The outer loop runs over list. Each chosen name marks only the first catalogue
                // item in this group with that name, because of the break.
                for (DiseaseListModel.DiseaseItemModel diseaseItemModel2 : list){
                    for (DiseaseListModel.DiseaseItemModel diseaseItemModel1 : diseaseListModel.getList()){
                        if (diseaseItemModel1.getName().equals(diseaseItemModel2.getName())){
                            diseaseItemModel1.setSelect(true);
                            select = true;
                            break;
                        }
                    }
                }
            }

            if (select){
                skillAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Finds the first catalogue item whose name equals the removed tag's name, unselects it,
     * removes the tag and refreshes both adapters. If no catalogue item matches, as with a custom
     * tag, the tag is only removed and the chosen list refreshed.
     */
    private void deleteDisease(int position) {
        for (int i = 0; i < sourceList.size(); i++) {
            DiseaseListModel model = sourceList.get(i);
            for (DiseaseListModel.DiseaseItemModel model1 : model.getList()) {
                // The tag's name is read before any removal, because list.remove shifts later
                // positions.
                if (model1.getName().equals(list.get(position).getName())) {
                    model1.setSelect(false);
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    skillAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
        list.remove(position);
        adapter.notifyDataSetChanged();
    }

    DiseaseSelectAdapter.DiseaseInterface diseaseInterface = new DiseaseSelectAdapter.DiseaseInterface() {
        @Override
        public void onDeleteClickListener(int position) {
            deleteDisease(position);
        }
    };

    /**
     * Toggles a catalogue item. Unselecting removes every chosen entry with that name. Selecting
     * adds the catalogue object itself, but only below the cap.
     */
    SkillAdapter.SkillInterface skillInterface = new SkillAdapter.SkillInterface() {
        @Override
        public void onItemClickListener(int groupPosition, int position) {

            DiseaseListModel model = sourceList.get(groupPosition);
            DiseaseListModel.DiseaseItemModel itemModel = model.getList().get(position);

            if (itemModel.isSelect()){
                itemModel.setSelect(false);
                // The loop walks backwards so removals do not skip entries. Example: list [A,B,A]
                // with A unselected removes index 2, keeps B at index 1, removes index 0, and
                // leaves [B].
                for (int i = list.size() - 1; i >= 0; i--){
                    if (itemModel.getName().equals(list.get(i).getName())){
                        list.remove(i);
                    }
                }
            }else {
                if (list.size() < MAX_SIZE){
                    itemModel.setSelect(true);
                    list.add(itemModel);
                }else {
                    showToast("仅可选择20个擅长疾病");
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles drag only: drags start on long press, and swipe is disabled.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public boolean isLongPressDragEnabled() {

            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlags = 0;
            // The attached list uses FlexboxLayoutManager, so tags can be dragged in all four
            // directions. A LinearLayoutManager would allow only up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof FlexboxLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0); //直接返回0,不需要侧滑
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item one step at a time so the items in between shift by one. Example:
            // moving from 0 to 3 in [A,B,C,D] swaps (0,1), (1,2) and (2,3), which gives [B,C,D,A].
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            //拖拽交换list
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        // Rebinds every row once the drag ends, so positions used by later delete clicks match the
        // reordered list.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            adapter.notifyDataSetChanged();
        }
    });

    /**
     * Hardware back follows the same save-or-leave rule as the title's back button.
     */
    @Override
    public void onBackPressed() {

        if (checkSelectChange()){
            exitDialog(true);
        }else {
            finish();
        }
    }
}
