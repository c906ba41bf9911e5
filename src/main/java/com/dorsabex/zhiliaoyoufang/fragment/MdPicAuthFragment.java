/*
 * Pages through the store photo-prescription list with OkGo, decoding each reply through
 * DecryptStringCallback into PicAuthModel rows. One list is shared by the adapter, the click
 * handler and the request callbacks, so adapter positions index straight into it. pageNum moves
 * before each request and is moved back when a load-more comes back empty or fails.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.MdPicAuthAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.PicAuthModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.util.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Second tab of PicAuthActivity: paged list of the photo prescriptions taken at stores (type 1 of
 * the same list request PicAuthFragment sends with type 0). It is reloaded from page 1 on every
 * resume, on pull-to-refresh, and when the retry text is clicked. A tap opens prescribing in mode
 * 9 for the row, as on the first tab.
 */
public class MdPicAuthFragment extends BaseFragment {

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    private MdPicAuthAdapter adapter;
    private List<PicAuthModel> list;
    /**
     * The adapter was built on this same list, so list.get(position) gives the tapped row.
     */
    MdPicAuthAdapter.PicAuthInterface picAuthInterface = new MdPicAuthAdapter.PicAuthInterface() {
        @Override
        public void onItemClickListener(int position) {
            PicAuthModel picAuthModel = list.get(position);
            CommonUtils.startPrescribing(mActivity, 9, picAuthModel);
        }
    };
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    @BindView(R.id.none_and_repeat_tv)
    TextView noneAndRepeat;
    /**
     * Pull-to-refresh restarts at page 1; pulling up asks for the next page.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            getPicAuthList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getPicAuthList(true);
        }
    };
    /**
     * pageNum is the page last requested; each request asks for 20 rows.
     */
    private int pageNum = 1, pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.pic_auth_layout;
    }

    @Override
    protected void initData() {
        // Nothing is requested here; the first page comes from onResume.
        list = new ArrayList<>();
        adapter = new MdPicAuthAdapter(mActivity, list);
        adapter.setPicAuthInterface(picAuthInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(mActivity));
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    @Override
    @OnClick({R.id.none_and_repeat_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.none_and_repeat_tv:
                getPicAuthList(true);
                break;
        }
    }

    /**
     * isRefresh true resets to page 1 and replaces the rows; false asks for pageNum + 1 and
     * appends. Example: with pages 1 and 2 shown, a load-more sends page 3; if it comes back
     * empty, pageNum drops back to 2.
     */
    private void getPicAuthList(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        // The TreeMap orders the parameters by key (page, pageSize, type) before
        // SecurityUtils.createParams builds the request from them.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("type", 1);
        treeMap.put("page", pageNum);
        treeMap.put("pageSize", pageSize);
        PostRequest<String> start = OkGo.<String>post("https://app.example/app/face-consultation/photo-prescription-list")
                .params(SecurityUtils.createParams(mActivity, treeMap));
        start.execute(new DecryptStringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                final String body = response.body();
                List<PicAuthModel> temp = JSON.parseObject(body, new TypeReference<List<PicAuthModel>>() {
                });
                // Old rows are cleared only once a reply has arrived, so they stay on screen while
                // the request is out and remain if it fails.
                if (isRefresh) {
                    list.clear();
                    if (null != refreshLayout) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty page ends paging: pageNum returns to the last page that had rows
                    // and the footer shows that there is no more data.
                    if (temp.size() == 0) {
                        //没有更多数据 显示没有更多数据
                        pageNum--;
                        if (null != refreshLayout) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (null != refreshLayout) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                list.addAll(temp);
                adapter.notifyDataSetChanged();
                // An empty load-more keeps the earlier rows, so the empty layout appears only when
                // page 1 itself had none.
                if (list.size() > 0) {
                    //显示列表
                    if (null != noneLayout) {
                        noneLayout.setVisibility(View.GONE);
                    }
                } else {
                    //显示没有数据提示
                    if (null != noneLayout) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed refresh keeps pageNum at 1 and leaves the old rows in place.
                if (isRefresh) {
                    if (null != refreshLayout) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // Undoes the increment made before the request, never going below 1, so the
                    // next load-more asks for the failed page again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if (null != refreshLayout) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on each resume, replacing whatever pages were loaded before.
        getPicAuthList(true);
    }
}
