/*
 * Updates the given word entities through WordsDao off the main thread, then calls an optional
 * UpdateResponse on the main thread once the write has completed.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

/**
 * 更新长句句子
 */
public class UpdateWordsAsyncTask extends AsyncTask<WordsDatabaseModel, Void, Void> {
    private WordsDao wordsDao;
    private UpdateResponse responseDelegate;

    public UpdateWordsAsyncTask(WordsDao wordsDao, UpdateResponse responseDelegate) {
        this.wordsDao = wordsDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(WordsDatabaseModel... wordsDatabaseModels) {
        // Each entity is located by its wordsId and all of its columns are rewritten from it. An
        // entity with no matching row changes nothing.
        wordsDao.updateWords(wordsDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (responseDelegate != null) {
            // A null delegate is allowed; the update then runs silently.
            responseDelegate.updataFinish();
        }
    }

    public interface UpdateResponse {
        void updataFinish();
    }
}
