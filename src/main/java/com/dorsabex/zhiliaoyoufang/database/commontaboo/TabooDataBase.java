/*
 * Keeps one Room database per process for the taboo table and exposes its DAO. getInstance builds
 * it lazily, using a file name taken from the current User. clearInstance closes that database so
 * the next getInstance opens the file matching whoever is current then.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

/**
 * 忌口字典数据库
 */

@Database(entities = {CommonTabooModel.class}, version = 1)
public abstract class TabooDataBase extends RoomDatabase {

    // Room supplies the body, returning one shared DAO per database instance.
    public abstract TabooDao getTabooDao();

    // volatile makes a reset done by clearInstance visible to threads that later call getInstance.
    private static volatile TabooDataBase instance;


    // synchronized ensures two threads racing on first use build only one database.
    public static synchronized TabooDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static TabooDataBase create(final Context context) {
        // Each distinct name from getTabooDataBaseName maps to its own database file, so different
        // users keep separate taboo lists.
        return Room.databaseBuilder(
                context,
                TabooDataBase.class,
                User.getInstance().getTabooDataBaseName()).build();
    }

    /**
     * 退出后清除内存实例
     */
    public static void clearInstance() {
        // Drops the reference and closes the old database. The next getInstance opens
        // the file named for the user current then.
        TabooDataBase old = instance;
        // The field is nulled before closing, so a later getInstance builds a new database instead
        // of returning the closed one.
        instance = null;
        if (old != null) {
            old.close();
        }
    }
}
