/*
 * Searches stored patients by a keyword off the main thread and hands the matching list to the
 * delegate on the main thread. With a null delegate the result is dropped.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

import java.util.List;

/**
 * 按昵称、手机号搜索患者
 */
public class QueryByNameAsyncTask extends AsyncTask<String, Void, List<PatientDatabaseModel>> {
    private PatientDao patientDao;
    private QueryResponseInterface responseDelegate;

    public QueryByNameAsyncTask(PatientDao patientDao, QueryResponseInterface responseDelegate) {
        this.patientDao = patientDao;
        this.responseDelegate = responseDelegate;
    }

    /**
     * Only keyword[0] is read. It matches anywhere in the name, alias or mobile.
     */
    @Override
    protected List<PatientDatabaseModel> doInBackground(String... keyword) {
        // A call to execute with no argument fails here on keyword[0].
        return patientDao.getPatientListByName(keyword[0]);
    }

    @Override
    protected void onPostExecute(List<PatientDatabaseModel> patientDatabaseModels) {
        if (responseDelegate != null) {
            responseDelegate.queryResult(patientDatabaseModels);
        }
    }

    /**
     * Called on the main thread with the patients whose name, alias or mobile contains the
     * keyword, possibly an empty list.
     */
    public interface QueryResponseInterface {
        void queryResult(List<PatientDatabaseModel> queryPatientList);
    }
}
