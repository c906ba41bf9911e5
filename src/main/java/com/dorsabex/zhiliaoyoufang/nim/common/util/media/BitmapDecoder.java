package com.dorsabex.zhiliaoyoufang.nim.common.util.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapDecoder {

    /**
     * Writes the first frame of the video at videoPath as a JPEG to thumbPath. Returns false when
     * no frame can be read or the file cannot be written.
     */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (frame == null) {
            return false;
        }
        File file = new File(thumbPath);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            frame.recycle();
        }
    }
}
