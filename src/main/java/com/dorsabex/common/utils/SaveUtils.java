/*
 * Saves a bitmap to the shared image collection through MediaStore. A row is inserted first, then
 * the JPEG is written through its URI. If writing fails, the row is deleted again, so no empty
 * entry stays behind.
 */
package com.dorsabex.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到系统相册
 */
public class SaveUtils {

    /**
     * 通过 MediaStore 把图片存入相册
     *
     * @return 保存成功返回 true
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The display name carries the current time in milliseconds.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10; there it places the image under Pictures, and
        // older versions leave it out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the store refuses the row, and nothing has been created then.
        if (uri == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(uri);
            // A null stream or a failed compress counts as failure and removes the row inserted
            // above.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                resolver.delete(uri, null, null);
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return false;
        } finally {
            // The stream is closed on every path once it was opened; an error on close is only
            // logged.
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
