/*
 * Screen for writing a titled article of text with inline images and at most one video, then
 * publishing it as a JSON array of typed pieces. Each picked image is uploaded as soon as it is
 * picked, and the returned URL is placed into the rich editor. A picked video uploads in the
 * background with a progress panel. The fields video_url, video_id and isLoading are shared by the
 * publish-button check, the back-button confirmation, the one-video rule and the delete dialog.
 * When the intent carries a title, an earlier article is rebuilt from its stored JSON so it can be
 * edited again.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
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
import java.util.Map;
import java.util.TreeMap;

/**
 * Activity whose layout comes from getLayoutId; views are bound by ButterKnife before initData
 * runs, and click handling is wired through the OnClick annotation.
 */
public class PicArticleActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.content_et)
    RichEditText contentEt;
    @BindView(R.id.input_tips)
    LinearLayout inputTips;
    @BindView(R.id.video_parent)
    LinearLayout videoParent;
    @BindView(R.id.article_progress_parent)
    LinearLayout articleProgressParent;
    @BindView(R.id.article_progress)
    ProgressBar articleProgress;
    @BindView(R.id.article_progress_text)
    TextView articleProgressText;
    @BindView(R.id.insert_action_parent)
    LinearLayout insertActionParent;

    /**
     * Character limit handed to the RichTextWatcher that watches the body editor.
     */
    private final int CONTENT_LIMIT = 1000;
    /**
     * URL of the article's one video; an empty string means there is no video, and
     * checkSendBtnState, the add-video branch and checkSend all test it that way.
     */
    private String video_url = "";
    /**
     * Image positions collected while rebuilding old content, as offsets into the body text before
     * any image is inserted.
     */
    List<InsertImgModel> insertImgList = new ArrayList<InsertImgModel>();
    /**
     * True from the start of a video upload until it succeeds or fails; it keeps the publish
     * button disabled while no video URL exists yet, and it makes back() ask before leaving.
     */
    public boolean isLoading;
    /**
     * Server id of the video uploaded in this session; 0 means none, so deleteVedio skips the
     * server call for a video that came only from reused content.
     */
    private int video_id;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_article_layout;
    }

    @Override
    protected void initData() {
        // Sets the header title and turns the right header button into a fixed 56x28 dp publish
        // button with a 16 dp right margin.
        title.setText("图文分享");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("发布");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutParams.width = Util.dp2px(mContext, 56);
        layoutParams.height = Util.dp2px(mContext, 28);
        layoutParams.rightMargin = Util.dp2px(mContext, 16);
        btnRight.setPadding(0, 0, 0, 0);
        btnRight.setTextColor(Color.WHITE);
        btnRight.setLayoutParams(layoutParams);

        // Watches every layout pass of the window to detect the soft keyboard and to refresh the
        // publish button.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());

        titleEt.addTextChangedListener(titleTextWatcher);
        // The content watcher is built here and not at the field, because contentEt is only bound
        // once initData is running.
        contentTextWatcher = new RichTextWatcher(contentEt, CONTENT_LIMIT);
        contentEt.addTextChangedListener(contentTextWatcher);

        // Rebuilding reused content is posted 100 ms later, so it runs after initData has returned
        // and both text watchers are already attached.
        contentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                initReuseInfo();
            }
        }, 100);
        // Sets the button's first state; with an empty title it starts disabled and not clickable.
        checkSendBtnState();
    }

    /**
     * 再次编辑
     */
    private void initReuseInfo() {
        // Runs only when the intent has a title extra; a title extra that is empty or null leaves
        // the screen blank and the content extra is not parsed.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            if (StringUtils.notNull(title)) {
                titleEt.setText(title);
                // The content extra is the same JSON array that checkSend builds: objects with a
                // type (0 text, 1 image, 2 video) and a content string.
                List<ArticleImageModel> list = JSON.parseObject(content, new TypeReference<List<ArticleImageModel>>() {
                });
                loadContent(list);
            }
        }
    }

    /**
     * Appends text pieces to the editor and records where each image belongs. Images are inserted
     * afterwards, so every recorded position is an offset into text that contains no images yet.
     */
    private void loadContent(List<ArticleImageModel> list) {
        for (ArticleImageModel articleImageModel : list) {
            if (articleImageModel.getType() == 0) {
                // Each text piece is followed by two newlines. Pieces "A", image u1, "B", image u2
                // give the text "A\n\nB\n\n", with images recorded at offsets 3 and 6.
                contentEt.addText(articleImageModel.getContent() + "\n\n");
            } else if (articleImageModel.getType() == 1) {
                // The position is the current text length, so the image goes right after the text
                // piece that came before it.
                insertImgList.add(new InsertImgModel(contentEt.getText().toString().length(), articleImageModel.getContent()));
            } else if (articleImageModel.getType() == 2) {
                videoParent.setVisibility(View.VISIBLE);
                // Only the URL is restored; video_id stays 0, so deleting this video later makes
                // no server call.
                video_url = articleImageModel.getContent();
            }
        }
        inputTips.setVisibility(View.GONE);
        // Inserting from the last image back to the first keeps the earlier offsets valid. In the
        // example, u2 goes in at 6 first, which leaves offset 3 unchanged for u1.
        for (int i = insertImgList.size() - 1; i >= 0; i--) {
            InsertImgModel insertImgModel = insertImgList.get(i);
            contentEt.insertImg(insertImgModel.getPosition(), insertImgModel.getUrl());
        }
    }

    /**
     * 按指定宽度等比缩放
     */
    public static Bitmap zoomBitmapToFixWidth(Bitmap bitmap, int maxWidth) {
        // Height is scaled by the same ratio as width, using integer math with the multiply done
        // first: 800x600 to maxWidth 400 gives 600*400/800 = 300, so the result is 400x300.
        int width = bitmap.getWidth();
        return zoomBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / width);
    }

    /**
     * Scales the whole source bitmap with a matrix of the two axis ratios and filtering on,
     * returning a new bitmap of about width x height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / srcWidth, (float) height / srcHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * Only afterTextChanged does work: each title edit re-checks whether publishing is allowed.
     */
    TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSendBtnState();
        }
    };
    // Built in initData, once ButterKnife has bound contentEt.
    RichTextWatcher contentTextWatcher;

    /**
     * Enables publishing only when there is a title, something to publish (body text or a video
     * URL), and no video upload is running without a URL yet.
     */
    private void checkSendBtnState() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();

        // Examples: title "T" with an empty body and no video gives "" for content+video_url, so
        // the button is disabled. Title "T" with a video upload still running and video_url "" is
        // disabled until onSuccess sets the URL.
        boolean noChange = StringUtils.isNull(title)
                || (StringUtils.isNull(video_url) && isLoading == true)
                || StringUtils.isNull(content + video_url);
        btnRight.setBackgroundResource(noChange ? R.drawable.pub_rt_but_noclick : R.drawable.pub_rt_but_click);
        // Making the button unclickable, not only changing its background, is what stops checkSend
        // from running on an incomplete article.
        btnRight.setClickable(!noChange);
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.add_pic_btn, R.id.add_video_btn, R.id.tip_parent, R.id.video_parent})
    public void onClick(View view) {
        // Returns early when isFastClick reports a rapid repeat, so a double tap cannot start two
        // pickers or two publish requests.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                back();
                break;
            case R.id.btn_right:
                checkSend();
                break;
            case R.id.add_pic_btn:
                // With storage permission the single-image picker opens at once. Without it a
                // notice is shown, and its OK button opens the same picker.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                            .setShowCamera(true)
                            .setPickType(ImagePickerOption.PickType.Image)
                            .setMultiMode(false)
                            .setSelectMax(1);
                    // Request code 4 must match the image case in onActivityResult.
                    ImagePickerLauncher.selectImage(mContext, 4, option);
                } else {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.show();
                    dialog.setCustomTitleText("提示").setCustomContentText("该功能需要从本地相册中选择需要分享的图片")
                            .setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("")
                            .setCustomOkBtnText("我知道了").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                            .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                @Override
                                public void okBtnOnClickLinster() {
                                    ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                            .setShowCamera(true)
                                            .setPickType(ImagePickerOption.PickType.Image)
                                            .setMultiMode(false)
                                            .setSelectMax(1);
                                    ImagePickerLauncher.selectImage(mContext, 4, option);
                                }

                                @Override
                                public void cancelBtnOnClickLinster() {

                                }
                            });
                }
                break;
            case R.id.add_video_btn:
                // Enforces one video per article. The progress panel also counts, and it stays
                // visible for 3 seconds after an upload ends, so adding another video is refused
                // during that time too.
                if (StringUtils.notNull(video_url) || articleProgressParent.getVisibility() == View.VISIBLE) {
                    videoTipsDialog();
                } else {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Request code 2 must match the video case in onActivityResult. This
                        // picker option has no select limit, so sendVideoAfterSelfImagePicker
                        // loops over whatever list comes back.
                        ImagePickerLauncher.selectImage(this,
                                2,
                                DefaultImagePickerOption.getInstance()
                                        .setShowCamera(false)
                                        .setPickType(ImagePickerOption.PickType.Video));
                    } else {
                        final CustomDialog dialog = new CustomDialog(mContext);
                        dialog.show();
                        dialog.setCustomTitleText("提示").setCustomContentText("该功能需要从本地相册中选择需要分享的视频")
                                .setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("")
                                .setCustomOkBtnText("我知道了").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        ImagePickerOption option = DefaultImagePickerOption.getInstance()
                                                .setShowCamera(false)
                                                .setPickType(ImagePickerOption.PickType.Video);
                                        ImagePickerLauncher.selectImage(mContext, 2, option);
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                    }
                }
                break;
            case R.id.tip_parent:
                showTipsDialog("提示", "创建后可分享到微信好友、朋友圈，分享链接72小时内有效。禁止发布违反国家相关法律法规的内容，如有违规，后果自负。", false);
                break;
            case R.id.video_parent:
                // Tapping the video preview asks whether to remove the video.
                deleteVedioDialog();
                break;
        }
    }

    private void deleteVedioDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.show();
        dialog.setCustomTitleText("提示").setCustomContentText("确定删除视频？")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL).setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // video_url is cleared before the server call so the local state changes
                        // even if the delete request fails. The input tips come back only when the
                        // body is empty too.
                        video_url = "";
                        deleteVedio();
                        videoParent.setVisibility(View.GONE);
                        inputTips.setVisibility(StringUtils.isNull(contentEt.getText().toString().trim()) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Asks the server to delete the uploaded video by its id. video_id is reset to 0 only on
     * success, so after a failure a second delete would send the same id again.
     */
    private void deleteVedio() {
        if (video_id == 0) {
            return;
        }
        // Parameters go into a TreeMap, so keys stay in sorted order before
        // SecurityUtils.createParams builds the request parameters.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("f_id", video_id);
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/comm/del-file")
                .params(SecurityUtils.createParams(getApplicationContext(), map));
        request.execute(new DecryptStringCallback<String>(mContext) {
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
     * Turns the editor text into typed pieces. Each <zl-img>...</zl-img> segment is moved onto its
     * own line, the text is split on newlines and empty lines are dropped.
     */
    private void checkSend() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        // Example: "Hi<zl-img>u</zl-img>there" becomes "Hi\n<zl-img>u</zl-img>\nthere". The lines
        // give {0,"Hi"}, {1,"u"} and {0,"there"}.
        content = content.contains("<zl-img>")
                ? content.replace("<zl-img>", "\n<zl-img>").replace("</zl-img>", "</zl-img>\n")
                : content;
        String[] contentArr = content.split("\n");
        JSONArray contentArray = new JSONArray();
        for (String item : contentArr) {
            // Blank lines, including the extra ones that loadContent adds after each text piece,
            // do not become pieces.
            if (StringUtils.notNull(item)) {
                contentArray.add(new ArticleImageModel(item.contains("<zl-img>") ? 1 : 0,
                        item.replace("<zl-img>", "").replace("</zl-img>", "")));
            }
        }
        if (StringUtils.notNull(video_url)) {
            // The video is always put first in the array, at index 0, wherever it sat before.
            contentArray.add(0, new ArticleImageModel(2, video_url));
        }

        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("title", title);
        map.put("content", contentArray);
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/index/extension-content")
                .params(SecurityUtils.createParams(getApplicationContext(), map));
        request.execute(new DecryptStringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                // Success shows a notice whose OK button finishes the activity (isFinish true).
                // The loading dialog is closed on both success and error.
                showTipsDialog("提示", "链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。", true);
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
     * Single-button notice; a null or empty title falls back to the default title, and isFinish
     * decides whether OK closes the screen.
     */
    private void showTipsDialog(String title, String tips, final boolean isFinish) {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.show();
        dialog.setCustomTitleText(StringUtils.isNull(title) ? "提示" : title).setCustomContentText(tips)
                .setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("")
                .setCustomOkBtnText("确定").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        if (isFinish) {
                            finish();
                        }
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Shown when a second video is attempted; both buttons only close the dialog.
     */
    private void videoTipsDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.show();
        dialog.setCustomTitleText("无法上传").setCustomContentText("每篇文章仅支持上传一个视频文件。您可以删除后重新上传。")
                .setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("")
                .setCustomOkBtnText("确定").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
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
     * Treats the keyboard as open when the visible window bottom is more than a fifth of the
     * screen height above the screen bottom.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();
            // Example: a 1920 px screen with the visible frame ending at 1100 gives a difference
            // of 820, which is more than 384, so the keyboard counts as open.
            int heightDifference = screenHeight - r.bottom;
            if (Math.abs(heightDifference) > screenHeight / 5) {
                // The insert bar appears only when the body editor has focus, so typing in the
                // title does not show it. Input tips are hidden at the same time.
                if (contentEt.hasFocus()) {
                    inputTips.setVisibility(View.GONE);
                    insertActionParent.setVisibility(View.VISIBLE);
                }
            } else {
                insertActionParent.setVisibility(View.GONE);
            }
            // Runs on every layout pass. Besides the title watcher, this is the only caller of
            // checkSendBtnState in this code, so it is what refreshes the button after body or
            // video changes.
            checkSendBtnState();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request codes 4 (image) and 2 (video) are handled. Results without data,
        // such as a cancelled picker, are ignored.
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
     * The loading dialog opened here is closed only in the upload callbacks. If the helper never
     * calls sendImage, the dialog stays open.
     */
    private void sendImageAfterSelfImagePicker(final Intent data) {
        showLoadingDialog();
        SendImageHelper.sendImageAfterSelfImagePicker(mContext, data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                TreeMap<Object, Object> map = new TreeMap<>();
                map.put("uploadpath", "extension");
                // The picked file is sent as a multipart field named "extension", next to the
                // signed parameters with uploadpath set to "extension".
                PostRequest<UploadModel> request = (PostRequest<UploadModel>) OkGo.<UploadModel>post("https://api.example/app/comm/hold-img")
                        .params(SecurityUtils.createParams(getApplicationContext(), map))
                        .params("extension", file);
                request.execute(new ModelCallback<UploadModel>(mContext, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel uploadModel = response.body();
                        // The server's image URL goes into the editor at its current insert point.
                        contentEt.setImg(uploadModel.getImg_url());
                        // Tips are hidden and the loading dialog closed 550 ms after the image is
                        // placed, not at once.
                        contentEt.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputTips.setVisibility(View.GONE);
                                dismissDialog();
                            }
                        }, 550);
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        dismissDialog();
                    }
                });
            }

        });
    }

    /**
     * Compresses and uploads each picked video. The loading dialog covers only the preparation
     * step, and after that the progress panel shows the upload.
     */
    private void sendVideoAfterSelfImagePicker(final Intent data) {
        boolean isOrig = data.getBooleanExtra("is_original", false);
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        // A missing result list shows an error toast and starts nothing.
        if (images == null) {
            showToast("获取视频出错");
            return;
        }
        showLoadingDialog();
        for (GLImage image : images) {
            new SendImageHelper.SendVideoTask(mContext, isOrig, image, new SendImageHelper.VideoCallback() {
                @Override
                public void sendVideo(File file, boolean isOrig) {
                    // Preparation is done, so the blocking dialog is closed before the upload
                    // starts; from here on, progress appears only in the panel.
                    dismissDialog();
                    TreeMap<Object, Object> map = new TreeMap<>();
                    map.put("uploadpath", "extension");
                    // The request is tagged with mContext so that onDestroy's cancelTag stops an
                    // upload that is still running.
                    final PostRequest<String> request = (PostRequest<String>) ((PostRequest<String>) OkGo.<String>post("https://api.example/app/comm/hold-video")
                            .tag(mContext))
                            .params(SecurityUtils.createParams(getApplicationContext(), map))
                            .params("extension", file);
                    request.execute(new DecryptStringCallback<String>(mContext) {
                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            // The null checks on bound views return early when the views are no
                            // longer there; otherwise the panel is shown and isLoading set, which
                            // disables publishing until a URL arrives.
                            if (articleProgressParent != null) {
                                articleProgressParent.setVisibility(View.VISIBLE);
                                isLoading = true;
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            if (articleProgressText == null || articleProgressParent == null || videoParent == null || video_url == null || inputTips == null) {
                                return;
                            }
                            // Order matters for checkSendBtnState: isLoading is cleared here and
                            // video_url set a few lines later, and the next layout pass turns the
                            // button back on.
                            isLoading = false;
                            articleProgressText.setText("已上传完成");
                            articleProgressParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    articleProgressParent.setVisibility(View.GONE);
                                }
                            }, 3000);
                            videoParent.setVisibility(View.VISIBLE);
                            // The response body is parsed as JSON for video_url and video_id,
                            // which the delete dialog later uses.
                            JSONObject res = JSON.parseObject(response.body());
                            video_url = res.getString("video_url");
                            video_id = res.getInteger("video_id");
                            inputTips.setVisibility(View.GONE);
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                            if (articleProgressText == null || articleProgress == null) {
                                return;
                            }
                            // fraction is 0 to 1. For 0.425 the text shows 42.5 formatted by
                            // double2Format, and the bar gets 42 because the cast truncates.
                            double result = 100 * progress.fraction;
                            // This text is replaced on the next line, so only the percentage
                            // message is shown.
                            articleProgressText.setText(progress.toString());
                            articleProgressText.setText("视频上传中：" + StringUtils.double2Format(result) + "%");
                            articleProgress.setProgress((int) (100 * progress.fraction));
                        }

                        @Override
                        public void onResultFail(String code, String msg) {
                            super.onResultFail(code, msg);
                            if (articleProgressText == null || articleProgressParent == null) {
                                return;
                            }
                            // A failed result clears isLoading but leaves video_url empty, so the
                            // article can still be published without the video; the panel hides
                            // after 3 seconds.
                            isLoading = false;
                            articleProgressText.setText("视频上传失败");
                            articleProgressParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    articleProgressParent.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (articleProgressText == null || articleProgressParent == null) {
                                return;
                            }
                            // Transport errors are handled the same way as a failed result: the
                            // loading flag is cleared, a failure message shows, and the panel
                            // hides after 3 seconds.
                            isLoading = false;
                            articleProgressText.setText("视频上传失败");
                            articleProgressParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    articleProgressParent.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    });
                }

                @Override
                public void checkFail() {
                    // If preparing the video fails, only the loading dialog closes; isLoading was
                    // never set, so nothing else needs resetting.
                    dismissDialog();
                }
            }).execute();
        }
    }

    /**
     * The system back key goes through the same upload check as the header back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaves at once unless a video upload is running, in which case it asks first.
     */
    private void back() {
        if (isLoading == true) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    /**
     * Overload without arguments: a two-button confirmation where OK finishes the activity and
     * Cancel keeps the upload going.
     */
    private void showTipsDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.show();
        dialog.setCustomTitleText("提示").setCustomContentText("正在上传视频，是否确认放弃？")
                .setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        finish();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with mContext. In this code only the video upload is tagged,
        // so image uploads and publish requests are not cancelled here.
        OkGo.getInstance().cancelTag(mContext);
    }

}
