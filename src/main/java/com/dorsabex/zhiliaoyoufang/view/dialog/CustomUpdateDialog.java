/*
 * Shows an app-update prompt whose ok button drives a download-then-install flow for an APK.
 * onCreate fixes the target path in the app's private files directory, reads the last saved status
 * for that file name through SPUtils, and labels the ok button through refreshDownStatus. Pressing
 * ok either installs an already-downloaded file or starts an OkGo download tagged with the dialog.
 * The download callbacks update isdownloading and downloadStatus, save a success and refresh the
 * label, while cancel stops tagged requests before the exit animation dismisses the dialog. The
 * static helpers format sizes and percentages and classify DownloadManager states.
 */
package com.dorsabex.zhiliaoyoufang.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.common.view.OptAnimationLoader;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;
import com.dorsabex.zhiliaoyoufang.security.MD5;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.text.DecimalFormat;

public class CustomUpdateDialog extends Dialog {
    private TextView dialog_title_text;
    private TextView dialog_content_text;
    private TextView dialog_button_ok;
    private TextView dialog_button_cancel;
    private View dialog_dividingline;
    private View dialogView;
    private AnimationSet dialogInAnim, dialogOutAnim;
    Activity activity;
    /**
     * True only between the download's onStart and onFinish callbacks; it blocks a second download
     * and selects the percentage label.
     */
    private boolean isdownloading = false;
    /**
     * Holds one of the STATUS_ constants or the text loaded from preferences in onCreate; it is
     * compared with equals, so it must never be null.
     */
    private String downloadStatus = "";
    private static final String STATUS_DOWNLOADING = "downloading";
    private static final String STATUS_DOWNLOAD_FAILED = "download_failed";
    private static final String STATUS_DOWNLOAD_SUCCESS = "download_success";
    /**
     * Serves both as the APK file name and as the preference key for its status; the input to the
     * hash includes the installed version name, so a different version name gives a different
     * input and the status saved for another version is not reused.
     */
    public static final String DOWNLOAD_FILE_NAME = MD5.getMD5("zhiliaoyoufang_update" + Util.getAppVersionName(ZlApplication.getInstance(), "com.dorsabex.zhiliaoyoufang")) + ".apk";

    /**
     * Static and assigned in onCreate, so these paths are empty until a dialog instance has been
     * created.
     */
    public static String apkFolderPath = "";
    public static String apkFilePath = "";
    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE = 1048576;
    /**
     * Keeps at most two fraction digits and drops trailing zeros, so 1.50 prints as 1.5.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    public CustomUpdateDialog(Activity activity) {
        super(activity, R.style.costom_dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_update_dialog_layout);
        setCanceledOnTouchOutside(false);
        // The APK is stored in the app's private files directory
        apkFolderPath = activity.getFilesDir().getAbsolutePath() + File.separator;
        apkFilePath = apkFolderPath + DOWNLOAD_FILE_NAME;
        // The content root is the view that the entry and exit animations move.
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        dialog_button_ok = findViewById(R.id.dialog_button_ok);
        dialog_button_cancel = findViewById(R.id.dialog_button_cancel);
        dialog_title_text = findViewById(R.id.dialog_title_text);
        dialog_content_text = findViewById(R.id.dialog_content_text);
        dialog_dividingline = findViewById(R.id.dialog_dividingline);

        dialogInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_in);

        dialogOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.custom_dialog_out);
        // The exit animation is what actually closes the dialog: its end handler posts dismiss to
        // the view's queue, so the dialog is removed after the animation callback has returned.
        dialogOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialog_button_cancel.setOnClickListener(btnCancelListener);
        dialog_button_ok.setOnClickListener(btnOkListener);
        // Concatenating with an empty string turns a null result into a non-null String, so the
        // equals checks in refreshDownStatus cannot throw.
        downloadStatus = SPUtils.init(activity).getString(DOWNLOAD_FILE_NAME) + "";
        refreshDownStatus(null);
    }

    /**
     * Chooses the ok label by priority: a percentage while downloading with progress given, then
     * retry after a failure, then install when the last download succeeded and the file is
     * non-empty, otherwise download. A fraction of 0.375 gives (int) 37.5 = 37 and the label
     * "37%". This overwrites any text set through setCustomOkBtnText.
     */
    private void refreshDownStatus(Progress progress) {
        boolean fexists = fileExists();
        if (isdownloading && progress != null) {
            dialog_button_ok.setText((int) (progress.fraction * 100) + "%");
        } else if (downloadStatus.equals(STATUS_DOWNLOAD_FAILED)) {
            dialog_button_ok.setText("重新下载");
        } else if (downloadStatus.equals(STATUS_DOWNLOAD_SUCCESS) && fexists) {
            dialog_button_ok.setText("安装");
        } else {
            dialog_button_ok.setText("下载");
        }
    }

    View.OnClickListener btnCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels every OkGo request tagged with this dialog, which includes a running
            // download, before the exit animation starts.
            OkGo.getInstance().cancelTag(CustomUpdateDialog.this);
            dialogView.startAnimation(dialogOutAnim);
        }
    };

    View.OnClickListener btnOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps that Util.isFastClick reports as coming too close together.
            if (Util.isFastClick()) {
                return;
            }
            // A stored success counts only while the file still exists with non-zero length;
            // otherwise a new download starts unless one is already running.
            if (downloadStatus.equals(STATUS_DOWNLOAD_SUCCESS) && fileExists()) {
                install(activity, apkFilePath);
            } else {
                if (!isdownloading) {
                    downloadFile();
                }
            }
        }
    };

    /**
     * Returns true only when the path is a non-empty regular file and the installer activity was
     * started; any exception is printed and reported as false.
     */
    public static boolean install(Activity activity, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (file.length() > 0 && file.exists() && file.isFile()) {
                Uri uri;
                // From API 24 the file is shared through a FileProvider content URI with a
                // temporary read grant; setFlags replaces all flags, so the grant has to be added
                // after it.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(activity, "com.dorsabex.zhiliaoyoufang.fileprovider", file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 取决于你的启动模式
                    //授予目录临时共享权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    file.setReadable(true, false);
                    uri = Uri.fromFile(file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 取决于你的启动模式
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void downloadFile() {
        // Downloads from User.getInstance().dUrl into apkFolderPath under DOWNLOAD_FILE_NAME; the
        // tag lets the cancel button stop it.
        OkGo.<File>get(User.getInstance().dUrl)
                .tag(this)
                .execute(new FileCallback(apkFolderPath, DOWNLOAD_FILE_NAME) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {  // 这里回调的是文件
                        // Success is saved before installing so that reopening the dialog offers
                        // install instead of downloading again.
                        downloadStatus = STATUS_DOWNLOAD_SUCCESS;
                        SPUtils.init(activity).putString(DOWNLOAD_FILE_NAME, downloadStatus);
                        install(activity, apkFilePath);
                    }

                    @Override
                    public void downloadProgress(Progress progress) { // 这里回调下载进度(该回调在主线程,可以直接更新ui)
                        super.downloadProgress(progress);
                        // Stays downloading until onError or onSuccess replaces it.
                        downloadStatus = STATUS_DOWNLOADING;
                        refreshDownStatus(progress);
                    }

                    @Override // 下载开始
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        isdownloading = true;
                    }

                    @Override // 下载错误(该回调在主线程,可以直接更新ui)
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // Only the field changes here; the failure label appears when onFinish
                        // refreshes, and the preference keeps its previous value.
                        downloadStatus = STATUS_DOWNLOAD_FAILED;
                    }

                    @Override// 下载结束(该回调在主线程,可以直接更新ui)
                    public void onFinish() {
                        super.onFinish();
                        // Clearing the flag first makes refreshDownStatus fall through to the
                        // failed, install or download label.
                        isdownloading = false;
                        refreshDownStatus(null);
                    }
                });
    }

    /**
     * Scales bytes to M or K with 1024-based units: 1572864 gives "1.5M", 1536 gives "1.5K" and
     * 500 gives "500B"; zero or negative sizes give "0M".
     */
    public static CharSequence getAppSize(long octets) {
        if (octets <= 0) {
            return "0M";
        }
        final StringBuilder ret = new StringBuilder(16);

        if (octets >= MB_2_BYTE) {
            ret.append(DOUBLE_DECIMAL_FORMAT.format((double) octets / (double) MB_2_BYTE)).append("M");
        } else if (octets >= KB_2_BYTE) {
            ret.append(DOUBLE_DECIMAL_FORMAT.format((double) octets / (double) KB_2_BYTE)).append("K");
        } else {
            return octets + "B";
        }
        return ret;
    }

    /**
     * Truncates toward zero and caps at 100: 199 of 200 gives 99.5 and "99%", 300 of 200 gives
     * "100%", and a zero or negative progress or max gives "0%".
     */
    public static String getNotiPercent(long progress, long max) {
        int percent = 0;
        if (progress > 0 && max > 0) {
            if (progress > max) {
                percent = 100;
            } else {
                percent = (int) (((double) progress / (double) max) * 100);
            }
        }
        return new StringBuilder(16).append(percent).append("%").toString();

    }

    /**
     * Counts running, paused and pending as still in progress; success, failure and any other
     * status give false.
     */
    public static boolean isDownloading(int downloadManagerStatus) {
        return downloadManagerStatus == DownloadManager.STATUS_RUNNING || downloadManagerStatus == DownloadManager.STATUS_PAUSED || downloadManagerStatus == DownloadManager.STATUS_PENDING;
    }

    private boolean fileExists() {
        boolean fileExists = false;
        File file = new File(apkFilePath);
        // File.length is 0 for a missing file, so the length test also rejects missing as well as
        // empty files.
        if (file.length() > 0 && file.exists() && file.isFile()) {
            fileExists = true;
        }
        return fileExists;
    }

    @Override
    protected void onStart() {
        // Plays the entry animation each time the dialog starts.
        dialogView.startAnimation(dialogInAnim);
    }

    //对话框Dialog的标题显示，一般显示文本
    public CustomUpdateDialog setCustomTitleText(String titleText) {
        //此处应注意,当设置为空字符,应将dialig_title_text隐藏
        if (titleText != null && titleText.equals("")) {
            // Only an exact empty string hides the title; null goes to setText, and a hidden title
            // is not made visible again here. Like the other setters this uses a view found in
            // onCreate, so the dialog must have been created, for example by show, first.
            dialog_title_text.setVisibility(View.GONE);
        } else {
            dialog_title_text.setText(titleText);
        }
        return this;
    }

    //对话框Dialog的标题文本的大小
    public CustomUpdateDialog setCustomTitleTextSize(float titleTextSize) {
        dialog_title_text.setTextSize(titleTextSize);
        return this;
    }

    // Sets the main text; an empty string hides it, "\\n" sequences become line breaks
    public CustomUpdateDialog setCustomContentText(String mainText) {
        if (mainText == null || mainText.equals("")) {
            dialog_content_text.setVisibility(View.GONE);
        } else {
            dialog_content_text.setVisibility(View.VISIBLE);
            dialog_content_text.setText(mainText.replace("\\n", "\n"));
        }
        return this;
    }

    //对话框主要内容字体大小，居中方式
    public CustomUpdateDialog setCustomContentSizeGravity(Context context, int psize, int gravity) {
        dialog_content_text.setTextSize(psize);
        dialog_content_text.setGravity(gravity);
        return this;
    }

    // An empty string hides the ok button and the divider
    public CustomUpdateDialog setCustomOkBtnText(String requstText) {
        if (requstText != null && requstText.equals("")) {

            dialog_button_ok.setVisibility(View.GONE);

            dialog_dividingline.setVisibility(View.GONE);
        } else {
            // Text set here is replaced by refreshDownStatus whenever download progress or
            // completion is reported.
            dialog_button_ok.setText(requstText);
        }
        return this;
    }

    // okBtnTextColor is a color resource id
    public CustomUpdateDialog setCustomOkBtnTextColor(Context context, int okBtnTextColor) {
        dialog_button_ok.setTextColor(context.getResources().getColor(okBtnTextColor));
        return this;
    }

    // An empty string hides the cancel button and the divider
    public CustomUpdateDialog setCustomCancleBtnText(String calcleText) {
        if (calcleText != null && calcleText.equals("")) {

            dialog_button_cancel.setVisibility(View.GONE);

            dialog_dividingline.setVisibility(View.GONE);
        } else {
            dialog_button_cancel.setText(calcleText);
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Closes at once; the cancel button reaches this only after the exit animation has
        // finished.
        super.dismiss();
    }

    // The back key is not handled, so it does not close the dialog
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }

    public interface CustomDialogOnClickListener {
        void okBtnOnClickLinster();

        void cancelBtnOnClickLinster();
    }
}
