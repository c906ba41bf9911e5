/*
 * Deletes the given taboo rows through TabooDao on a background thread, then tells an optional
 * DeleteResponse on the UI thread that the work has finished.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

public class DeleteTabooAsyncTask extends AsyncTask<CommonTabooModel, Void,Void> {
    private TabooDao tabooDao;
    private DeleteTabooAsyncTask.DeleteResponse responseDelegate;

    public DeleteTabooAsyncTask(TabooDao tabooDao,DeleteTabooAsyncTask.DeleteResponse responseDelegate){
        this.tabooDao=tabooDao;
        this.responseDelegate=responseDelegate;
    }
    @Override
    protected Void doInBackground(CommonTabooModel... commonTabooModels) {
        // Rows are matched only by tabooId, so a model whose id is not in the table deletes
        // nothing and raises no error.
        tabooDao.deleteCommonTaboo(commonTabooModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null delegate is allowed: the delete still runs, but no one is notified.
        if(responseDelegate!=null)
            responseDelegate.deleteFinish();
    }

    public interface DeleteResponse{
        void deleteFinish();
    }
}
