package com.dorsabex.zhiliaoyoufang.database.gb21dialectial;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 国标辨证(证候名称)查询。Reads the table gb21_dialectial(id INTEGER PRIMARY KEY, name TEXT) of
 * the asset database dialectial_gb21.db (built by stubs/data/make_gb21_db.py). The queries block,
 * so they suit background work only.
 */
public class GB21DialectialOptionalDao {

    private final SQLiteDatabase database;

    GB21DialectialOptionalDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * 按关键字模糊搜索证候名称。The keyword goes into LIKE as it is, so "_" and "%" act as
     * wildcards. Results keep the table's order; with no match the list is empty, not null.
     */
    public List<GB21DialectialModel> querySearchGB21Dialectial(String keyword) {
        final List<GB21DialectialModel> result = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM gb21_dialectial WHERE name LIKE '%' || ? || '%' ORDER BY id",
                new String[]{keyword});
        try {
            while (cursor.moveToNext()) {
                GB21DialectialModel model = new GB21DialectialModel();
                model.setName(cursor.getString(0));
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
