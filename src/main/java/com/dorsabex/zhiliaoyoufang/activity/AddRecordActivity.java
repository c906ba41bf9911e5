/*
 * Builds the screen for writing or re-editing a progress record made of a title, a description,
 * tags and images. When the launching intent carries a JSON record, the fields are prefilled and
 * its pn_id is kept; that id then drives a horizontal usage-record strip that pages earlier or
 * later entries as it scrolls, and the selected entry's medication details are shown below it.
 * Images come from the picker under request code 4, are uploaded one by one and appended, and can
 * be reordered by long-press drag. Submitting joins image ids and tags into pipe-separated
 * strings, posts them with pid and any pn_id, then returns result 1001.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.AddRecordImgAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.DelRecordTagAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.RecordPatentTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.RecordTemplateAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.UsageRecordAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.Medicals;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.RecordTagModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.UsageRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.AddRecordTagDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * initData and getLayoutId override BaseActivity hooks. Each adapter below owns no data of its
 * own: it wraps a list field that is edited in place and then followed by a notify call.
 */
public class AddRecordActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.usage_record_rv)
    RecyclerView usageRecordRv;

    @BindView(R.id.records_drug_parent)
    LinearLayout recordsDrugParent;

    @BindView(R.id.drug_title)
    TextView drugTitle;

    @BindView(R.id.medication_count)
    TextView medicationCount;

    @BindView(R.id.template_rv)
    RecyclerView templateRv;

    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;

    @BindView(R.id.medication_reduce_parent)
    LinearLayout medicationReduceParent;

    @BindView(R.id.medication_reduce)
    TextView medicationReduce;

    @BindView(R.id.medication_add_parent)
    LinearLayout medicationAddParent;

    @BindView(R.id.medication_add)
    TextView medicationAdd;

    @BindView(R.id.title_et)
    EditText titleEt;

    @BindView(R.id.description_et)
    EditText descriptionEt;

    @BindView(R.id.tags_rv)
    RecyclerView tagsRv;

    @BindView(R.id.image_rv)
    RecyclerView imageRv;

    @BindView(R.id.drug_type_pic)
    View drugTypePic;

    /**
     * The usage-record strip, ordered oldest to newest; stype 1 pages are inserted at the front
     * and stype 2 pages at the back.
     */
    private UsageRecordAdapter usageRecordAdapter;
    private List<UsageRecordModel> usageRecordList;

    private RecordTemplateAdapter templateAdapter;
    /**
     * Holds the selected usage record's medication when its progress_state is not 6; it is shown
     * in a two-column grid.
     */
    private List<Medicals> templateList;

    private RecordPatentTemplateAdapter patentTemplateAdapter;
    /**
     * Holds the selected usage record's medication when its progress_state is 6; it is shown in a
     * vertical list.
     */
    private List<Medicals> patentTemplateList;

    private DelRecordTagAdapter tagsAdapter;
    /**
     * Tags the record will be submitted with; an entry with tag_id > 0 is an existing tag, any
     * other entry is sent by name.
     */
    private List<RecordTagModel> tagsList;

    private AddRecordImgAdapter imgAdapter;
    /**
     * Uploaded images in display order; submit sends their img_id values in this same order, so
     * drag reordering changes what is posted.
     */
    private List<UploadModel> imageList;


    /**
     * Set to true only when the intent carries recordDetailInfo.
     */
    private boolean isReupload = false;
    /**
     * Read from the intent extra "pid" and always sent as the pid parameter on submit, even when
     * null.
     */
    private String pid;
    /**
     * Stays null for a new record. When editing, it triggers the usage-record load, marks the
     * matching strip entry as selected and is sent as pn_id.
     */
    private String pnId;


    /**
     * True from the moment a usage-record request starts until its success or error callback runs;
     * while true, the scroll listener starts no new page.
     */
    private boolean loadingData = false;
    /**
     * Each paging flag starts true and is recomputed after every page of its direction: it stays
     * true only when that page held more than 5 records.
     */
    private boolean loadBeforeData = true;
    private boolean loadAfterData = true;
    /**
     * True between a finger down and its up or cancel on the description field, so only scrolls
     * caused by the finger hide the keyboard.
     */
    private boolean descriptionTouching = false;


    @Override
    protected void initData() {
        title.setText("添加记录");

        btnRight.setText("完成");
        btnRight.setVisibility(View.VISIBLE);

        usageRecordList = new ArrayList<>();
        usageRecordAdapter = new UsageRecordAdapter(this, usageRecordList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usageRecordRv.setLayoutManager(linearLayoutManager);
        usageRecordRv.setAdapter(usageRecordAdapter);
        // reordInterface is a field initializer, so it is already assigned when initData runs,
        // even though it appears later in the source.
        usageRecordAdapter.setUsageReordInterface(reordInterface);
        usageRecordRv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)usageRecordRv.getLayoutManager();
                // Positions and count are read before the loadingData check, but they are only
                // used after it passes.
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int size = layoutManager.getItemCount();

                if (loadingData) return;

                // When the first item is visible and the listener reports oldScrollX > 0, earlier
                // records are requested, anchored on the current first pn_id.
                if (firstItem == 0 && oldScrollX > 0 && loadBeforeData) {
                    getUsageRecordList(1, usageRecordList.get(0).getPn_id());
                } else if (lastItem == size - 1 && oldScrollX < 0 && loadAfterData) {
                    getUsageRecordList(2, usageRecordList.get(usageRecordList.size() - 1).getPn_id());
                }
            }
        });

        templateList = new ArrayList<>();
        templateAdapter = new RecordTemplateAdapter(templateList);
        templateRv.setLayoutManager(new GridLayoutManager(this, 2));
        templateRv.setAdapter(templateAdapter);
        templateRv.setNestedScrollingEnabled(false);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new RecordPatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(this));
        patentTemplateRv.setAdapter(patentTemplateAdapter);
        patentTemplateRv.setNestedScrollingEnabled(false);

        descriptionEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Returning false lets the EditText still handle the event itself, so caret
                // placement and text scrolling keep working.
                descriptionTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                return false;
            }
        });
        descriptionEt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling the description by finger drops its focus and hides the keyboard, so
                // the keyboard does not stay open while the text scrolls.
                if (!descriptionTouching) return;
                descriptionEt.setFocusable(true);
                descriptionEt.setFocusableInTouchMode(true);
                descriptionEt.clearFocus();
                Util.hideInput(AddRecordActivity.this);
            }
        });


        tagsList = new ArrayList<>();
        // Tag chips wrap onto rows through Flexbox; the layout manager below refuses vertical
        // scrolling, so the list grows to fit its chips.
        tagsAdapter = new DelRecordTagAdapter(this, 5, tagsList);
        FlexboxLayoutManager recordLayoutManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            /*
             * 禁止竖向滚动
             * */
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagsRv.setLayoutManager(recordLayoutManager);
        tagsRv.setAdapter(tagsAdapter);
        tagsAdapter.setRecordTagInterface(recordTagInterface);

        imageList = new ArrayList<>();
        // A grid of 4 columns; addImageListener caps each pick at 9 minus the number of images
        // already present.
        imgAdapter = new AddRecordImgAdapter(this, 9, imageList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        imageRv.setLayoutManager(gridLayoutManager);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);

        // helper is also a field initializer, so it exists by the time it is attached here.
        helper.attachToRecyclerView(imageRv);

        // This must run after every adapter above is built, because it fills imageList and
        // tagsList and may start the usage-record load.
        initDrugTypeData();
    }


    UsageRecordAdapter.UsageReordInterface reordInterface = new UsageRecordAdapter.UsageReordInterface() {
        @Override
        public void selectUsageRecord(int position) {
            // Selection is exclusive: every entry is cleared and only the tapped position is set,
            // then the detail panel is redrawn from that entry.
            for (int i = 0; i < usageRecordList.size(); i++){
                usageRecordList.get(i).setSelect(false);
                if (i == position)
                    usageRecordList.get(position).setSelect(true);
            }
            usageRecordAdapter.notifyDataSetChanged();

            refreshMedicalData(usageRecordList.get(position));
        }
    };

    DelRecordTagAdapter.RecordTagInterface recordTagInterface = new DelRecordTagAdapter.RecordTagInterface() {
        @Override
        public void deleteRecordListener(int position) {
            // Positions come from the adapter, so they must match tagsList; the full notify
            // rebinds every chip so later positions stay aligned.
            tagsList.remove(position);
            tagsAdapter.notifyDataSetChanged();
        }

        @Override
        public void addRecordListener() {
            AddRecordTagDialog tagDialog = new AddRecordTagDialog(mContext);
            tagDialog.show();
            // show() runs before setData. The dialog is given the tag catalogue kept in the User
            // singleton, which getTags fills, plus the tags picked so far.
            tagDialog.setData(User.getInstance().serviceTagsList, tagsList);
            tagDialog.setBtnClickInterface(new AddRecordTagDialog.ClickInterface() {
                @Override
                public void okBtnClickInterface(List<RecordTagModel> resultList) {
                    try {
                        // The list is cleared before the copy is added, so if Util.deepCopy
                        // throws, the stack trace is printed and tagsList stays empty.
                        tagsList.clear();
                        tagsList.addAll(Util.deepCopy(resultList));

                        tagsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };


    AddRecordImgAdapter.DrugTypeInterface imageInterface = new AddRecordImgAdapter.DrugTypeInterface() {
        @Override
        public void deleteImageListener(int position) {
            // Removing and then rebinding every item keeps later positions in step with imageList.
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();

        }

        @Override
        public void onItemClickListener(int position) {
            ImagePreview.getInstance()
                    .setContext(AddRecordActivity.this)
                    .setImage(imageList.get(position).getImg_url())
                    .setShowDownButton(false)
                    .start();
        }

        @Override
        public void addImageListener() {
            // isFastClick guards against opening the picker twice from a double tap.
            if (isFastClick())
                return;

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                CustomDialog dialog = new CustomDialog(mContext);
                dialog.show();
                // The empty cancel text leaves OK as the dialog's single action. OK opens the same
                // picker with the same options as the granted branch below.
                dialog.setCustomTitleText("提示")
                        .setCustomContentText("该功能需要从本地相册中选择图片用于在病程管理记录中添加图片")
                        .setCustomContentGravity(Gravity.CENTER)
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("我知道了")
                        .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                        .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                        .setShowCamera(true)
                                        .setPickType(ImagePickerOption.PickType.Image)
                                        .setMultiMode(false)
                                        .setSelectMax(imageList.size() > 0 ? (9 - imageList.size()) : 9);
                                // Request code 4 is what onActivityResult matches to pick up the
                                // chosen images.
                                ImagePickerLauncher.selectImage(mContext, 4, option);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
            } else {
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(imageList.size() > 0 ? (9 - imageList.size()) : 9);
                ImagePickerLauncher.selectImage(mContext, 4, option);
            }
        }
    };

    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The holder at adapter position imageList.size(), one past the last image, is not an
            // image entry, so it gets no movement flags and cannot be dragged.
            if (viewHolder.getAdapterPosition() == imageList.size())
                return 0;

            int drag_flags = 0;
            // imageRv uses a GridLayoutManager, so the four-way branch applies here; swiping stays
            // disabled because swipeFlags is 0.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                drag_flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                drag_flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            int swipeFlags = 0;
            return makeMovementFlags(drag_flags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // A drag onto that trailing slot is refused, so images can never move past it.
            if (toPosition == imageList.size()) {
                return false;
            }

            // Neighbouring swaps move one element step by step and shift the ones in between.
            // Example: [A,B,C] moving 0 to 2 swaps (0,1) then (1,2), giving [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageList, i, i - 1);
                }
            }

            imgAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the drop, a full rebind refreshes the positions the delete and preview
            // callbacks hand back, which now match the reordered list.
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    });



    private void initDrugTypeData() {
        // pid is read on every entry; pnId, below, is set only when editing.
        pid = getIntent().getStringExtra("pid");  //获取 pid

        if (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("recordDetailInfo"))) {
            isReupload = true;

            // The extra is parsed with fastjson into a RecordDetailModel; pn_id is turned into a
            // String with "" + so it can be compared with usage-record ids.
            RecordDetailModel drugTypeModel = JSON.parseObject(getIntent().getStringExtra("recordDetailInfo"), RecordDetailModel.class);

            pnId = "" + drugTypeModel.getPn_id();
            titleEt.setText(drugTypeModel.getTitle());
            descriptionEt.setText(drugTypeModel.getContent());
            imageList.clear();
            // note_imgs already holds uploaded entries with img_id, so a re-edited record submits
            // its existing images with no new upload.
            imageList.addAll(drugTypeModel.getNote_imgs());
            imgAdapter.notifyDataSetChanged();
            tagsList.clear();
            tagsList.addAll(drugTypeModel.getTags());
            tagsAdapter.notifyDataSetChanged();
        }


        // pnId is only non-null after the branch above, so the usage strip loads only for an
        // existing record.
        if (pnId != null) {
            getUsageRecordList(0, pnId);
        }

        // The tag catalogue is fetched for both new and edited records, so it is ready when the
        // tag dialog opens.
        getTags();

    }

    private void refreshMedicalData(UsageRecordModel usageRecordModel) {
        // A null record hides both the drug panel and the usage strip; a non-null one shows them
        // both.
        if (usageRecordModel != null) {
            recordsDrugParent.setVisibility(View.VISIBLE);
            usageRecordRv.setVisibility(View.VISIBLE);

            // States 2 through 6 each pick their own drawable; any other value keeps this first
            // one.
            int drug_type = R.drawable.bcrecord_medical_yinpian;

            switch (usageRecordModel.getProgress_state()) {
                case 2:
                    drug_type = R.drawable.bcrecord_medical_keli;
                    break;
                case 3:
                    drug_type = R.drawable.bcrecord_medical_gao;
                    break;
                case 4:
                    drug_type = R.drawable.bcrecord_medical_wan;
                    break;
                case 5:
                    drug_type = R.drawable.bcrecord_medical_san;
                    break;
                case 6:
                    drug_type = R.drawable.bcrecord_medical_chengyao;
                    break;
            }

            drugTypePic.setBackgroundResource(drug_type);
            drugTitle.setText(usageRecordModel.getDrug_usage());
            // Both the medication list and the two optional rows below are redrawn fully on each
            // call, so switching entries never leaves stale content.
            medicationCount.setText("第" + usageRecordModel.getMedication_count() + "次用药");

            // 6：中成药
            if (usageRecordModel.getProgress_state() == 6) {
                templateRv.setVisibility(View.GONE);
                patentTemplateRv.setVisibility(View.VISIBLE);

                patentTemplateList.clear();
                patentTemplateList.addAll(usageRecordModel.getMedication());
                patentTemplateAdapter.notifyDataSetChanged();
            } else {
                templateRv.setVisibility(View.VISIBLE);
                patentTemplateRv.setVisibility(View.GONE);

                templateList.clear();
                templateList.addAll(usageRecordModel.getMedication());
                templateAdapter.notifyDataSetChanged();
            }


            // The reduce and add rows are shown only when their text is non-empty; otherwise they
            // are hidden.
            if (StringUtils.notNull(usageRecordModel.getMedication_reduce())) {
                medicationReduceParent.setVisibility(View.VISIBLE);
                medicationReduce.setText(usageRecordModel.getMedication_reduce());
            } else {
                medicationReduceParent.setVisibility(View.GONE);
            }

            if (StringUtils.notNull(usageRecordModel.getMedication_add())) {
                medicationAddParent.setVisibility(View.VISIBLE);
                medicationAdd.setText(usageRecordModel.getMedication_add());
            } else {
                medicationAddParent.setVisibility(View.GONE);
            }
        } else {
            recordsDrugParent.setVisibility(View.GONE);
            usageRecordRv.setVisibility(View.GONE);
        }
    }


    private void getUsageRecordList(int stype, String pn_id) {
        // The callbacks below clear this flag on both success and error, so the scroll listener
        // can page again after a failure.
        loadingData = true;

        TreeMap<Object, Object> params = new TreeMap<>();

        params.put("stype", stype);//0 初始加载 1 加载之前的记录 2 加载之后的记录
        params.put("progress_id", pn_id);

        OkGo.<String>post("https://app-server.example/app/patient/progress-prescription")
                .params(SecurityUtils.createParams(AddRecordActivity.this, params))
                .execute(new StringCallback<String>(AddRecordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The response body is parsed as a JSON array of UsageRecordModel.
                        List<UsageRecordModel> bodyModel = JSON.parseObject(response.body(), new TypeReference<List<UsageRecordModel>>() {
                        });

                        if (stype == 0) {
                            usageRecordList.clear();
                            usageRecordList.addAll(bodyModel);
                        } else if (stype == 1) {
                            // A page of 5 or fewer records turns paging off for that direction.
                            // Example: a page of 6 keeps it on, a page of 5 ends it.
                            loadBeforeData = bodyModel.size() > 5;
                            usageRecordList.addAll(0, bodyModel);
                        } else if (stype == 2) {
                            loadAfterData = bodyModel.size() > 5;
                            usageRecordList.addAll(bodyModel);
                        }
                        usageRecordAdapter.notifyDataSetChanged();


                        //选中当前记录
                        int num = 0;
                        // Every entry is cleared and the one whose pn_id equals pnId is marked
                        // again after each page, so selection survives inserts. num holds the last
                        // match, or 0 when none match.
                        for (int i = 0; i < usageRecordList.size(); i++) {
                            UsageRecordModel usageRecordModel = usageRecordList.get(i);
                            usageRecordModel.setSelect(false);

                            if (usageRecordModel.getPn_id().equals(pnId)) {
                                num = i;
                                usageRecordModel.setSelect(true);
                                // This reruns after every page, not only the first, so the detail
                                // panel is redrawn for the matched entry each time.
                                refreshMedicalData(usageRecordModel);
                            }
                        }

                        // Scrolling happens only on the first load. A match strictly inside the
                        // list scrolls to num - 1 so one earlier entry shows before it. Example:
                        // size 5, num 2 scrolls to 1; num 0 or num 4 scrolls to num itself.
                        if (stype == 0) {
                            if (num < usageRecordList.size() - 1 && num != 0) {
                                usageRecordRv.scrollToPosition(num - 1);
                            } else {
                                usageRecordRv.scrollToPosition(num);
                            }
                        }

                        loadingData = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingData = false;
                    }
                });
    }

    /**
     * 获取可选择标签列表，供添加标签弹窗使用
     */
    private void getTags() {

        TreeMap<Object, Object> params = new TreeMap<>();

        OkGo.<String>post("https://app-server.example/app/my/get-tags")
                .params(SecurityUtils.createParams(AddRecordActivity.this, params))
                .execute(new StringCallback<String>(AddRecordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The catalogue is stored in the User singleton rather than here, and the
                        // tag dialog reads it from there.
                        List<RecordTagModel> recordTagModel = JSON.parseObject(response.body(), new TypeReference<List<RecordTagModel>>() {
                        });

                        User.getInstance().serviceTagsList.clear();
                        User.getInstance().serviceTagsList.addAll(recordTagModel);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View v) {
        if (isFastClick())
            return;
        switch (v.getId()) {
            // Both title-bar buttons submit, so leaving this way also posts any entered content;
            // with nothing entered, submitRecord just finishes.
            case R.id.btn_left:
            case R.id.btn_right:
                submitRecord();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null Intent are checked; a cancelled picker returns null
        // data and is ignored.
        if (requestCode == 4) {
            if (data == null) {
                return;
            }
            sendImageAfterSelfImagePicker(data);
        }
    }


    private void sendImageAfterSelfImagePicker(final Intent data) {
        // Each file passed to sendImage is uploaded on its own, so images are appended in the
        // order their uploads finish.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {

                TreeMap<Object, Object> params = new TreeMap<>();

                // uploadpath and the multipart field name are both "notes"; the returned
                // UploadModel supplies the img_id and img_url used later.
                params.put("uploadpath", "notes");

                OkGo.<UploadModel>post("https://app-server.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), params))
                        .params("notes", file)
                        .execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                UploadModel bodyModel = response.body();

                                imageList.add(bodyModel);
                                imgAdapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                super.onError(response);
                            }
                        });
            }
        });

    }


    private void submitRecord() {
        String title = titleEt.getText().toString().trim();
        String description = descriptionEt.getText().toString().trim();

        // When title, description and images are all empty, the screen closes without a request,
        // even if tags were chosen.
        if (StringUtils.isNull(title) && StringUtils.isNull(description) && imageList.size() == 0) {
            finish();
            return;
        }

        showLoadingDialog();

        StringBuffer imageidStringbf = new StringBuffer();

        // Ids are joined with "|" and no trailing separator. Example: ids 11 and 12 become
        // "11|12"; no images gives "".
        for (int i = 0; i < imageList.size(); i++) {
            imageidStringbf.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                imageidStringbf.append("|");
            }
        }

        // 格式：已有标签id（|分隔）,自定义标签名（|分隔）
        StringBuffer useridstr = new StringBuffer();
        if (tagsList.size() > 0) {
            List<Integer> tagIds = new ArrayList<>();
            List<String> tagNames = new ArrayList<>();
            // Example: tags {id 3}, {id 7} and a custom {id 0, name x} give ids "3|7" and names
            // "x", joined as "3|7,x".
            for (int i = 0; i < tagsList.size(); i++) {
                if (tagsList.get(i).getTag_id() > 0) {
                    tagIds.add(tagsList.get(i).getTag_id());
                } else {
                    tagNames.add(tagsList.get(i).getName());
                }
            }

            StringBuffer tagNamesBuffer = new StringBuffer();

            for (int i = 0; i < tagIds.size(); i++) {
                useridstr.append(tagIds.get(i));
                useridstr.append(i < tagIds.size() - 1 ? "|" : "");
            }

            for (int i = 0; i < tagNames.size(); i++) {
                tagNamesBuffer.append(tagNames.get(i));
                tagNamesBuffer.append(i < tagNames.size() - 1 ? "|" : "");
            }

            // The comma is only added when at least one tag exists, so no tags sends "", and only
            // custom tags send ",x".
            useridstr.append(",");
            useridstr.append(tagNamesBuffer.toString());
        }


        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", pid);
        // pn_id is included only for an edited record, which tells the request which record it
        // refers to.
        if (pnId != null) {
            params.put("pn_id", pnId);
        }
        params.put("title", title);
        params.put("content", description);
        // note_imgs is put as the StringBuffer itself, while tag_ids is put as a String.
        params.put("note_imgs", imageidStringbf);
        params.put("tag_ids", useridstr.toString());

        OkGo.<String>post("https://app-server.example/app/patient/add-progress-notes")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new StringCallback<String>(AddRecordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();

                        // The caller receives result code 1001 only after the server accepts the
                        // record; on error the screen stays open.
                        setResult(1001);
                        finish();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The loading dialog opened before the request is dismissed in both
                        // outcomes.
                        dismissDialog();
                        super.onError(response);
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_record_layout;
    }
}
