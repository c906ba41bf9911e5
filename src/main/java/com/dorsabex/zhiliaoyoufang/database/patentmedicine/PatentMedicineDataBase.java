/*
 * Keeps one shared Room database for the patent medicine DAO and builds it on the first
 * getInstance call under the name passed then. Names passed to later calls are stored but take
 * effect only after clearInstance.
 */
package com.dorsabex.zhiliaoyoufang.database.patentmedicine;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class PatentMedicineDataBase extends RoomDatabase {
    private static volatile PatentMedicineDataBase instance;
    private static String databaseName;

    public static synchronized PatentMedicineDataBase getInstance(Context context,String databasename) {
        databaseName = databasename;
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static PatentMedicineDataBase create(final Context context) {
        return Room.databaseBuilder(
                context,
                PatentMedicineDataBase.class,
                databaseName).build();
    }

    /**
     * Clears the field before closing, so the next getInstance builds a fresh database under the
     * latest stored name.
     */
    public static synchronized void clearInstance(){
        PatentMedicineDataBase old = instance;
        instance = null;
        if (old != null) {
            old.close();
        }
    }

    public abstract PatentMedicineDao getPatentMedicineDao();
}
