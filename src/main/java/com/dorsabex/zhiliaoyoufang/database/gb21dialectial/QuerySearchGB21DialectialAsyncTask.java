/*
 * Searches the national-standard syndrome names off the main thread through
 * GB21DialectialOptionalDao and delivers the list to the delegate on the main thread. A null
 * delegate discards the result.
 */
package com.dorsabex.zhiliaoyoufang.database.gb21dialectial;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;

import java.util.List;

/**
 * 搜索国标辨证
 */
public class QuerySearchGB21DialectialAsyncTask extends AsyncTask<String, Void, List<GB21DialectialModel>> {
    private GB21DialectialOptionalDao dialectialOptionalDao;
    private QueryResponseInterface responseDelegate;

    public QuerySearchGB21DialectialAsyncTask(GB21DialectialOptionalDao dialectialOptionalDao, QueryResponseInterface responseDelegate) {
        this.dialectialOptionalDao = dialectialOptionalDao;
        this.responseDelegate = responseDelegate;
    }

    /**
     * Only keyword[0] is read. It matches anywhere in the syndrome name.
     */
    @Override
    protected List<GB21DialectialModel> doInBackground(String... keyword) {
        // With no match the DAO returns an empty list, so the delegate gets an empty list rather
        // than null.
        return dialectialOptionalDao.querySearchGB21Dialectial(keyword[0]);
    }

    @Override
    protected void onPostExecute(List<GB21DialectialModel> gb21DialectialModels) {
        if (responseDelegate != null) {
            responseDelegate.queryResult(gb21DialectialModels);
        }
    }

    /**
     * Called on the main thread after doInBackground, with the matching names in the table's id
     * order.
     */
    public interface QueryResponseInterface {
        void queryResult(List<GB21DialectialModel> queryPatientList);
    }
}
