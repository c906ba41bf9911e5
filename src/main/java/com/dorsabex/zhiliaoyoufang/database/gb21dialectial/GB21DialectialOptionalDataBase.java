package com.dorsabex.zhiliaoyoufang.database.gb21dialectial;

import android.content.Context;

import com.dorsabex.zhiliaoyoufang.util.AssetsDatabaseManager;

/**
 * 国标辨证数据库。Not a Room database: it reads dialectial_gb21.db, which ships in assets and is
 * copied out and opened by AssetsDatabaseManager (ZlApplication opens it at start-up).
 */
public class GB21DialectialOptionalDataBase {

    private static final String DATABASE_NAME = "dialectial_gb21.db";

    // One instance per process, shared by every caller until clearInstance.
    private static volatile GB21DialectialOptionalDataBase instance;

    private final GB21DialectialOptionalDao dialectialOptionalDao;

    private GB21DialectialOptionalDataBase(Context context) {
        dialectialOptionalDao = new GB21DialectialOptionalDao(
                AssetsDatabaseManager.getManager(context).getDatabase(DATABASE_NAME));
    }

    public static synchronized GB21DialectialOptionalDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new GB21DialectialOptionalDataBase(context);
        }
        return instance;
    }

    public GB21DialectialOptionalDao getGB21DialectialOptionalDao() {
        return dialectialOptionalDao;
    }

    /**
     * 退出后清除内存实例
     */
    public static void clearInstance() {
        // Drops the reference only. The database itself stays open in AssetsDatabaseManager.
        instance = null;
    }
}
