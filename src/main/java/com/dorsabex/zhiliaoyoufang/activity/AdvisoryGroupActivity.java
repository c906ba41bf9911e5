/*
 * Shows one group of patients, chosen by the "group" intent extra, as a paged list of chat
 * sessions. Each page of patients comes from a server POST and is matched to the local NIM recent
 * contact "pat"+pid. Server-side patient details are attached to each contact as its extension.
 * Pull-to-refresh resets to page 1 and load-more advances it. Tapping a row copies the extension
 * into the User singleton before opening the chat, or falls back to NotificationToChatActivity
 * when no usable details are attached.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.MessageAdapter;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.PatientInfoModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.StringCallback;
import com.dorsabex.zhiliaoyoufang.nim.common.ui.recyclerview.listener.SimpleClickListener;
import com.dorsabex.zhiliaoyoufang.nim.recent.RecentContactsCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdvisoryGroupActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.none_tips)
    TextView noneTips;
    @BindView(R.id.tips_tv)
    TextView tipsTv;

    /**
     * Sent as "stype" in every list request; initData overwrites it from the intent, so this 0 is
     * never used for a request.
     */
    private int type = 0 ;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    private MessageAdapter adapter;
    /**
     * Backing list shared with the adapter; getMessageList mutates it in place and then notifies,
     * so it must stay the same instance.
     */
    private List<RecentContact> items ;
    private RecentContactsCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.advisory_group_layout;
    }

    @Override
    protected void initData() {
        // A missing extra yields 1, not the field's 0. Any value other than 0 or 1 gets the third
        // title and tip text.
        type = getIntent().getIntExtra("group", 1);
        title.setText(type == 0 ? "待接诊" : type == 1 ? "待开方" : "待购药");
        tipsTv.setText(type == 0 ? "以下患者已购买咨询服务，未开始问诊，或已发送消息等待您的回复，您回复一条消息后，算作接诊成功" :
                type == 1 ? "以下患者您还未曾开方，您开方后患者将被移出" : "以下患者的药方还未支付，药方作废或超过14天失效后将被移出");
        items = new ArrayList<>();
        adapter = new MessageAdapter(recyclerView, items);
        // The callback must exist before setCallback, because the adapter and touchListener both
        // use this one instance.
        initCallBack();
        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(touchListener);
        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);
        // Initial load goes through the refresh path, so it starts at page 1 and clears the list
        // on success.
        getMessageList(true);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Only single taps act; they are forwarded to callback.onItemClick, which holds the navigation
     * logic.
     */
    private SimpleClickListener<MessageAdapter> touchListener = new SimpleClickListener<MessageAdapter>() {

        @Override
        public void onItemClick(MessageAdapter adapter, View view, int position) {
            if (callback != null) {
                RecentContact item = adapter.getItem(position);
                callback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(MessageAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(MessageAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(MessageAdapter adapter, View view, int position) {

        }
    };

    private void initCallBack() {
        // Guard so repeated calls keep the first callback instead of replacing the one already
        // handed to the adapter.
        if (callback != null) {
            return;
        }
        callback = new RecentContactsCallback() {

            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                if (recent.getSessionType() == SessionTypeEnum.P2P) {  //单聊
                    // String.valueOf turns a missing "name" into the text "null", so whether this
                    // branch runs depends on how StringUtils.notNull treats that text.
                    if (recent.getExtension() == null || !StringUtils.notNull(String.valueOf(recent.getExtension().get("name")))) {
                        p2pChatAction(AdvisoryGroupActivity.this, recent.getContactId());
                    } else {//获取扩展字段，直接进入
                        // Every value goes through String.valueOf, so absent keys become the
                        // literal "null" in User rather than Java null.
                        Map<String, Object> extension = recent.getExtension();
                        User.getInstance().currentPatientAvatar = String.valueOf(extension.get("avatar"));
                        User.getInstance().currentPatientName = String.valueOf(extension.get("name"));
                        User.getInstance().currentPatientAlias = String.valueOf(extension.get("alias"));
                        User.getInstance().currentPatientMobile = String.valueOf(extension.get("mobile"));
                        User.getInstance().currentPatientSex = String.valueOf(extension.get("sex"));
                        User.getInstance().currentPatientAge = String.valueOf(extension.get("age"));
                        // The User fields are written first so they are already set when
                        // P2PMessageActivity starts.
                        P2PMessageActivity.start(AdvisoryGroupActivity.this, recent.getContactId(), null);
                    }
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment msgAttachment) {
                return null;
            }
        };
    }

    /**
     * 聊天对方
     */
    private void p2pChatAction(Context context, String pid) {
        Intent intent = new Intent(context, NotificationToChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK launches the activity into a task per the flag's rules, whatever
        // kind of Context is passed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    /**
     * Page last requested; getMessageList changes it before each request and the callbacks roll it
     * back when a page yields nothing.
     */
    private int pageNum = 1 ;
    private int pageSize = 20 ;
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            getMessageList(false);
        }

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            getMessageList(true);
        }
    };

    /**
     * Refresh resets pageNum to 1, and load-more increments it before sending. The success and
     * error handlers undo the increment, so a failed or empty page is requested again on the next
     * load-more.
     */
    private void getMessageList(boolean isRefresh){
        if (isRefresh){
            pageNum = 1 ;
        }else {
            pageNum ++ ;
        }
        //获取Patient列表
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("stype", type);
        map.put("page", pageNum);
        map.put("pageSize", pageSize);
        PostRequest<String> postRequest = OkGo.<String>post("https://doctor.example/app/patient/message-list")
                .params(SecurityUtils.createParams(this, map));
        postRequest.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                List<PatientInfoModel> result = JSON.parseObject(response.body(), new TypeReference<List<PatientInfoModel>>() {});
                // The list is cleared only when a refresh succeeds, so a failed refresh leaves the
                // old rows showing.
                if (isRefresh){
                    items.clear();
                    if (refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }else {
                    // An empty load-more page steps back. For example, loading page 3 with no rows
                    // sets pageNum to 2, so the next load-more asks for page 3 again, and the
                    // footer shows no more data.
                    if (result.size() == 0){
                        pageNum -- ;
                        if (refreshLayout != null){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else {
                        if (refreshLayout != null){
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
                for (PatientInfoModel item :
                        result) {
                    // Patients with no local recent contact for "pat"+pid are skipped, so a page
                    // can show fewer than pageSize rows.
                    RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact("pat"+item.getPid(), SessionTypeEnum.P2P);
                    if (recentContact != null){
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("name", item.getName());
                        stringObjectMap.put("alias", item.getAlias());
                        stringObjectMap.put("sex", item.getSex());
                        stringObjectMap.put("age", item.getAge());
                        stringObjectMap.put("mobile", item.getMobile());
                        stringObjectMap.put("avatar", item.getAvatar());
                        // Replaces any extension already on the contact with the server's details,
                        // which onItemClick later reads.
                        recentContact.setExtension(stringObjectMap);
                        items.add(recentContact);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty-state view follows the whole accumulated list, not just this page.
                if (items.size() > 0){
                    noneTips.setVisibility(View.GONE);
                }else {
                    noneTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh){
                    if (refreshLayout != null){
                        refreshLayout.finishRefresh();
                    }
                }else {
                    // Rolls back the load-more increment, but never below 1.
                    if (pageNum > 1){
                        pageNum -- ;
                    }
                    if (refreshLayout != null){
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }
}
