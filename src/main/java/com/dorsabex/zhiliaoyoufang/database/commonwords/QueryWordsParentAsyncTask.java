/*
 * Fetches the parent tag rows, those stored with doctor_id -1, for the current user on a
 * background thread. It then passes them to an optional QueryAllResponse on the main thread. No
 * execute arguments are used; the user filter comes entirely from User at run time.
 */
package com.dorsabex.zhiliaoyoufang.database.commonwords;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;

import java.util.List;

/**
 * 查询父标签，所有标签tag
 */
public class QueryWordsParentAsyncTask extends AsyncTask<Void, Void, List<WordsDatabaseModel>> {

    private WordsDao wordsDao;
    private QueryAllResponse queryAllResponse;

    public QueryWordsParentAsyncTask(WordsDao wordsDao, QueryAllResponse queryAllResponse) {
        this.wordsDao = wordsDao;
        this.queryAllResponse = queryAllResponse;
    }

    @Override
    protected List<WordsDatabaseModel> doInBackground(Void... voids) {
        // The uid is read on the background thread at execution, so a user switch between
        // construction and execution queries the new user.
        return wordsDao.getParentWordsTypeList(User.getInstance().getUid());
    }

    @Override
    protected void onPostExecute(List<WordsDatabaseModel> wordsDatabaseModels) {
        if (queryAllResponse != null) {
            // A user with no parent tags yields an empty list here, never null.
            queryAllResponse.queryFinish(wordsDatabaseModels);
        }
    }

    public interface QueryAllResponse {
        void queryFinish(List<WordsDatabaseModel> dataList);
    }
}
