/*
 * Stand-in for OkGo's FileCallback (com.lzy.okgo.callback), written for this app. Saves the reply
 * body as destFileName in destFileDir and reports downloadProgress on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        File dir = new File(destFileDir);
        dir.mkdirs();
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            // Without a name the last segment of the URL is used.
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File file = new File(dir, name);
        long total = body.contentLength();
        long current = 0;
        long lastPost = System.nanoTime() / 1000000 - 100;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                // At most one report every 100 ms, and one at the end.
                long now = System.nanoTime() / 1000000;
                if (now - lastPost >= 100 || current == total) {
                    lastPost = now;
                    postProgress(new Progress(current, total));
                }
            }
        }
        response.close();
        return file;
    }

    private void postProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
