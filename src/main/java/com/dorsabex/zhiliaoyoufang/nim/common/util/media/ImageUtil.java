package com.dorsabex.zhiliaoyoufang.nim.common.util.media;

public class ImageUtil {

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Display size of a picture in a chat bubble. The picture is scaled down so its longer edge is
     * at most maxEdge, or scaled up (up to maxEdge) when its shorter edge is below minEdge; each
     * edge then ends between minEdge and maxEdge. Example with maxEdge 556 and minEdge 256:
     * 1112x834 gives 556x417, 100x50 gives 512x256. An unknown size (0) gives a minEdge square.
     */
    public static ImageSize getThumbnailDisplaySize(int srcWidth, int srcHeight, int maxEdge, int minEdge) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return new ImageSize(minEdge, minEdge);
        }
        int longEdge = Math.max(srcWidth, srcHeight);
        int shortEdge = Math.min(srcWidth, srcHeight);
        float scale = 1f;
        if (longEdge > maxEdge) {
            scale = (float) maxEdge / longEdge;
        }
        if (shortEdge * scale < minEdge) {
            scale = Math.min((float) minEdge / shortEdge, (float) maxEdge / longEdge);
        }
        int width = clamp(Math.round(srcWidth * scale), minEdge, maxEdge);
        int height = clamp(Math.round(srcHeight * scale), minEdge, maxEdge);
        return new ImageSize(width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
