/*
 * Declares the Room access methods for the taboo table: batch insert-or-replace, batch delete by
 * primary key, and two full-table reads. One read is a LiveData that refreshes on every table
 * change; the other is a blocking list meant for background tasks.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

import java.util.List;

@Dao
public interface TabooDao {

    /**
     * 异步任务插入常用忌口表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCommonTaboo(CommonTabooModel... commonTabooModels);

    /**
     * Deletion matches on the primary key tabooId only, so other field values on the passed models
     * are ignored.
     */
    @Delete
    void deleteCommonTaboo(CommonTabooModel... commonTabooModels);

    /**
     * liveData搜索整张表
     */
    @Query("SELECT * FROM commontaboomodel")
    LiveData<List<CommonTabooModel>> getAllCommonTaboo();


    /**
     * 异步任务可调用的List容器
     */
    @Query("SELECT * FROM commontaboomodel")
    List<CommonTabooModel> getAllCommonTabooData();

}
