/*
 * Shows a paged list of diagnosis cases loaded from the server, grouped under year-month headers,
 * with a row of tag filters above it. Every onResume and every pull-to-refresh reloads page 1 and
 * the tag list, and load-more asks for the next page. The shared state that every request and
 * callback reads is tagId (the selected tag), pageNum and the single list instance. Tapping a row
 * opens AddDiagnosisCaseActivity with that row as JSON. The right-side swipe button deletes the
 * row on the server and then locally. Long tag sets are collapsed behind a more button that flips
 * tagsHideMore.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorsabex.common.indexbar.suspension.SuspensionDecoration;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.DiagnosisCaseListAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.RecordFilterAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.RecordDetailModel;
import com.dorsabex.zhiliaoyoufang.bean.TagsFilterModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 诊疗案例页
 */
public class DiagnosisCaseActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    private RecordFilterAdapter filterAdapter;
    @BindView(R.id.filter_rv)
    RecyclerView filterRv;
    /**
     * Items the tag row actually displays, rebuilt by initFilterData from serviceFilterList:
     * either a leading slice or all tags, sometimes followed by one more-button item.
     */
    private List<TagsFilterModel> filterList;
    /**
     * Full tag list from the last successful tag request; cleared and refilled in place, never
     * reassigned.
     */
    private List<TagsFilterModel> serviceFilterList;

    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * Backing rows for adapter and mDecoration. This one instance is handed to both and only
     * mutated in place (clear, addAll, remove), so both keep seeing the current rows.
     */
    private List<RecordDetailModel> list;
    private DiagnosisCaseListAdapter adapter;
    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;
    /**
     * Draws the section titles from each row's base index tag, which getRecordList sets to the
     * row's year and month.
     */
    private SuspensionDecoration mDecoration;

    /**
     * Sent as tag_id with every list request, and used by setFilterListSelect to decide which tag
     * to highlight after the tag row is rebuilt.
     */
    private int tagId = 0;

    /**
     * True while the tag row is collapsed to a limited width of tags; toggled by the more button.
     */
    private boolean tagsHideMore = true;

    RecordFilterAdapter.RecordInterface recordFilterInterface = new RecordFilterAdapter.RecordInterface() {
        @Override
        public void moreBrnClickListener(int position) {
            // The more item records the state it was built for, so reading it flips the mode: a
            // collapsed row built it with moreOpen false, giving tagsHideMore false (expand), and
            // an expanded row built it with moreOpen true (collapse).
            TagsFilterModel moreItemModel = filterList.get(position);
            tagsHideMore = moreItemModel.isMoreOpen();
            initFilterData();
        }

        @Override
        public void onItemClickListener(int position) {
            // Single selection: clear every tag before marking the tapped one.
            for (TagsFilterModel m : filterList) {
                m.setSelect(false);
            }
            filterList.get(position).setSelect(true);
            filterAdapter.notifyDataSetChanged();

            // Changing the filter restarts paging at page 1, so rows from the old tag are cleared
            // on success.
            tagId = filterList.get(position).getTag_id();
            getRecordList(true);
        }
    };

    DiagnosisCaseListAdapter.RecordInterface recordInterface = new DiagnosisCaseListAdapter.RecordInterface() {
        @Override
        public void onItemClickListener(int position) {
            // position indexes list directly. The edit screen receives the whole row under the
            // detailInfo extra. Request code 1001 gets no special handling in onActivityResult,
            // because onResume reloads the list on return anyway.
            RecordDetailModel model = list.get(position);
            Intent intent = new Intent(mContext, AddDiagnosisCaseActivity.class);
            intent.putExtra("detailInfo", JSON.toJSONString(model));
            startActivityForResult(intent, 1001);
        }
    };

    @Override
    protected void initData() {
        title.setText("诊疗案例");

        filterList = new ArrayList<>();
        serviceFilterList = new ArrayList<>();
        filterAdapter = new RecordFilterAdapter(mContext, filterList);
        filterAdapter.setRecordInterface(recordFilterInterface);
        // Tags flow left to right and wrap onto new lines. Vertical scrolling is turned off, so
        // the row grows to fit its tags instead of scrolling inside itself.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        filterRv.setLayoutManager(layoutManager);
        filterRv.setAdapter(filterAdapter);

        list = new ArrayList<>();
        adapter = new DiagnosisCaseListAdapter(mContext, list, false);
        adapter.setRecordInterface(recordInterface);
        // Every row gets the swipe menu built by mSwipeMenuCreator, and taps on menu items go to
        // mMenuItemClickListener.
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Adds a blank footer 70dp high, so there is empty space below the last row.
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(mContext, 70)));
        recyclerView.addFooterView(view);

        //指定字体颜色
        mDecoration = new SuspensionDecoration(mContext, list);
        // Sizes are converted from dp to pixels so header text, height and padding scale with
        // screen density.
        mDecoration.setColorTitleFont(R.color._999);
        mDecoration.setTitleFontSize(Util.dp2px(mContext, 15));
        mDecoration.setmTitleHeight(Util.dp2px(mContext, 35));
        mDecoration.setTitlePaddingStart(Util.dp2px(mContext, 10));
        recyclerView.addItemDecoration(mDecoration);

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
    }

    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A pull reloads both the first page and the tag counts. Load-more below only fetches
            // the next page.
            getRecordList(true);
            getDiagnosisFilterList();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getRecordList(false);
        }
    };

    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // One 88dp-wide delete button, transparent apart from its image, filling the row
            // height. It is added only to the right menu.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.transparent)
                    .setImage(R.drawable.delete_btn)
                    .setWidth(Util.dp2px(mContext, 88))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed first so the swiped row does not stay open after its delete is
            // sent.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int position = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // The adapter position is used as an index into list by deleteRecord.
                deleteRecord(adapterPosition);
            }
        }
    };

    @OnClick({R.id.btn_left, R.id.search_layout, R.id.none_create_record_btn, R.id.create_record_btn})
    public void onClick(View v) {
        // Repeated taps in quick succession are ignored, which prevents launching the same screen
        // twice.
        if (Util.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.search_layout:
                startActivity(new Intent(mContext, SearchDiagnosisCaseActivity.class));
                break;
            case R.id.create_record_btn:
            case R.id.none_create_record_btn:
                // Both create buttons use request code 1002, which onActivityResult answers by
                // scrolling to the top.
                startActivityForResult(new Intent(mContext, AddDiagnosisCaseActivity.class), 1002);
                break;
        }
    }

    /**
     * Last page requested, starting at 1. It is moved forward before a request is sent and moved
     * back when a load-more fails or comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * 获取诊疗案例列表
     */
    private void getRecordList(boolean isRefresh) {
        // Refresh always asks for page 1, and load-more asks for the page after the last one. For
        // example, after pages 1 and 2 the next load-more sends page 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        // The parameters are collected in a TreeMap, so their keys are in sorted order when
        // SecurityUtils.createParams builds the request parameters.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("search", "");
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        map.put("tag_id", tagId);

        PostRequest<String> request = OkGo.post("https://api.clinic-app.example/app/my/get-consilia-list");
        request.params(SecurityUtils.createParams(mContext, map));
        request.execute(new StringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                // The response body is parsed as a JSON array of rows.
                List<RecordDetailModel> tList = JSON.parseObject(response.body(), new TypeReference<List<RecordDetailModel>>() {
                });
                // Refresh replaces the rows, while load-more appends them. Each branch ends the
                // matching refresh-layout animation.
                if (isRefresh) {
                    list.clear();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    // An empty page moves pageNum back and shows the no-more-data state. For
                    // example, if page 3 comes back empty, pageNum returns to 2, so the next
                    // load-more asks for page 3 again.
                    if (tList.size() == 0) {
                        pageNum -= 1;
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                list.addAll(tList);
                // Every row is retagged, not only the new ones. created is in seconds, so it is
                // multiplied by 1000L to get milliseconds, and the long arithmetic keeps current
                // timestamps from overflowing int.
                for (RecordDetailModel model : list) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                    model.setBaseIndexTag(sdf.format(model.getCreated()*1000L));
                }
                // The decoration gets the updated list again so its headers match the new rows.
                mDecoration.setmDatas(list);
                adapter.notifyDataSetChanged();
                // The empty-state layout is shown only when no rows remain, for example when a
                // refresh for a tag returns nothing.
                if (list.size() > 0) {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // After a failed load-more, pageNum is moved back so a retry asks for the same
                // page. For example, a failure on page 3 sets pageNum to 2, and the next
                // onLoadMore sends 3 again. The page never goes below 1.
                if (isRefresh) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                } else {
                    if (pageNum > 1)
                    pageNum -= 1;
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Deletes the row at position on the server by its c_id. On success, it removes the same row
     * locally without reloading.
     */
    private void deleteRecord(int position){
        // The row object is read now, before the request is sent, so the success callback removes
        // this object rather than whatever row sits at position later.
        RecordDetailModel model = list.get(position);

        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog();
        PostRequest<String> request = OkGo.post("https://api.clinic-app.example/app/my/del-consilia");
        TreeMap<Object, Object> map = new TreeMap<>();
        // Only the row's c_id identifies the case to delete.
        map.put("c_id", model.getC_id());
        request.params(SecurityUtils.createParams(getApplicationContext(), map));
        request.execute(new StringCallback<String>(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                // This removes the row captured before the request was sent, wherever it now sits.
                list.remove(model);
                adapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }

                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 获取诊疗案例分类筛选列表
     */
    private void getDiagnosisFilterList() {
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("stype", 2);
        PostRequest<String> request = OkGo.post("https://api.clinic-app.example/app/patient/get-tags-count");
        request.params(SecurityUtils.createParams(this, map));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<TagsFilterModel> tList = JSON.parseObject(response.body(), new TypeReference<List<TagsFilterModel>>() {
                });
                // The list is refilled in place because serviceFilterList is the source that
                // initFilterData rebuilds from.
                serviceFilterList.clear();
                serviceFilterList.addAll(tList);

                initFilterData();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void initFilterData(){
        // With no tags, the tag row is hidden and filterList keeps its previous contents.
        if (serviceFilterList.size() > 0) {
            filterRv.setVisibility(View.VISIBLE);
            filterList.clear();
            TagsFilterModel moreModel = new TagsFilterModel();
            moreModel.setMoreBtn(true);
            // Collapsed mode adds tags until the combined size of the names and their "(count)"
            // labels passes 24. If it reached 30 or more, the tag that crossed the limit is
            // dropped; otherwise it is kept. Then the more button is appended. For example, totals
            // of 10, 20 and then 26 keep all three tags plus the more button, while 10, 20 and
            // then 31 keep two tags plus the more button.
            if (tagsHideMore) {
                double tagCharCount = 0;
                double charCount = 0;
                try {
                    for (int i = 0; i < serviceFilterList.size(); i++) {
                        TagsFilterModel m = serviceFilterList.get(i);
                        filterList.add(m);
                        tagCharCount += StringUtils.getStringCount(m.getName());
                        charCount += StringUtils.getStringCount("("+m.getCount()+")");
                        // The i < size - 1 condition means the last tag never causes a cut. If
                        // only the final tag crosses 24, every tag is shown and no more button is
                        // added.
                        if ((tagCharCount+charCount) > 24 && i < serviceFilterList.size() - 1) {
                            if ((tagCharCount+charCount) >= 30) {
                                filterList.remove(filterList.size()-1);
                            }
                            moreModel.setMoreOpen(false);
                            filterList.add(filterList.size(), moreModel);
                            break;
                        }
                    }
                    // Selection state is reapplied from tagId because filterList now holds rebuilt
                    // items. If the selected tag was cut off, no visible tag is highlighted.
                    setFilterListSelect();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Expanded mode shows every tag, then a more button marked open, so tapping it
                // collapses the row again.
                filterList.addAll(serviceFilterList);
                setFilterListSelect();
                moreModel.setMoreOpen(true);
                filterList.add(filterList.size(), moreModel);
            }
            filterAdapter.notifyDataSetChanged();
        } else {
            filterRv.setVisibility(View.GONE);
        }
    }

    /**
     * Each tag is marked selected exactly when its tag_id equals tagId, and every other tag is
     * cleared.
     */
    private void setFilterListSelect() {
        for (TagsFilterModel m : filterList) {
            if (m.getTag_id() == tagId) {
                m.setSelect(true);
            } else {
                m.setSelect(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After creating a case, the list jumps to the top. The reload itself comes from onResume,
        // which runs after this callback.
        if (requestCode == 1002) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.diagnosis_case_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including after the edit and create screens
        // close.
        getRecordList(true);
        getDiagnosisFilterList();
    }
}
