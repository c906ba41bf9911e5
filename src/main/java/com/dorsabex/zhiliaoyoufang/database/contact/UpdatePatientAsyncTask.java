/*
 * Writes changed patients back through PatientDao off the main thread, then calls updateFinish on
 * the main thread unless the delegate is null.
 */
package com.dorsabex.zhiliaoyoufang.database.contact;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.PatientDatabaseModel;

/**
 * 更新患者信息(按pid)
 */
public class UpdatePatientAsyncTask extends AsyncTask<PatientDatabaseModel, Void, Void> {
    private PatientDao patientDao;
    private InsertResponse responseDelegate;

    public UpdatePatientAsyncTask(PatientDao patientDao, InsertResponse responseDelegate) {
        this.patientDao = patientDao;
        this.responseDelegate = responseDelegate;
    }

    /**
     * Runs off the main thread. Models with no stored row are skipped without error.
     */
    @Override
    protected Void doInBackground(PatientDatabaseModel... patientDatabaseModels) {
        patientDao.updatePatient(patientDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (responseDelegate != null) {
            responseDelegate.updateFinish();
        }
    }

    /**
     * Shares its name with InsertPatientAsyncTask.InsertResponse but is a separate nested type
     * whose one method is updateFinish, so a listener for both tasks implements two interfaces.
     */
    public interface InsertResponse {
        void updateFinish();
    }
}
