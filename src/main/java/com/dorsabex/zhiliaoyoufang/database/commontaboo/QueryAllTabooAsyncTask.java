/*
 * Loads every stored taboo row through TabooDao on a background thread and hands the full list to
 * an optional QueryAllResponse on the UI thread.
 */
package com.dorsabex.zhiliaoyoufang.database.commontaboo;

import android.os.AsyncTask;

import com.dorsabex.zhiliaoyoufang.bean.CommonTabooModel;

import java.util.List;

/**
 * 异步查询全部忌口
 */
public class QueryAllTabooAsyncTask extends AsyncTask<Void, Void, List<CommonTabooModel>> {
    private TabooDao tabooDao;
    private QueryAllResponse queryAllResponse;
    public QueryAllTabooAsyncTask(TabooDao tabooDao, QueryAllTabooAsyncTask.QueryAllResponse response){
        this.tabooDao=tabooDao;
        this.queryAllResponse=response;
    }

    @Override
    protected List<CommonTabooModel> doInBackground(Void... voids) {
        // This is a blocking query, so it must stay in doInBackground. An empty table yields an
        // empty list, not null.
        return tabooDao.getAllCommonTabooData();
    }
    @Override
    protected void onPostExecute(List<CommonTabooModel> commonTabooModels) {
        // A null response is tolerated: the query still runs, and its result is dropped.
        if(queryAllResponse!=null)
            queryAllResponse.queryFinish(commonTabooModels);
    }
    public interface QueryAllResponse{
        void queryFinish(List<CommonTabooModel> commonTabooList);
    }
}
