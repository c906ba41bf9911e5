/*
 * Shows the user's shared-article records as a paged, pull-to-refresh list and handles each row's
 * actions: preview, WeChat share, reuse and delete. Every server call posts parameters built by
 * SecurityUtils.createParams and reads the reply through a decrypting callback. List results are
 * parsed into the list field, which the adapter displays, and row actions look records up in that
 * same list by adapter position. initDatas must run before any request because it creates the list
 * and adapter, and onResume reloads page one on every return. A one-minute timer and the
 * share-thumbnail fields are state that outlives single calls.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.SourceFormatUtil;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.adapter.ArticleRecordAdapter;
import com.dorsabex.zhiliaoyoufang.adapter.ArticleRightBtnAdapter;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.ArticleMenuModel;
import com.dorsabex.zhiliaoyoufang.bean.ArticleRecordModel;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptModelCallback;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.ArticlePreviewWebView;
import com.dorsabex.zhiliaoyoufang.view.CustomPopWindow;
import com.dorsabex.zhiliaoyoufang.view.dialog.CommonShareDialog;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * 分享记录列表
 */
public class ArticleRecordListActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.checkin_rv)
    RecyclerView checkinRv;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.none_layout)
    ConstraintLayout noneLayout;

    private ArticleRecordAdapter adapter;
    /**
     * This is the same instance the adapter renders. Every add, remove or clear on it is followed
     * by notifyDataSetChanged, and row callbacks index into it by position.
     */
    private List<ArticleRecordModel> list;

    @Override
    protected int getLayoutId() {
        return R.layout.followup_sheet_layout;
    }

    /**
     * Receives row events from the adapter. Each handler resolves pos against list, so pos must be
     * a current index into it.
     */
    ArticleRecordAdapter.ArticleRecordInterface articleRecordInterface = new ArticleRecordAdapter.ArticleRecordInterface(){
        @Override
        public void onItemClickListener(int pos) {
            // A row tap opens the preview with autoShare false, so the preview screen only
            // displays the record.
            ArticleRecordModel model = list.get(pos);
            sharePreview(model, false);
        }

        @Override
        public void shareBtnClickListener(int pos) {
            ArticleRecordModel model = list.get(pos);
            // 创建超过3天需重新分享
            if (System.currentTimeMillis() / 1000L - model.getCreated() > 259200L){
                reshareTipDialog(model);
            }else {
                showShareDialog(model);
            }
        }

        @Override
        public void reuseBtnClickListener(int pos) {
            ArticleRecordModel model = list.get(pos);
            // Type 0 is reopened locally, with its stored user link passed as content. Every other
            // type first fetches its title and content from the server.
            if (model.getStype() == 0){
                Intent intentLink = new Intent(mContext, LinkArticleActivity.class);
                intentLink.putExtra("title",model.getTitle());
                intentLink.putExtra("content",model.getUser_link());
                startActivity(intentLink);
            }else {
                reuseArticle(pos);
            }
        }

        @Override
        public void deleteBtnClickListener(int pos) {
            deleteArtcileDialog(pos);
        }
    };

    /**
     * Pulling down reloads from page one, and pulling up requests the next page.
     */
    OnRefreshLoadMoreListener refreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getArticleRecordList(true);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            getArticleRecordList(false);
        }
    };

    /**
     * Holds the page last requested. getArticleRecordList moves it before each request and moves
     * it back when a load-more fails or returns nothing.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private Timer timer;

    @Override
    protected void initData() {
        initDatas();
    }

    /**
     * Rebuilds the list and adapter when the activity is relaunched with a new intent. onResume,
     * which follows, then fetches page one again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas();
    }

    protected void initDatas(){
        title.setText("我的分享");
        btnRight.setVisibility(View.VISIBLE);
        // The cast requires btnRight to sit inside a RelativeLayout. The button becomes a 28dp
        // square icon with a 16dp right margin.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        layoutparams.width = Util.dp2px(mContext,28);
        layoutparams.height = Util.dp2px(mContext,28);
        layoutparams.rightMargin = Util.dp2px(mContext,16);
        btnRight.setBackgroundResource(R.drawable.edit_add_icon);
        btnRight.setLayoutParams(layoutparams);

        // A new list replaces any previous one and the adapter is built around it, so the two are
        // always reassigned together.
        list = new ArrayList<>();
        adapter = new ArticleRecordAdapter(ArticleRecordListActivity.this,list);
        adapter.setFollowupInterface(articleRecordInterface);
        checkinRv.setAdapter(adapter);
        checkinRv.setLayoutManager(new LinearLayoutManager(ArticleRecordListActivity.this));

        refreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener);

        updataTime();
    }

    /**
     * Cancels any timer left by an earlier initDatas call, so repeated calls never run two timers.
     * The task fires at once and then every 60,000 ms (1 × 60 × 1000), one minute. Timer runs its
     * task off the UI thread, so notifyDataSetChanged is posted through runOnUiThread to rebind
     * every row.
     */
    private void updataTime(){
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        },0,1*60*1000);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                showAddWindow();
                break;
        }
    }

    /**
     * Builds a two-entry drop-down under the add button. Position 0 opens the link editor,
     * position 1 opens the picture editor, and any other position only closes the window.
     */
    private void showAddWindow(){
        List<ArticleMenuModel> dataList = new ArrayList<>();
        dataList.add(new ArticleMenuModel(R.drawable.edit_link_icon,"链接分享"));
        dataList.add(new ArticleMenuModel(R.drawable.edit_picture_icon,"图文分享"));
        View articleListView = LayoutInflater.from(mContext).inflate(R.layout.article_right_btn_list, null);
        RecyclerView rvArticle = articleListView.findViewById(R.id.recycler_view);
        ArticleRightBtnAdapter adapter1 = new ArticleRightBtnAdapter(dataList);
        adapter1.setArticleInterface(new ArticleRightBtnAdapter.ArticleInterface() {
            @Override
            public void onItemClickListener(int position) {
                // The listener reads customPopWindow only when a row is tapped, which happens
                // after the assignment below has run.
                customPopWindow.dissmiss();
                if (position == 0){
                    Intent linkIntent = new Intent(mContext, LinkArticleActivity.class);
                    startActivity(linkIntent);
                }else if (position == 1){
                    Intent artIntent = new Intent(mContext, PicArticleActivity.class);
                    startActivity(artIntent);
                }
            }
        });
        rvArticle.setAdapter(adapter1);
        rvArticle.setLayoutManager(new LinearLayoutManager(mContext));

        customPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(articleListView)
                .setAnimationStyle(-1)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.8f) // 控制亮度
                .create()
                .showAsDropDown(btnRight,0,0);
    }
    CustomPopWindow customPopWindow;

    /**
     * Asks for confirmation before resharing an old record, because the server issues a new link.
     * Cancel does nothing.
     */
    private void reshareTipDialog(final ArticleRecordModel model){
        CustomDialog customDialog = new CustomDialog(ArticleRecordListActivity.this);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("重新分享会生成新链接。")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        getReshareInfo(model);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * 重新分享 - 复用
     * @param model
     */
    private void getReshareInfo(final ArticleRecordModel model){
        // The loading dialog is dismissed on both the success path and the error path.
        showLoadingDialog();
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id",model.getEx_id());
        PostRequest<ArticleRecordModel> request = OkGo.<ArticleRecordModel>post("https://service.example/app/index/extension-reuse-share")
                .params(SecurityUtils.createParams(getApplicationContext(),params));
        request.execute(new DecryptModelCallback<ArticleRecordModel>(mContext,ArticleRecordModel.class) {
            @Override
            public void onSuccess(Response<ArticleRecordModel> response) {
                dismissDialog();
                // The server answers with a new record for the same ex_id. It is inserted at index
                // 0 so it heads the list, and the share dialog opens for this new record rather
                // than the old one.
                ArticleRecordModel model = response.body();
                list.add(0,model);
                adapter.notifyDataSetChanged();
                showShareDialog(model);
            }

            @Override
            public void onError(Response<ArticleRecordModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });

    }

    /**
     * 预览
     * @param model
     * @param isShare
     */
    private void sharePreview(ArticleRecordModel model,boolean isShare){
        // Carries every field the preview screen needs as extras, with isShare passed as
        // autoShare.
        Intent intent = new Intent(ArticleRecordListActivity.this, ArticlePreviewWebView.class);
        intent.putExtra("title", model.getTitle());
        intent.putExtra("url", model.getPreview_link());
        intent.putExtra("share_url",model.getLink());
        intent.putExtra("state",model.getStatus());
        intent.putExtra("ex_id",model.getEx_id());
        intent.putExtra("createTime",model.getCreated());
        intent.putExtra("autoShare",isShare);
        intent.putExtra("shareImg",model.getShare_img());
        intent.putExtra("shareContent",model.getShare_content());
        startActivity(intent);
    }

    /**
     * 复用文章
     * @param position
     */
    private void reuseArticle(int position){
        // Resolves the record before the request. The reply is a decrypted JSON object whose title
        // and content prefill the picture editor.
        showLoadingDialog();
        ArticleRecordModel model = list.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id",model.getEx_id());
        PostRequest<String> request = OkGo.<String>post("https://service.example/app/index/extension-content-reuse")
                .params(SecurityUtils.createParams(getApplicationContext(),params));
        request.execute(new DecryptStringCallback<String>(ArticleRecordListActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                JSONObject js = JSON.parseObject(response.body());
                String title = js.getString("title");
                String content = js.getString("content");
                Intent intent = new Intent(mContext,PicArticleActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("content",content);
                startActivity(intent);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 删除文章提示弹窗
     * @param position
     */
    private void deleteArtcileDialog(int position){
        CustomDialog customDialog = new CustomDialog(ArticleRecordListActivity.this);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("确定将当前分享链接删除？")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // position is passed to deleteArtcile unchanged, and only after the OK
                        // button is pressed.
                        deleteArtcile(position);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * 删除文章
     * @param position
     */
    private void deleteArtcile(int position){
        ArticleRecordModel model = list.get(position);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("ex_id",model.getEx_id());
        PostRequest<String> request = OkGo.<String>post("https://service.example/app/index/extension-delete")
                .params(SecurityUtils.createParams(getApplicationContext(),params));
        request.execute(new DecryptStringCallback<String>(ArticleRecordListActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                showToast("删除成功");
                // The row leaves the list only after the server confirms the delete, and then the
                // adapter redraws.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 获取分享记录列表
     */
    private void getArticleRecordList(final boolean isRefresh){
        // Refresh resets the page to 1. Load-more advances first, for example from 2 to 3, and
        // relies on the success or error path to undo that step if page 3 is empty or fails.
        if (isRefresh){
            pageNum = 1;
        }else{
            pageNum += 1;
        }

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("page",pageNum);
        params.put("pageSize",pageSize);
        PostRequest<String> request = OkGo.<String>post("https://service.example/app/index/extension-list")
                .params(SecurityUtils.createParams(getApplicationContext(),params));
        request.execute(new DecryptStringCallback<String>(ArticleRecordListActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The decrypted body is a JSON array of records for the requested page.
                List<ArticleRecordModel> requestList = JSON.parseObject(response.body(),new TypeReference<List<ArticleRecordModel>>(){});
                if (isRefresh){
                    // Refresh replaces the list, while load-more appends to it.
                    list.clear();
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                }else{
                    // An empty page marks the end: pageNum returns to the last page that had data,
                    // and the footer shows that no more data exists. The null checks cover replies
                    // that arrive after unbind has cleared the bound views.
                    if (requestList.size() == 0) {
                        pageNum--;
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                }
                list.addAll(requestList);

                adapter.notifyDataSetChanged();

                // The empty-state view is shown only when the merged list holds no records.
                if (list.size()>0) {
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.GONE);
                    }
                }else{
                    if (noneLayout != null) {
                        noneLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isRefresh) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                } else {
                    // A failed load-more steps pageNum back so the next pull retries that page,
                    // and the guard keeps it at least 1. A failed refresh leaves the current rows
                    // in place.
                    if (pageNum > 1)
                        pageNum--;
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * Thumbnail for the WeChat share, loaded in the background. It is volatile so the UI thread
     * sees the loader thread's write.
     */
    private volatile Bitmap shareIconBitmap;
    /**
     * The record the pending load belongs to. It is compared by identity, so a late load for an
     * earlier record is dropped.
     */
    private ArticleRecordModel shareIconModel;
    // 分享
    private void showShareDialog(final ArticleRecordModel model){
        // Returns without a dialog once the activity is destroyed, for example when a reshare
        // reply arrives after the screen has closed.
        if (this.isDestroyed()){
            return;
        }

        // Clears any thumbnail from a previous record before the new load starts, so an old image
        // is never attached to this share.
        synchronized (this) {
            shareIconModel = model;
            shareIconBitmap = null;
        }
        // Glide's submit().get() blocks until the image is ready, so it runs on its own thread. If
        // the user opens sharing for record A and then B, A's bitmap arriving later fails the
        // identity check and is discarded.
        new Thread(() -> {
            try {
                Bitmap bitmap = Glide
                        .with(mContext)
                        .asBitmap()
                        .load(model.getShare_img())
                        .submit()
                        .get();
                synchronized (ArticleRecordListActivity.this) {
                    if (shareIconModel == model) {
                        shareIconBitmap = bitmap;
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                // On failure the bitmap stays null, and sharing proceeds without a thumbnail.
                e.printStackTrace();
            }
        }).start();

        // The dialog opens without waiting for the image. Tapping a target before the load
        // finishes sends the message with no thumbnail.
        CommonShareDialog shareDialog = new CommonShareDialog(mContext);
        shareDialog.show();
        shareDialog.setTitleText("");
        shareDialog.setShareInterface(new CommonShareDialog.ShareInterface() {
            @Override
            public void wechatClickInterface() {
                // The Session scene shares to a chat, and the Timeline scene shares to Moments.
                shareWebPageToWechat(SendMessageToWX.Req.WXSceneSession,model);
            }

            @Override
            public void wechatMomentsClickInterface() {
                shareWebPageToWechat(SendMessageToWX.Req.WXSceneTimeline,model);
            }
        });
    }


    /**
     * 分享网页到微信
     * @param scene 0-聊天页；1-朋友圈页；2-收藏页面
     */
    private void shareWebPageToWechat(int scene,ArticleRecordModel model){
        // Builds the request on each share. The message wraps the record's link as a webpage, with
        // the title and the share text as its description.
        IWXAPI iwxapi= WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = model.getLink();
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = model.getTitle();
        mediaMessage.description = model.getShare_content();
        // Reads the volatile field once, so the null check and the scaling use the same bitmap.
        Bitmap iconBitmap = shareIconBitmap;
        if(iconBitmap != null){
            // Scales the bitmap to 160 × 160 before converting it to bytes for thumbData.
            Bitmap bmp =  Bitmap.createScaledBitmap(iconBitmap, 160, 160, true);
            mediaMessage.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(bmp);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tags the request. Here it is "webpage" followed by the current millis.
        req.transaction = buildTransaction("webpage");;
        req.message = mediaMessage;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * Prefixes the current epoch millis with type, or returns the millis alone when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one each time the screen resumes, including its first display, so records
        // added in the editors appear on return.
        getArticleRecordList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the minute timer so it no longer posts adapter updates, then drops the thumbnail
        // reference.
        if (timer != null) {
            timer.cancel();
        }
        shareIconBitmap = null;
    }

}
