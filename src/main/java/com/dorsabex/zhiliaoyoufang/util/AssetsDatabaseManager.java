package com.dorsabex.zhiliaoyoufang.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开随应用assets发布的数据库：第一次使用时复制到应用的databases目录，之后直接打开该副本。
 * Each database is opened once, read-only, and kept open for the life of the process.
 */
public class AssetsDatabaseManager {

    private static final String TAG = "AssetsDatabaseManager";

    private static AssetsDatabaseManager mInstance;

    private final Context context;

    // 已打开的数据库，按文件名
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * 获取单例。The application context is kept, so passing an Activity does not leak it.
     */
    public static synchronized AssetsDatabaseManager getManager(Context context) {
        if (mInstance == null) {
            mInstance = new AssetsDatabaseManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * 获取assets中名为name的数据库
     *
     * @param name assets中的文件名，同时是databases目录中副本的文件名
     * @return 打开的数据库；复制失败时为null
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase database = databases.get(name);
        if (database != null) {
            return database;
        }
        File file = context.getDatabasePath(name);
        // The copy is made only when none exists yet; an existing copy is opened as it is.
        if (!file.exists() && !copyAssetsFile(name, file)) {
            return null;
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(name, database);
        return database;
    }

    /**
     * 把assets中的文件复制到目标文件。A failed copy leaves no partial file behind.
     */
    private boolean copyAssetsFile(String name, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + name + " failed", e);
            target.delete();
            return false;
        }
    }
}
