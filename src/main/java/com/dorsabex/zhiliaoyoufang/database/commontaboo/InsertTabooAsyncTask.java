/*
 * Writes the given taboo models through TabooDao on a background thread, then calls an optional
 * InsertResponse on the UI thread once the write has been committed.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

/**
 * 异步存储忌口
 */
public class InsertTabooAsyncTask extends AsyncTask<CommonTabooModel, Void,Void> {

    private TabooDao tabooDao;
    private InsertTabooAsyncTask.InsertResponse responseDelegate;

    public InsertTabooAsyncTask(TabooDao tabooDao,InsertTabooAsyncTask.InsertResponse responseDelegate){
        this.tabooDao=tabooDao;
        this.responseDelegate=responseDelegate;
    }
    @Override
    protected Void doInBackground(CommonTabooModel... commonTabooModels) {
        // The REPLACE strategy means a model with an existing tabooId overwrites that row. A
        // tabooId of 0 is bound as NULL, so SQLite assigns a fresh id instead.
        tabooDao.insertCommonTaboo(commonTabooModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The callback fires only after doInBackground returns, so readers started from it see the
        // new rows.
        if(responseDelegate!=null)
            responseDelegate.insertFinish();
    }

    public interface InsertResponse{
        void insertFinish();
    }

}
