/*
 * Screen for writing a diagnosis case record with a title, description, tags and up to nine
 * uploaded images, either new or prefilled from a "detailInfo" JSON extra. initData builds the two
 * lists and their adapters, then loads any existing record and fetches tag options into the shared
 * User tag list, which the tag dialog offers. Images are picked with request code 4, uploaded one
 * at a time, and appended as UploadModel entries; a long-press drag reorders them in imageList.
 * Submitting joins image ids and tag data into pipe-separated strings and posts them, closing the
 * screen with result 1001 on success.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.RecordTagModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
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
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * @description 添加诊疗案例
 */
public class AddDiagnosisCaseActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.description_et)
    EditText descriptionEt;
    @BindView(R.id.tags_rv)
    RecyclerView tagsRv;
    @BindView(R.id.image_rv)
    RecyclerView imageRv;
    /**
     * Sent as c_id on submit; stays at the int default 0 unless the intent carries an existing
     * record.
     */
    private int cId;//案例ID
    private boolean isReupload = false;//是否为重新编辑  false不是    true是

    private DelRecordTagAdapter tagsAdapter;
    /**
     * Backing list shared with tagsAdapter; every change here is followed by a notify call so the
     * adapter redraws.
     */
    private List<RecordTagModel> tagsList;//标签

    private AddRecordImgAdapter imgAdapter;
    /**
     * Backing list shared with imgAdapter and the drag helper; list indexes match adapter
     * positions, and the cell at position size() is the add button.
     */
    private List<UploadModel> imageList;//图片
    //标签
    DelRecordTagAdapter.RecordTagInterface recordTagInterface = new DelRecordTagAdapter.RecordTagInterface() {
        @Override
        public void addRecordListener() {
            // The dialog gets the shared option list and the current selection; on OK the
            // selection is replaced with a deep copy of the result, so later edits inside the
            // dialog don't alias tagsList.
            AddRecordTagDialog dialog = new AddRecordTagDialog(mContext);
            dialog.show();
            dialog.setData(User.getInstance().serviceTagsList, tagsList);
            dialog.setBtnClickInterface(new AddRecordTagDialog.ClickInterface() {
                @Override
                public void okBtnClickInterface(List<RecordTagModel> resultList) {
                    try {
                        tagsList.clear();
                        tagsList.addAll(Util.deepCopy(resultList));
                        tagsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void deleteRecordListener(int position) {
            // Removes by adapter position, which equals the list index because the tags list has
            // no leading cells.
            tagsList.remove(position);
            tagsAdapter.notifyDataSetChanged();
        }
    };
    //图片
    AddRecordImgAdapter.DrugTypeInterface imageInterface = new AddRecordImgAdapter.DrugTypeInterface() {
        @Override
        public void addImageListener() {
            if (isFastClick()) {
                return;
            }
            // Without storage permission an explanatory dialog is shown first, and its OK button
            // opens the same picker as the granted branch.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CustomDialog tipDialog = new CustomDialog(mContext);
                tipDialog.show();
                tipDialog.setCustomTitleText("提示")
                        .setCustomContentText("该功能需要从本地相册中选择图片用于在诊疗案例中添加图片")
                        .setCustomContentGravity(Gravity.CENTER)
                        .setCustomCancleBtnText("")
                        .setCustomOkBtnText("我知道了")
                        .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                        .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                //跳转到图片选择器
                                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                        .setShowCamera(true)
                                        .setPickType(ImagePickerOption.PickType.Image)
                                        .setMultiMode(false)
                                        .setSelectMax(imageList.size() > 0 ? 9 - imageList.size() : 9);

                                // Request code 4 is the one onActivityResult matches to start the
                                // upload.
                                ImagePickerLauncher.selectImage(mContext, 4, option);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {
                            }
                        });
            } else {
                //跳转到图片选择器
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(imageList.size() > 0 ? 9 - imageList.size() : 9);

                ImagePickerLauncher.selectImage(mContext, 4, option);
            }
        }

        @Override
        public void deleteImageListener(int position) {
            imageList.remove(position);
            imgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClickListener(int position) {
            // Shows the URL returned by the upload reply, with the download button hidden.
            ImagePreview.getInstance()
                    .setContext(AddDiagnosisCaseActivity.this)
                    .setImage(imageList.get(position).getImg_url())
                    .setShowDownButton(false)
                    .start();
        }
    };

    //拖拽排序
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Dragging starts on long press; no separate drag handle is needed.
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        // Returns 0 for the trailing add cell so it can't be dragged; image cells in a grid move
        // in all four directions, in a linear list only up and down, and swiping is never enabled.
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //根据位置返回对应的拖动方向
            // 禁止 +号
            if (viewHolder.getAdapterPosition() == imageList.size()) {
                return 0;
            }
            int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            } else {
                dragFlags = 0;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // 得到拖动ViewHolder的position
            int fromPosition = viewHolder.getAdapterPosition();
            // 得到目标ViewHolder的position
            int toPosition = target.getAdapterPosition();
            // Refusing a move onto the add cell keeps it last in the grid.
            if (toPosition == imageList.size()) {
                // 禁止 + 号拖动
                return false;
            }
            // 找到当前移动的imageList和目标位置的imageList
            if (fromPosition < toPosition) {
                // 向下拖动
                for (int i = fromPosition; i < toPosition; i++) {
                    // Adjacent swaps shift items one step at a time: moving from 0 to 2 swaps
                    // (0,1) then (1,2), so the dragged image lands at 2 and the two it passed each
                    // move up one.
                    Collections.swap(imageList, i, i + 1);
                }
            } else {
                // 向上拖动
                for (int i = fromPosition; i > toPosition; i--) {
                    // The same in reverse: moving from 2 to 0 swaps (2,1) then (1,0).
                    Collections.swap(imageList, i, i - 1);
                }
            }
            // 交换位置
            imgAdapter.notifyItemMoved(fromPosition, toPosition);
            // Returning true tells the helper the move was applied, so it keeps the dragged view
            // at its new slot.
            return true;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the drop all cells are rebound so each shows the data for its final position.
            imgAdapter.notifyDataSetChanged();

        }
    });

    /**
     * Must run before any listener fires, since the callbacks above use tagsList, imageList and
     * both adapters created here.
     */
    @Override
    protected void initData() {
        title.setText("添加记录");
        btnRight.setText("完成");
        btnRight.setVisibility(View.VISIBLE);
        // Scrolling the description clears its focus and hides the soft keyboard.
        descriptionEt.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                descriptionEt.setFocusable(true);
                descriptionEt.setFocusableInTouchMode(true);
                descriptionEt.clearFocus();
                Util.hideInput(AddDiagnosisCaseActivity.this);
            }
        });
        tagsList = new ArrayList<>();
        tagsAdapter = new DelRecordTagAdapter(this, 5, tagsList);
        // Tags wrap into rows; vertical scrolling is disabled so the tag list doesn't scroll
        // inside itself.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagsRv.setLayoutManager(manager);
        tagsRv.setAdapter(tagsAdapter);
        tagsAdapter.setRecordTagInterface(recordTagInterface);

        imageList = new ArrayList<>();
        // The limit of nine matches the picker's maximum computed in addImageListener.
        imgAdapter = new AddRecordImgAdapter(this, 9, imageList);
        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        imageRv.setLayoutManager(manager2);
        imageRv.setAdapter(imgAdapter);
        imgAdapter.setDrugTypeInterface(imageInterface);
        // Attaching the helper is what enables long-press reordering of the image cells.
        helper.attachToRecyclerView(imageRv);

        initDrugTypeData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_diagnosis_case_layout;
    }

    private void initDrugTypeData() {
        // Edit mode only when the extra is non-empty; the parsed record replaces both lists and
        // fills the text fields, and its id is later sent as c_id.
        if (getIntent() != null && StringUtils.notNull(getIntent().getStringExtra("detailInfo"))) {
            isReupload = true;
            RecordDetailModel model = JSON.parseObject(getIntent().getStringExtra("detailInfo"), RecordDetailModel.class);
            cId = model.getC_id();
            titleEt.setText(model.getTitle());
            descriptionEt.setText(model.getContent());
            imageList.clear();
            imageList.addAll(model.getNote_imgs());
            imgAdapter.notifyDataSetChanged();
            tagsList.clear();
            tagsList.addAll(model.getTags());
            tagsAdapter.notifyDataSetChanged();
        }
        //获取标签
        getTags();
    }

    //获取标签
    private void getTags() {
        // Empty map: the request carries only what createParams adds.
        TreeMap<Object, Object> map = new TreeMap<>();
        PostRequest request = OkGo.post("https://api.clinic.example/app/my/get-tags");
        request.params(SecurityUtils.createParams(this, map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<RecordTagModel> list = JSON.parseObject(response.body(), new TypeReference<List<RecordTagModel>>() {
                });
                // Replaces the shared option list in place so the next tag dialog offers the
                // latest server tags; on error the old contents stay.
                User.getInstance().serviceTagsList.clear();
                User.getInstance().serviceTagsList.addAll(list);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // Both the back and the done buttons submit, so leaving the screen with content entered
        // saves it, while an empty form just closes.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                submitRecord();
                break;
            case R.id.btn_right:
                submitRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 图片选择
            case 4:
                // Without data there is nothing to upload; resultCode itself is not checked.
                if (data == null) {
                    return;
                }
                sendImageAfterSelfImagePicker(data);
                break;
            default:
                break;
        }
    }

    // 图片选择器回调：上传所选图片
    private void sendImageAfterSelfImagePicker(final Intent data) {
        // Each selected file is uploaded on its own and appended in the order replies arrive. A
        // failed upload adds nothing and goes through the default error handling.
        SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOri) {
                // Each file is posted with uploadpath "notes" as the "notes" part; the reply's
                // UploadModel supplies the id later joined into note_imgs and the URL used for
                // preview.
                TreeMap<Object, Object> map = new TreeMap<>();
                map.put("uploadpath", "notes");
                PostRequest request = OkGo.post("https://api.clinic.example/app/comm/hold-img");
                request.params(SecurityUtils.createParams(getApplicationContext(), map));
                request.params("notes", file);
                request.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel model = response.body();
                        imageList.add(model);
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

    //提交记录
    private void submitRecord() {
        String taitle = titleEt.getText().toString().trim();
        String content = descriptionEt.getText().toString().trim();
        // Nothing to save: with empty title, empty content and no images the screen just closes,
        // even if tags were chosen.
        if (StringUtils.isNull(taitle) && StringUtils.isNull(content) && imageList.size() == 0) {
            finish();
            return;
        }
        showLoadingDialog();
        //图片
        StringBuffer imageIdStr = new StringBuffer();
        // Image ids joined by "|", e.g. ids 12 and 15 give "12|15"; no images give an empty
        // string.
        for (int i = 0; i < imageList.size(); i++) {
            imageIdStr.append(imageList.get(i).getImg_id());
            if (i < imageList.size() - 1) {
                imageIdStr.append("|");
            }
        }
        //标签
        StringBuffer tagIdStr = new StringBuffer();
        if (tagsList.size() > 0) {
            List<Integer> idList = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            for (int i = 0; i < tagsList.size(); i++) {
                // Tags with a positive id are sent by id; all others are sent by name.
                if (tagsList.get(i).getTag_id() > 0) {
                    idList.add(tagsList.get(i).getTag_id());
                } else {
                    nameList.add(tagsList.get(i).getName());
                }
            }

            StringBuffer tagIds = new StringBuffer();
            for (int i = 0; i < idList.size(); i++) {
                tagIds.append(idList.get(i));
                tagIds.append(i < idList.size() - 1 ? "|" : "");
            }

            StringBuffer tagNames = new StringBuffer();
            for (int i = 0; i < nameList.size(); i++) {
                tagNames.append(nameList.get(i));
                tagNames.append(i < nameList.size() - 1 ? "|" : "");
            }

            // Format is ids, a comma, then names: ids 3 and 7 plus a tag named "a" give "3|7,a";
            // only named tags give ",a"; no tags leave the field empty.
            tagIdStr.append(tagIds.toString()).append(",").append(tagNames.toString());
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("c_id", cId);
        map.put("title", taitle);
        map.put("content", content);
        map.put("note_imgs", imageIdStr);
        map.put("tag_ids", tagIdStr.toString());
        PostRequest request = OkGo.post("https://api.clinic.example/app/my/add-consilia");
        request.params(SecurityUtils.createParams(this.getApplicationContext(), map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The loading dialog is dismissed on both outcomes; result code 1001 reports the
                // save to the calling screen.
                AddDiagnosisCaseActivity.this.dismissDialog();
                AddDiagnosisCaseActivity.this.setResult(1001);
                AddDiagnosisCaseActivity.this.finish();
            }

            @Override
            public void onError(Response<String> response) {
                AddDiagnosisCaseActivity.this.dismissDialog();
                super.onError(response);
            }
        });
    }

}
