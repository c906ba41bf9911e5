/*
 * Compresses a bitmap into JPEG bytes of at most 32 KB, through a singleton created on first use.
 * Quality is lowered first, and the image is shrunk and the quality search run again only while
 * the bytes are still too large.
 */
package com.dorsabex.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片格式转换
 */
public class SourceFormatUtil {

    /**
     * 微信分享缩略图的大小上限
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    private static SourceFormatUtil instance;

    private SourceFormatUtil() {
    }

    public static synchronized SourceFormatUtil getInstance() {
        if (instance == null) {
            instance = new SourceFormatUtil();
        }
        return instance;
    }

    /**
     * 图片压缩为 JPEG 字节，先逐步降低质量，仍超过 32KB 时再缩小尺寸，直到不超过 32KB
     */
    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap current = bitmap;
        while (true) {
            // Tries quality 100, 90, down to 10 and stops at the first that fits; if none fits,
            // out keeps the quality-10 result.
            for (int quality = 100; quality > 0; quality -= 10) {
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= MAX_THUMB_BYTES) {
                    break;
                }
            }
            // The loop ends when the bytes fit or the image is down to 1×1, so only in that last
            // case can the result exceed 32 KB.
            if (out.size() <= MAX_THUMB_BYTES || (current.getWidth() <= 1 && current.getHeight() <= 1)) {
                break;
            }
            // Each round shrinks both sides to 80%, never below 1 pixel; 1000×800 becomes 800×640.
            int width = Math.max(1, (int) (current.getWidth() * 0.8f));
            int height = Math.max(1, (int) (current.getHeight() * 0.8f));
            Bitmap scaled = Bitmap.createScaledBitmap(current, width, height, true);
            // Only intermediate copies are recycled; the caller's bitmap is never recycled here.
            if (current != bitmap) {
                current.recycle();
            }
            current = scaled;
        }
        if (current != bitmap) {
            current.recycle();
        }
        return out.toByteArray();
    }
}
