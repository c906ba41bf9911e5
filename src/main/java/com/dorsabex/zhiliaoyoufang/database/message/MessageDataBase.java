/*
 * Keeps one lazily built Room database whose file name is taken from the current User at the
 * moment it is created. getInstance and clearInstance are both synchronized on the class. After a
 * user switch, clearInstance must run first to close the old database, and the next getInstance
 * then opens the new user's file.
 */
package com.dorsabex.zhiliaoyoufang.database.message;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorsabex.zhiliaoyoufang.application.User;

/**
 * 功能描述: Room持久化工具(按用户自动更换数据库名字)
 */
public abstract class MessageDataBase extends RoomDatabase {

    /**
     * 获取数据库Dao
     *
     * @return 数据库Dao
     */
    public abstract MessageDao getMessageDao();

    /**
     * volatile, so a cleared or newly built instance is seen by other threads.
     */
    private static volatile MessageDataBase instance;

    /**
     * 保存数据库的控制类(保证同时只打开一个数据库,打开指定用户的数据库)
     * 创建完成后返回数据库实例
     *
     * @param context 上下文
     * @return 数据库实例
     */
    public static synchronized MessageDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }

        return instance;
    }

    /**
     * 创建数据库->Room数据库
     *
     * @param context 上下文
     */
    private static MessageDataBase create(final Context context) {
        return Room.databaseBuilder(
                context,
                MessageDataBase.class,
                User.getInstance().getMessageDataBaseName()).build();
    }

    /**
     * 切换用户时，清空上一个用户保存的数据库引用，按接下来的用户读取数据库
     */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }
}
