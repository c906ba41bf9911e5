/*
 * Writes a bitmap as a PNG file in the app's cache directory and returns that file, or null when
 * opening or writing the stream throws.
 */
package com.dorsabex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件相关的工具方法
 */
public class FileUtils {

    /**
     * 把图片以 PNG 保存到应用缓存目录，文件名为 name + ".png"
     *
     * @return 保存好的文件，失败时为 null
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String name) {
        // A second save under the same name replaces the earlier file, since FileOutputStream
        // truncates it.
        File file = new File(context.getCacheDir(), name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing runs on success and on failure; an error on close is only logged and does
            // not change what is returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
