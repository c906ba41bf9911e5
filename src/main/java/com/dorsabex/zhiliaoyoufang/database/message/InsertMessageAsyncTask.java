/*
 * Inserts one or more MessageDatabaseModel rows through MessageDao on the AsyncTask background
 * thread, then notifies the optional InsertResponse on the main thread once the insert has
 * returned. A null callback only skips that notification, and the DAO's insert replaces a
 * conflicting row instead of failing.
 */
package com.dorsabex.zhiliaoyoufang.database.message;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;

public class InsertMessageAsyncTask extends AsyncTask<MessageDatabaseModel, Void, Void> {

    private MessageDao messageDao;
    private InsertResponse responseDelegate;

    public InsertMessageAsyncTask(MessageDao messageDao, InsertResponse responseDelegate) {
        this.messageDao = messageDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(MessageDatabaseModel... messageDatabaseModels) {
        messageDao.insertMessage(messageDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (responseDelegate != null) {
            responseDelegate.insertFinish();
        }
    }

    public interface InsertResponse {
        /**
         * 插入数据库完成的回调
         */
        void insertFinish();
    }

}
