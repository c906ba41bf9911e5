/*
 * Loads the sentences of one tag type for the current user on a background thread, then hands the
 * list to an optional QueryAllResponse on the main thread. The type comes from the first execute
 * argument. The user id is read from User when doInBackground runs, not when the task is built.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.List;

/**
 * 查询对应标签的句子
 */
public class QueryWordsByTypeAsyncTask extends AsyncTask<Integer, Void, List<WordsDatabaseModel>> {

    private WordsDao wordsDao;
    private QueryAllResponse queryAllResponse;

    public QueryWordsByTypeAsyncTask(WordsDao wordsDao, QueryAllResponse queryAllResponse) {
        this.wordsDao = wordsDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<WordsDatabaseModel> doInBackground(Integer... stype) {
        // Precondition: execute must receive at least one Integer, or stype[0] throws; extra
        // arguments are ignored, and a null Integer fails on unboxing. Rows with doctor_id -1 are
        // excluded, so parent tags never appear here.
        return wordsDao.getWordsListByType(stype[0],User.getInstance().getUid());
    }

    @Override
    protected void onPostExecute(List<WordsDatabaseModel> wordsDatabaseModels) {
        if (queryAllResponse != null) {
            // An unmatched type reaches the callback as an empty list, not null.
            queryAllResponse.queryFinish(wordsDatabaseModels);
        }
    }

    public interface QueryAllResponse {
        void queryFinish(List<WordsDatabaseModel> dataList);
    }
}
