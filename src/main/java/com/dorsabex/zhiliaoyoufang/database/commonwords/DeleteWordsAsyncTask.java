/*
 * Deletes the given word entities through WordsDao on an AsyncTask background thread, then
 * notifies an optional DeleteResponse on the main thread once the deletion has returned.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

/**
 * 删除长句
 */
public class DeleteWordsAsyncTask extends AsyncTask<WordsDatabaseModel, Void, Void> {
    private WordsDao wordsDao;
    private DeleteResponse responseDelegate;

    public DeleteWordsAsyncTask(WordsDao wordsDao, DeleteResponse responseDelegate) {
        this.wordsDao = wordsDao;
        this.responseDelegate = responseDelegate;
    }

    @Override
    protected Void doInBackground(WordsDatabaseModel... wordsDatabaseModels) {
        // Rows are matched by wordsId alone, so an entity whose wordsId is not in the table
        // deletes nothing and raises no error.
        wordsDao.deleteWords(wordsDatabaseModels);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null delegate is allowed; the task then deletes without reporting back.
        if (responseDelegate != null) {
            responseDelegate.deleteFinish();
        }
    }

    public interface DeleteResponse {
        void deleteFinish();
    }
}
