package com.dorsabex.zhiliaoyoufang.database.patentmedicine;

import androidx.lifecycle.LiveData;

import com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel;

import java.util.List;

/**
 * 功能描述: 中成药数据库Dao
 */
public interface PatentMedicineDao {

    //插入中成药数据。冲突时替换(按s_mt_id)
    void insertPatentMedicine(PatentMedicineDatabaseModel... patentDrugDatabaseModels);

    //删除中成药数据(按s_mt_id)
    void deletePatentMedicine(PatentMedicineDatabaseModel... patentDrugDatabaseModels);

    //查询所有上架数据(status = 1)
    LiveData<List<PatentMedicineDatabaseModel>> getAllPatentMedicine();

    //异步任务可调用的List容器(status = 1)
    List<PatentMedicineDatabaseModel> getAllPatentMedicineData();

    //查询所有下架数据(status = 0)
    List<PatentMedicineDatabaseModel> getAllOffLineData();
}
