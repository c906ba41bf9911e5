package com.dorsabex.zhiliaoyoufang.database.message;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;

/**
 * Updates messages off the main thread (rows matched by msg_date), then notifies the delegate on
 * the main thread once the update has returned.
 */
public class UpdateMessageAsyncTask extends AsyncTask<MessageDatabaseModel, Void, Void> {

    private MessageDao messageDao;
    private UpdateResponse responseDelegate;

    public UpdateMessageAsyncTask(MessageDao messageDao, UpdateResponse responseDelegate) {
        this.messageDao = messageDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(MessageDatabaseModel... messageDatabaseModels) {
        messageDao.updateMessage(messageDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The delegate may be null, and then nothing is notified.
        if (responseDelegate != null) {
            responseDelegate.updataFinish();
        }
    }

    public interface UpdateResponse {
        /**
         * 更新数据库完成的回调
         */
        void updataFinish();
    }

}
