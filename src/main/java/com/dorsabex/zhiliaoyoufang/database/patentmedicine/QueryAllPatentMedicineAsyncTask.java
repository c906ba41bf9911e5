/*
 * Loads every stored PatentMedicineDatabaseModel row through the DAO on a background thread, then
 * passes the list to the QueryAllResponse on the UI thread. The caller supplies both when
 * constructing the task and starts it with execute.
 */
package com.dorsabex.zhiliaoyoufang.database.patentmedicine;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.PatentMedicineDatabaseModel;

import java.util.List;

public class QueryAllPatentMedicineAsyncTask extends AsyncTask<Void, Void, List<PatentMedicineDatabaseModel>> {
    private PatentMedicineDao patentMedicineDao;
    private QueryAllResponse queryAllResponse;

    public QueryAllPatentMedicineAsyncTask(PatentMedicineDao patentMedicineDao, QueryAllResponse queryAllResponse) {
        this.patentMedicineDao = patentMedicineDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<PatentMedicineDatabaseModel> doInBackground(Void... voids) {
        // Runs off the UI thread, so the DAO query may block here.
        return patentMedicineDao.getAllPatentMedicineData();
    }

    @Override
    protected void onPostExecute(List<PatentMedicineDatabaseModel> patentMedicineModels) {
        // A null listener is allowed, in which case the result is dropped.
        if (queryAllResponse != null) {
            queryAllResponse.queryFinish(patentMedicineModels);
        }
    }

    public interface QueryAllResponse {
        void queryFinish(List<PatentMedicineDatabaseModel> patentMedicineModels);
    }
}
