package com.dorsabex.zhiliaoyoufang.database.patentmedicine;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel;

import java.util.List;

/**
 * 存储下载的中成药(按s_mt_id替换)，并删除已下架(status = 0)的数据
 */
public class InsertPatentMedicineAsyncTask extends AsyncTask<PatentMedicineDatabaseModel, Void, Void> {
    private PatentMedicineDao patentMedicineDao;
    private InsertResponse responseDelegate;

    public InsertPatentMedicineAsyncTask(PatentMedicineDao patentMedicineDao, InsertResponse responseDelegate) {
        this.patentMedicineDao = patentMedicineDao;
        this.responseDelegate = responseDelegate;
    }

    /**
     * Runs off the main thread. A downloaded drug replaces the stored one of the same s_mt_id; those the download
     * marks as off the list (status 0) are then removed.
     */
    @Override
    protected Void doInBackground(PatentMedicineDatabaseModel... patentMedicineDatabaseModels) {
        patentMedicineDao.insertPatentMedicine(patentMedicineDatabaseModels);
        List<PatentMedicineDatabaseModel> offLine = patentMedicineDao.getAllOffLineData();
        patentMedicineDao.deletePatentMedicine(offLine.toArray(new PatentMedicineDatabaseModel[0]));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (responseDelegate != null) {
            responseDelegate.insertFinish();
        }
    }

    public interface InsertResponse {
        void insertFinish();
    }
}
