/*
 * A Room database holding the single WordsDatabaseModel table at schema version 1, stored in the
 * file zhiliao_quick_replay.db. It is shared as one process-wide instance. getInstance builds it
 * lazily under the class lock, and getWordsDao supplies the DAO that the async tasks take in their
 * constructors.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

/**
 * 长句数据库
 */
@Database(entities = {WordsDatabaseModel.class}, version = 1, exportSchema = false)
public abstract class WordsDataBase extends RoomDatabase {
    // Room provides the implementation of this method, returning the DAO bound to this database.
    public abstract WordsDao getWordsDao();

    /**
     * 单例类的实体(volatile的作用是隔离指令重排序，使每次cpu写该变量时同步更新主存，每次读变量时都从主存中刷新新值)
     */
    private static volatile WordsDataBase instance;

    /**
     * 获取单例对象
     *
     * @param context 应用Context
     * @return WordsDataBase 返回
     */
    public static synchronized WordsDataBase getInstance(Context context) {
        // Because the method is synchronized, the check and the creation happen as one step, and
        // concurrent first calls still build only one database.
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * 创建单例对象
     *
     * @param context 应用Context
     * @return WordsDataBase
     */
    private static WordsDataBase create(final Context context) {
        // No migrations are registered, so raising the schema version without adding one makes
        // Room fail when it opens an existing file.
        return Room.databaseBuilder(context, WordsDataBase.class, "zhiliao_quick_replay.db")
                .build();
    }

    public static void clearInstance() {
        // The next getInstance call then builds a fresh database object; DAOs obtained earlier
        // still refer to the previous one.
        instance = null;
    }
}
