package com.dorsabex.zhiliaoyoufang.database.contact;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

import java.util.List;

/**
 * 患者表Dao。The LiveData query re-runs whenever the table changes; the other queries block and
 * suit background work only.
 */
@Dao
public interface PatientDao {

    /**
     * 异步任务插入患者表。A model whose pid is already stored replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPatient(PatientDatabaseModel... patientDatabaseModels);

    /**
     * liveData搜索整张表
     */
    @Query("SELECT * FROM PatientDatabaseModel")
    LiveData<List<PatientDatabaseModel>> getAllPatient();

    /**
     * 按昵称、备注名或手机号模糊搜索。The keyword goes into LIKE as it is, so "_" and "%" act as
     * wildcards.
     */
    @Query("SELECT * FROM PatientDatabaseModel WHERE name LIKE '%' || :keyword || '%' OR alias LIKE '%' || :keyword || '%' OR mobile LIKE '%' || :keyword || '%'")
    List<PatientDatabaseModel> getPatientListByName(String keyword);

    /**
     * 按pid查询单个患者，没有时返回null
     */
    @Query("SELECT * FROM PatientDatabaseModel WHERE pid = :pid")
    PatientDatabaseModel getPatientByPid(int pid);

    /**
     * Rows are matched by pid and every column is overwritten. Models with no stored row change
     * nothing.
     */
    @Update
    void updatePatient(PatientDatabaseModel... patientDatabaseModels);
}
