/*
 * Declares the Room operations on the WordsDatabaseModel table: batch insert, delete and update,
 * plus two reads scoped to a user id. The doctor_id column separates two kinds of row: parent tags
 * hold -1, and sentences hold any other value and are grouped by stype.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.List;

@Dao
public interface WordsDao {

    /**
     * REPLACE resolves a key conflict by overwriting the existing row instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWords(WordsDatabaseModel... daseModels);

    @Delete
    void deleteWords(WordsDatabaseModel... daseModels);

    @Update
    void updateWords(WordsDatabaseModel... daseModels);

    @Query("SELECT * FROM WordsDatabaseModel WHERE doctor_id = -1 AND uid = :uid")
    List<WordsDatabaseModel> getParentWordsTypeList(int uid);

    /**
     * Together with getParentWordsTypeList this splits a user's rows with no overlap: doctor_id -1
     * versus anything else.
     */
    @Query("SELECT * FROM WordsDatabaseModel WHERE doctor_id != -1 AND stype = :stype AND uid = :uid")
    List<WordsDatabaseModel> getWordsListByType(int stype,int uid);
}
