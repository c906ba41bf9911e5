/*
 * Stores patients through PatientDao off the main thread, then calls the delegate's insertFinish
 * on the main thread once the insert has returned. A null delegate is allowed; the insert then
 * simply runs with no notice.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

/**
 * 存储患者(按pid替换)
 */
public class InsertPatientAsyncTask extends AsyncTask<PatientDatabaseModel, Void, Void> {
    private PatientDao patientDao;
    private InsertResponse responseDelegate;

    public InsertPatientAsyncTask(PatientDao patientDao, InsertResponse responseDelegate) {
        this.patientDao = patientDao;
        this.responseDelegate = responseDelegate;
    }

    /**
     * Runs off the main thread. A patient already stored under the same pid is replaced.
     */
    @Override
    protected Void doInBackground(PatientDatabaseModel... patientDatabaseModels) {
        patientDao.insertPatient(patientDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (responseDelegate != null) {
            responseDelegate.insertFinish();
        }
    }

    /**
     * Called on the main thread after the insert returns; it carries no rows, so a caller that
     * needs them must query again.
     */
    public interface InsertResponse {
        void insertFinish();
    }
}
