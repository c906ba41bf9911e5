/*
 * Inserts the given word entities through WordsDao off the main thread, then calls an optional
 * InsertResponse on the main thread after the write has finished.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

/**
 * 添加长句
 */
public class InsertWordsAsyncTask extends AsyncTask<WordsDatabaseModel, Void, Void> {
    private WordsDao wordsDao;
    private InsertResponse responseDelegate;

    public InsertWordsAsyncTask(WordsDao wordsDao, InsertResponse responseDelegate) {
        this.wordsDao = wordsDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(WordsDatabaseModel... wordsDatabaseModels) {
        // The REPLACE strategy makes an entity whose wordsId already exists overwrite that row. A
        // wordsId of 0 is bound as NULL, so SQLite picks the key.
        wordsDao.insertWords(wordsDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null delegate is allowed; the insert then runs with no callback.
        if (responseDelegate != null) {
            responseDelegate.insertFinish();
        }
    }

    public interface InsertResponse {
        void insertFinish();
    }
}
