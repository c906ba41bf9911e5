/*
 * Opens one Room patient database per process, named for the current user through User, and hands
 * out its PatientDao. getInstance and clearInstance are both synchronized on the class, so after
 * clearInstance on a user switch the next getInstance opens that user's file.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

/**
 * 患者数据库(按用户自动更换数据库名字)
 */
@Database(entities = {PatientDatabaseModel.class}, version = 1, exportSchema = false)
public abstract class PatientDataBase extends RoomDatabase {

    public abstract PatientDao getPatientDao();

    // Null until the first getInstance, and again after clearInstance.
    private static volatile PatientDataBase instance;

    public static synchronized PatientDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static PatientDataBase create(final Context context) {
        // The name is read only when the instance is built, so a new user's name takes effect only
        // after clearInstance.
        return Room.databaseBuilder(
                context,
                PatientDataBase.class,
                User.getInstance().getPatientDataBaseName()).build();
    }

    /**
     * 退出或切换用户后清除内存实例
     */
    public static synchronized void clearInstance() {
        // Closes the open database and drops the reference. The next getInstance opens the file named for the user
        // current then.
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }
}
