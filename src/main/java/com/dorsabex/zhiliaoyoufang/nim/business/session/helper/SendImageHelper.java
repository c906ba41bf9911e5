package com.dorsabex.zhiliaoyoufang.nim.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.model.GLImage;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands the files returned by the image picker (ImagePickerLauncher) to the caller.
 */
public class SendImageHelper {

    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    public interface VideoCallback {
        void sendVideo(File file, boolean isOrig);

        void checkFail();
    }

    /**
     * Calls back once per picked image, in the order picked, with the picker's "is_original"
     * flag. A result without images shows an error toast.
     */
    @SuppressWarnings("unchecked")
    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
        boolean isOrig = data.getBooleanExtra("is_original", false);
        ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
        if (images == null) {
            ToastHelper.showToast(context, "获取图片出错");
            return;
        }
        for (GLImage image : images) {
            if (TextUtils.isEmpty(image.getPath())) {
                ToastHelper.showToast(context, "获取图片出错");
                continue;
            }
            callback.sendImage(new File(image.getPath()), isOrig);
        }
    }

    /**
     * Checks a picked video's file off the main thread and calls back with it; a missing file
     * shows an error toast and calls checkFail instead.
     */
    public static class SendVideoTask extends AsyncTask<Void, Void, File> {

        private final Context context;

        private final boolean isOrig;

        private final GLImage video;

        private final VideoCallback callback;

        public SendVideoTask(Context context, boolean isOrig, GLImage video, VideoCallback callback) {
            this.context = context;
            this.isOrig = isOrig;
            this.video = video;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            if (TextUtils.isEmpty(video.getPath())) {
                return null;
            }
            File file = new File(video.getPath());
            return file.isFile() ? file : null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                ToastHelper.showToast(context, "获取视频出错");
                callback.checkFail();
                return;
            }
            callback.sendVideo(file, isOrig);
        }
    }
}
