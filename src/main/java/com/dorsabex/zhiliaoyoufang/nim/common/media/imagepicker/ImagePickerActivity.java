/*
 * A one-shot hand-off: onCreate reads the pick options and launches the system picker once,
 * onActivityResult collects the chosen URIs, a worker thread turns each into a local GLImage, and
 * deliver sets the result and finishes on the UI thread. The option field is set in onCreate and
 * read by every later step. Items that cannot be read are skipped, so the caller may get fewer
 * items than were chosen, and an empty list ends as canceled with an error toast.
 */
package com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.dorsabex.zhiliaoyoufang.nim.common.ToastHelper;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.imagepicker.option.ImagePickerOption;
import com.dorsabex.zhiliaoyoufang.nim.common.media.model.GLImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择页（无界面）。It lets the system's content picker (ACTION_GET_CONTENT for images or
 * videos) choose, copies what was picked into the app's cache (a file URI is used in place), and
 * returns the files to its caller as "extra_result_items" (ArrayList of GLImage) with
 * "is_original" false, since the picker offers no choice of an original. Picking nothing cancels.
 */
public class ImagePickerActivity extends Activity {

    /**
     * Carries a serializable ImagePickerOption; when absent the default option is used.
     */
    static final String EXTRA_OPTION = "image_picker_option";

    /**
     * A string resource id; 0 or absent launches the picker with no chooser title.
     */
    static final String EXTRA_TITLE = "image_picker_title";

    /**
     * Result keys; SendImageHelper reads the same two strings.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    public static final String EXTRA_IS_ORIGINAL = "is_original";

    private static final int REQUEST_PICK = 1;

    private ImagePickerOption option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again after a re-creation too, since the starting intent is kept.
        option = (ImagePickerOption) getIntent().getSerializableExtra(EXTRA_OPTION);
        if (option == null) {
            option = DefaultImagePickerOption.getInstance();
        }
        // After a re-creation the system picker is already open.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Any type other than Video picks images.
        pick.setType(option.getPickType() == ImagePickerOption.PickType.Video ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one item may be kept.
        if (option.isMultiMode() && option.getSelectMax() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE, 0);
        startActivityForResult(titleRes != 0 ? Intent.createChooser(pick, getString(titleRes)) : pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A back press in the picker, or a result without data, cancels.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = getPickedUris(data);
        // Copying a video can take a while, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GLImage> images = new ArrayList<>();
                for (Uri uri : uris) {
                    GLImage image = toLocalFile(uri);
                    if (image != null) {
                        images.add(image);
                    }
                }
                // The result is set and the activity finished on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(images);
                    }
                });
            }
        }).start();
    }

    private void deliver(ArrayList<GLImage> images) {
        if (images.isEmpty()) {
            ToastHelper.showToast(this, option.getPickType() == ImagePickerOption.PickType.Video ? "获取视频出错" : "获取图片出错");
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_ITEMS, images);
            result.putExtra(EXTRA_IS_ORIGINAL, false);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * The picked URIs, at most selectMax of them (one unless multi mode).
     */
    private List<Uri> getPickedUris(Intent data) {
        // A selectMax below 1 still allows one item: multi mode with selectMax 0 gives 1, with 9
        // gives 9.
        int max = option.isMultiMode() ? Math.max(option.getSelectMax(), 1) : 1;
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // Picks beyond max are dropped in the order they came.
            for (int i = 0; i < clipData.getItemCount() && uris.size() < max; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        // A single pick may come only in getData, not in ClipData.
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A file URI is used where it is; other content is copied to cache/image_picker. Null when
     * the content cannot be read.
     */
    private GLImage toLocalFile(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        // File URIs are not copied, so the returned path is the picked file itself.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() ? new GLImage(file.getPath(), file.getName(), mimeType, file.length()) : null;
        }
        String name = queryDisplayName(uri);
        File dir = new File(getCacheDir(), "image_picker");
        dir.mkdirs();
        // The time prefix keeps names from separate picks apart; "/" is replaced so the name stays
        // inside the directory.
        File file = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; the empty file just created is removed.
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // A partial copy is removed and the item skipped.
            file.delete();
            return null;
        }
        // Size is the length of the copied file.
        return new GLImage(file.getPath(), name, mimeType, file.length());
    }

    private String queryDisplayName(Uri uri) {
        String name = null;
        // Any failure of the name query falls through to the path-based name below.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            // The last path segment is the fallback, and "picked" is used when that is empty too.
            name = uri.getLastPathSegment();
        }
        return TextUtils.isEmpty(name) ? "picked" : name;
    }
}
