/*
 * Looks up one patient by pid on a background thread through PatientDao.getPatientByPid. It hands
 * the result, which may be null, to an optional listener on the main thread.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

/**
 * 按pid查询患者
 */
public class QueryByPidAsyncTask extends AsyncTask<Integer, Void, PatientDatabaseModel> {
    private PatientDao patientDao;
    private QueryResponseInterface responseDelegate;

    public QueryByPidAsyncTask(PatientDao patientDao, QueryResponseInterface responseDelegate) {
        this.patientDao = patientDao;
        this.responseDelegate = responseDelegate;
    }

    /**
     * Only pid[0] is read. The result is null when no row has that pid.
     */
    @Override
    protected PatientDatabaseModel doInBackground(Integer... pid) {
        // pid[0] is unboxed to int, so a null element throws here, and so does calling with no
        // argument.
        return patientDao.getPatientByPid(pid[0]);
    }

    @Override
    protected void onPostExecute(PatientDatabaseModel patientDatabaseModel) {
        if (responseDelegate != null) {
            responseDelegate.queryResult(patientDatabaseModel);
        }
    }

    public interface QueryResponseInterface {
        void queryResult(PatientDatabaseModel queryPatientModel);
    }
}
