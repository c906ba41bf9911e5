/*
 * Lets the user compose an article with a title, a rich-text body with inline images, and at most
 * one video, then posts it to the server. initData attaches a keyboard layout listener and a
 * length-limited text watcher, then, after a short delay, refills the form from fragment arguments
 * when they carry a title. Picked images are uploaded and their returned URLs inserted into the
 * editor. A picked video goes through SendVideoTask, is uploaded with a progress bar, and its URL
 * and id are kept in video_url and video_id. checkSend turns the editor text into text and image
 * blocks, puts any video block first, and posts them. The static CreationArticleActivity.isLoading
 * flag is set while a video uploads, and checkSend reads it to refuse sending.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.richedittext.handle.RichTextWatcher;
import com.dorsabex.common.richedittext.view.RichEditText;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ArticleRecordListActivity;
import com.dorsabex.zhiliaoyoufang.activity.CreationArticleActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.ArticleImageModel;
import com.dorsabex.zhiliaoyoufang.bean.InsertImgModel;
import com.dorsabex.zhiliaoyoufang.bean.UploadModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.ModelCallback;
import com.dorsabex.zhiliaoyoufang.nim.business.session.helper.SendImageHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.ImagePickerLauncher;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.model.GLImage;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PicArticleFragment extends BaseFragment {

    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.insert_action_parent)
    LinearLayout insertActionParent;
    @BindView(R.id.input_tips)
    LinearLayout inputTips;
    @BindView(R.id.content_et)
    RichEditText contentEt;
    @BindView(R.id.article_progress)
    ProgressBar articleProgress;
    @BindView(R.id.article_progress_text)
    TextView articleProgressText;
    @BindView(R.id.article_progress_parent)
    LinearLayout articleProgressParent;
    @BindView(R.id.video_parent)
    LinearLayout videoParent;
    @BindView(R.id.send_btn)
    TextView sendBtn;
    /**
     * Maximum content length handed to the RichTextWatcher that guards the body editor.
     */
    private final int CONTENT_LIMIT = 1000;
    /**
     * Empty means no video. It is set from reused arguments or from the upload response and
     * cleared on delete or reset. It is concatenated with the trimmed body text to decide whether
     * the article has any content.
     */
    private String video_url = "";
    /**
     * Server file id of the uploaded video; 0 means there is nothing to delete on the server. The
     * reuse path sets video_url but never this id, so deleting a reused video makes no server
     * call.
     */
    private int video_id;
    /**
     * Kept so the same instance can be removed from the decor view's tree observer in
     * onDestroyView.
     */
    private KeyboardOnGlobalChangeListener keyboardListener;

    @Override
    protected void initData() {
        keyboardListener = new KeyboardOnGlobalChangeListener();
        // Listens on the whole window's decor view, so every layout pass in the activity re-runs
        // the keyboard check, not only this fragment's layouts.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                keyboardListener);
        contentEt.addTextChangedListener(new RichTextWatcher(contentEt,CONTENT_LIMIT));
        // Runs initReuseInfo 100 ms later on the editor's message queue instead of synchronously
        // inside initData.
        contentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                initReuseInfo();
            }
        },100);
    }

    /**
     * Refills the form only when the arguments contain a "title" key and that title is non-empty.
     * The "content" argument is parsed as a JSON list of ArticleImageModel, the same type/content
     * shape that checkSend builds.
     */
    private void initReuseInfo() {
        if (getArguments()!=null&&getArguments().containsKey("title")){
            String title = getArguments().getString("title");
            String content = getArguments().getString("content");
            if (StringUtils.notNull(title)){
                titleEt.setText(title);
                loadContent(JSON.parseObject(content,new TypeReference<List<ArticleImageModel>>() {
                }));
            }
        }
    }

    /**
     * Image insertion points collected by loadContent. The list is never cleared, so a second
     * loadContent call would also re-insert the earlier entries.
     */
    List<InsertImgModel> insertImgList = new ArrayList<>();
    /**
     * Type 0 blocks are appended as text followed by a blank line. Type 1 records the current text
     * length as the insertion point for the image URL. Type 2 shows the video area and stores its
     * URL. Example: [text "ab", image U, text "cd"] appends "ab\n\n" (length 4), records U at 4,
     * appends "cd\n\n", and then inserts U at position 4.
     */
    private void loadContent(List<ArticleImageModel> contentList) {
        for (ArticleImageModel model : contentList) {
            if (model.getType()==0){
                contentEt.addText(model.getContent()+"\n\n");
            }else if (model.getType()==1){
              insertImgList.add(new InsertImgModel(contentEt.getText().toString().length(),model.getContent()));
            }else if (model.getType()==2){
                videoParent.setVisibility(View.VISIBLE);
                video_url = model.getContent();
                inputTips.setVisibility(View.GONE);
            }
        }
        // insert images from the end so earlier positions stay valid
        for (int i = insertImgList.size()-1;i >=0; i--) {
            InsertImgModel model = insertImgList.get(i);
            contentEt.insertImg(model.getPosition(),model.getUrl());
        }

    }
    /**
     * Switches the bottom controls as the soft keyboard opens or closes. While it is open, the
     * send button is hidden. While it is closed, the insert bar is hidden, and after a delay the
     * tips and the send button are restored.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Uses the deprecated Display.getHeight, the full display height in pixels, as the
         * reference for measuring how much of the window the keyboard covers.
         */
        private int getScreenHeight() {
            WindowManager manager = (WindowManager) mActivity.getSystemService(android.content.Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            int height = manager.getDefaultDisplay().getHeight();
            return height;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // r.bottom becomes the lowest pixel row of the window that is not covered by system UI
            // such as the keyboard.
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = getScreenHeight();

            // keyboard considered shown when the visible frame shrinks by more than a fifth of the screen
            if (Math.abs(screenHeight - r.bottom) > screenHeight / 5) {
                sendBtn.setVisibility(View.GONE);
                // The image and video insert bar appears only when the body editor has focus;
                // typing in the title keeps it hidden.
                if (contentEt.hasFocus()){
                    inputTips.setVisibility(View.GONE);
                    insertActionParent.setVisibility(View.VISIBLE);
                }
            } else {
                insertActionParent.setVisibility(View.GONE);
                // The 150 ms delay runs after the layout settles. The null checks keep the task
                // from touching views that are gone by the time it runs.
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (inputTips!=null) {
                            // Tips show only when both the trimmed body text and video_url are
                            // empty.
                            boolean e = !StringUtils.isNull(contentEt.getText().toString().trim()+video_url);
                            inputTips.setVisibility(e ? View.GONE:View.VISIBLE);
                        }
                        if (sendBtn!=null) {
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    }
                },150);
            }
        }
    }

    /**
     * 按照宽度缩放bitmap
     */
    public static Bitmap zoomBitmapToFixWidth(Bitmap bitmap, int width) {
        // Keeps the aspect ratio, multiplying before dividing so integer math loses less. Example:
        // an 800x600 bitmap at width 400 gives 600*400/800 = 300.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newHeight = h * width / w;
        return zoomBitmap(bitmap, width, newHeight);
    }

    /**
     * 按照大小缩放bitmap
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each axis gets its own scale factor, so unequal ratios stretch the image; 800 to 400
        // gives 0.5.
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Builds a new scaled bitmap from the full source rectangle with filtering enabled,
        // producing a new bitmap alongside the source.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }


    @OnClick({R.id.add_pic_btn,R.id.add_video_btn, R.id.send_btn,R.id.video_parent})
    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick rejects are dropped before any dialog or picker opens.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.add_pic_btn:
                // Without storage permission, a notice dialog appears first and the picker opens
                // only from its OK button. The empty cancel text leaves a single-button dialog.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    CustomDialog customDialog = new CustomDialog(mActivity);
                    customDialog.show();
                    customDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片用于上传需要分享给患者的图片")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    // Single-image pick with camera allowed. Request code 4 routes
                                    // the result to the image branch of onActivityResult.
                                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                            .setShowCamera(true)
                                            .setPickType(ImagePickerOption.PickType.Image)
                                            .setMultiMode(false)
                                            .setSelectMax(1);
                                    ImagePickerLauncher.selectImage(PicArticleFragment.this, 4, option);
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
                            .setSelectMax(1);
                    ImagePickerLauncher.selectImage(this, 4, option);
                }
                break;
            case R.id.add_video_btn:
                // Enforces one video per article. It is refused both when a video URL exists and
                // while an upload's progress bar is still visible, that is, before video_url is
                // set.
                if (StringUtils.notNull(video_url)||articleProgressParent.getVisibility() == View.VISIBLE){
                    videoTipsDialog();
                    return;
                }
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    CustomDialog customDialog = new CustomDialog(mActivity);
                    customDialog.show();
                    customDialog.setCustomTitleText("提示")
                            .setCustomContentText("该功能需要从本地相册中选择图片用于上传需要分享给患者的视频")
                            .setCustomContentGravity(Gravity.CENTER)
                            .setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了")
                            .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    // Video pick with camera disabled. Request code 2 routes the
                                    // result to the video branch of onActivityResult.
                                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                            .setShowCamera(false)
                                            .setPickType(ImagePickerOption.PickType.Video);
                                    ImagePickerLauncher.selectImage(PicArticleFragment.this, 2, option);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                } else{
                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                            .setShowCamera(false)
                            .setPickType(ImagePickerOption.PickType.Video);
                    ImagePickerLauncher.selectImage(this, 2, option);
                }
                break;
            case R.id.send_btn:
                checkSend();
                break;
            // Tapping the shown video offers to remove it.
            case R.id.video_parent:
                deleteVedioDialog();
                break;
        }
    }

    //视频删除提示
    private void deleteVedioDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("确定删除视频？")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // video_url is cleared before the emptiness check below so the removed
                        // video no longer counts as content. video_id stays set so deleteVedio can
                        // still send it.
                        video_url = "";
                        deleteVedio();
                        videoParent.setVisibility(View.GONE);
                        //判断内容是否为空
                        boolean e = !StringUtils.isNull(contentEt.getText().toString().trim() + video_url);
                        inputTips.setVisibility(e ? View.GONE:View.VISIBLE);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Asks the server to delete the uploaded video file by id. It does nothing when the id is 0,
     * for example for a reused video or after an earlier successful delete. Only success resets
     * the id, so a failed call leaves it set.
     */
    private void deleteVedio() {
        if (video_id==0){
            return;
        }
        TreeMap<Object, Object> objectObjectTreeMap = new TreeMap<>();
        objectObjectTreeMap.put("f_id",video_id);
        // Request parameters are built by SecurityUtils.createParams from a TreeMap, which keeps
        // keys in sorted order.
        OkGo.<String>post("https://api.clinic.example/app/comm/del-file")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(),objectObjectTreeMap))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        video_id = 0;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Checks run in order: title present, no video upload pending, then body or video present.
     * Each failure shows a toast and stops before any request.
     */
    private void checkSend() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();

        if (StringUtils.isNull(title)){
            showToast("请填写标题");
            return;
        }

        // With no finished video URL but the upload flag still set, sending would post an article
        // missing its video, so it is refused.
        if (StringUtils.isNull(video_url) && CreationArticleActivity.isLoading){
            showToast("正在上传视频");
            return;
        }

        if (StringUtils.isNull(content+video_url)){
            showToast("请填写内容");
            return;
        }

        String textContent = content;
        // Puts each image tag on its own line. Example: "intro<zl-img>u1</zl-img>outro" becomes
        // "intro\n<zl-img>u1</zl-img>\noutro", which splits into text "intro", image "u1" and text
        // "outro".
        String replace = textContent.contains("<zl-img>")?textContent.replace("<zl-img>","\n<zl-img>").replace("</zl-img>","</zl-img>\n"):textContent;
        String[] split = replace.split("\n");
        JSONArray array = new JSONArray();
        for (String s : split) {
            // Empty lines are skipped, so the blank lines that loadContent adds between blocks do
            // not become empty text blocks.
            if (StringUtils.notNull(s)){
                boolean isImg = s.contains("<zl-img>");
                array.add(new ArticleImageModel(isImg?1:0,s.replace("<zl-img>","").replace("</zl-img>","")));
            }
        }
        if (StringUtils.notNull(video_url)){
            // The video block always goes first in the content array, ahead of all text and image
            // blocks.
            array.add(0,new ArticleImageModel(2,video_url));
        }

        // The loading dialog opened here is closed in both the success and the error callback.
        showLoadingDialog();
        TreeMap<Object, Object> objectObjectTreeMap = new TreeMap<>();
        objectObjectTreeMap.put("title",title);
        objectObjectTreeMap.put("content",array);
        OkGo.<String>post("https://api.clinic.example/app/index/extension-content")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(),objectObjectTreeMap))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showTipsDialog("提示","链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。");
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
     * Shows a single-button notice that falls back to a default title when none is given. Its OK
     * button opens the article record list and then clears the title, body and video state and
     * shows the tips again. The resets are wrapped in a try/catch, so an exception there is only
     * logged.
     */
    private void showTipsDialog(String titleStr,String tipStr){
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText(StringUtils.isNull(titleStr)?"提示":titleStr)
                .setCustomContentText(tipStr)
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        startActivity(new Intent(mActivity, ArticleRecordListActivity.class));
                        try {
                            titleEt.setText("");
                            contentEt.setText("");
                            video_url = "";
                            video_id = 0;
                            videoParent.setVisibility(View.GONE);
                            inputTips.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }
    //视频提示
    private void videoTipsDialog() {
        // Purely informational; both button handlers do nothing, so the dialog just closes.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("无法上传")
                .setCustomContentText("每篇文章仅支持上传一个视频文件。您可以删除后重新上传。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {

                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Dispatches picker results by request code: 4 for images, 2 for video. resultCode is not
     * examined; only a null data Intent stops processing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (data == null) {
                    return;
                }
                sendImageAfterSelfImagePicker(data);
                break;
            case 2:
                if (data == null) {
                    return;
                }
                sendVideoAfterSelfImagePicker(data);
                break;
        }
    }
    /**
     * Shows a loading dialog, lets SendImageHelper produce a File from the picker result, and
     * uploads it as the "extension" multipart field. On success, the returned image URL is placed
     * into the editor.
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(mActivity, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> objectObjectTreeMap = new TreeMap<>();
                objectObjectTreeMap.put("uploadpath","extension");
                OkGo.<UploadModel>post("https://api.clinic.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(mActivity.getApplicationContext(),objectObjectTreeMap))
                        .params("extension",file)
                        .execute(new ModelCallback<UploadModel>(mActivity,UploadModel.class) {
                            @Override
                            public void onSuccess(Response<UploadModel> response) {
                                UploadModel model = response.body();
                                contentEt.setImg(model.getImg_url());
                                // Tips are hidden and the dialog dismissed 550 ms after the image
                                // is set, so the loading dialog stays up a little longer after the
                                // upload succeeds.
                                contentEt.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        inputTips.setVisibility(View.GONE);
                                        dismissDialog();
                                    }
                                },550);

                            }

                            @Override
                            public void onError(Response<UploadModel> response) {
                                // On a failed upload only the loading dialog is closed; the editor
                                // is left unchanged.
                                dismissDialog();
                            }
                        });

            }
        });
    }
    /**
     * Reads the original-quality flag and the selected items from the picker Intent; a missing
     * item list shows a toast and returns. Each item runs its own SendVideoTask, and every task
     * that yields a file starts its own upload.
     */
    private void sendVideoAfterSelfImagePicker(Intent data) {
        boolean isOrig = data.getBooleanExtra("is_original", false);

        ArrayList<GLImage> photos = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (photos == null) {
            showToast("获取视频出错");
            return;
        }
        showLoadingDialog();
        for (GLImage photo : photos) {
            new SendImageHelper.SendVideoTask(mActivity, isOrig, photo, new SendImageHelper.VideoCallback() {
                @Override
                public void sendVideo(File file, boolean isOrig) {
                    // The loading dialog only covers the processing step; the upload itself
                    // reports through the inline progress bar.
                    dismissDialog();
                    TreeMap<Object, Object> objectObjectTreeMap = new TreeMap<>();
                    objectObjectTreeMap.put("uploadpath","extension");
                    // Tagged with the activity so onDestroy can cancel an upload still in flight.
                    OkGo.<String>post("https://api.clinic.example/app/comm/hold-video")
                            .tag(mActivity)
                            .params(SecurityUtils.createParams(mActivity.getApplicationContext(),objectObjectTreeMap))
                            .params("extension",file)
                            .execute(new DecryptStringCallback<String>(mActivity) {

                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    if (articleProgressParent !=null) {
                                        articleProgressParent.setVisibility(View.VISIBLE);
                                        CreationArticleActivity.isLoading = true;
                                    }
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Returns without updating any state if the views or video_url
                                    // are already gone.
                                    if (articleProgressText==null||articleProgressParent==null||videoParent==null||video_url==null||inputTips==null){
                                        return;
                                    }
                                    CreationArticleActivity.isLoading = false;
                                    articleProgressText.setText("已上传完成");
                                    articleProgressParent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleProgressParent.setVisibility(View.GONE);
                                        }
                                    },3000);
                                    videoParent.setVisibility(View.VISIBLE);

                                    // The response body is parsed as a JSON object carrying
                                    // video_url and video_id.
                                    JSONObject object = JSON.parseObject(response.body());

                                    video_url = object.getString("video_url");
                                    video_id = object.getInteger("video_id");

                                    inputTips.setVisibility(View.GONE);
                                }

                                @Override
                                public void uploadProgress(Progress progress) {
                                    super.uploadProgress(progress);
                                    if (articleProgressText==null||articleProgress==null){
                                        return;
                                    }
                                    // fraction runs from 0 to 1. Example: 0.4567 gives 45.67 for
                                    // the label, and the progress bar gets (int) 45.67 = 45.
                                    double frct = progress.fraction*100f;
                                    articleProgressText.setText(progress.toString());
                                    articleProgressText.setText("视频上传中："+StringUtils.double2Format(frct)+"%");
                                    articleProgress.setProgress((int) (progress.fraction*100f));
                                }

                                @Override
                                public void onResultFail(String code, String msg) {
                                    super.onResultFail(code, msg);
                                    if (articleProgressText==null||articleProgressParent==null){
                                        return;
                                    }
                                    CreationArticleActivity.isLoading = false;
                                    articleProgressText.setText("视频上传失败");
                                    articleProgressParent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleProgressParent.setVisibility(View.GONE);
                                        }
                                    },3000);
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    if (articleProgressText==null||articleProgressParent==null){
                                        return;
                                    }
                                    CreationArticleActivity.isLoading = false;
                                    articleProgressText.setText("视频上传失败");
                                    articleProgressParent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            articleProgressParent.setVisibility(View.GONE);
                                        }
                                    },3000);
                                }
                            });
                }

                @Override
                public void checkFail() {
                    dismissDialog();
                }
            }).execute();
        }
    }
    /**
     * Removes the layout listener before the view goes away so later layout passes in the activity
     * no longer reach this fragment's views.
     */
    @Override
    public void onDestroyView() {
        if (keyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests tagged with the activity; in this fragment that is just the video
        // upload.
        OkGo.getInstance().cancelTag(mActivity);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.pic_article_layout;
    }
}
