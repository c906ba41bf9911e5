/*
 * Lets the user share a web link with a title and publish both to a server. Long-pressing the
 * empty link field shows a paste popup at the last touch point. Choosing paste puts the clipboard
 * text in the link field and loads it in the hidden WebView, whose title callbacks fill the title
 * field through loadTitleAction. Every change to either field runs checkSendBtnState, so
 * publishing is enabled only when both are non-empty. Publishing posts the title and link, then
 * shows a notice dialog that closes the screen. dispatchTouchEvent and showPasteWindow share
 * windowPos.
 */
package com.dorsabex.zhiliaoyoufang.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.Util;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.base.BaseActivity;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.nim.common.util.sys.ClipboardUtil;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.CustomPopWindow;
import com.dorsabex.zhiliaoyoufang.view.CustomWebView;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LinkArticleActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.link_title_parent)
    LinearLayout linkTitleParent;
    @BindView(R.id.link_tv)
    TextView linkTv;
    @BindView(R.id.btn_preview)
    RelativeLayout btnPreview;
    @BindView(R.id.hide_webview)
    WebView hideWebview;

    /**
     * The paste popup is offered only while the link field is empty (after trimming) and the
     * clipboard holds a primary clip. Returning false leaves the long click unconsumed, so other
     * long-click handling can still run.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!StringUtils.notNull(linkTv.getText().toString().trim())) {
                if (ClipboardUtil.getClipboardManager(mContext).hasPrimaryClip()) {
                    showPasteWindow();
                }
            }
            return false;
        }
    };
    /**
     * Holds the popup most recently shown by showPasteWindow, so its click handler can dismiss it.
     */
    CustomPopWindow customPopWindow;
    /**
     * Holds the x and y of the latest touch event, written by dispatchTouchEvent. showPasteWindow
     * uses it as the popup offset from the window's top-left, so the popup appears where the
     * finger pressed.
     */
    int[] windowPos = new int[2];
    /**
     * Only afterTextChanged does work: it re-checks the publish button after each edit to the
     * title.
     */
    TextWatcher titleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSendBtnState();
        }
    };

    /**
     * Runs checkSendBtnState last, so the publish button matches any title and link pre-filled
     * from the intent.
     */
    @Override
    protected void initData() {
        title.setText("链接分享");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("发布");
        initHideWebView();
        // The cast requires btnRight's parent to be a RelativeLayout; otherwise a
        // ClassCastException is thrown. The button is resized to 56x28 dp with a 16 dp right
        // margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
        params.width = Util.dp2px(mContext, 56);
        params.height = Util.dp2px(mContext, 28);
        params.rightMargin = Util.dp2px(mContext, 16);
        btnRight.setPadding(0, 0, 0, 0);
        btnRight.setTextColor(0xffFFFFFF);
        btnRight.setLayoutParams(params);

        linkTv.setOnLongClickListener(longClickListener);
        titleEt.addTextChangedListener(titleTextWatcher);


        // Pre-filling happens only when a "title" extra exists and is non-empty. The "content"
        // extra becomes the link, and the title row and preview button are then shown.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            if (StringUtils.notNull(title)) {
                titleEt.setText(title);
                linkTv.setText(content);
                linkTitleParent.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
            }
        }
        checkSendBtnState();
    }

    /**
     * 初始化隐藏webview
     */
    private void initHideWebView() {
        // Without the view or its settings, nothing is configured and no title callbacks are set,
        // so a pasted link never fills the title.
        if (hideWebview == null || hideWebview.getSettings() == null) {
            return;
        }
        WebSettings webSettings = hideWebview.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 支持js打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // 加载自适应
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // The title can arrive two ways: from onReceivedTitle, or by reading view.getTitle() when
        // the page finishes. Both paths call loadTitleAction, so whichever reports a non-empty
        // title fills the field.
        hideWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                loadTitleAction(title);
            }
        });

        hideWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read and the views are updated inside runOnUiThread.
                runOnUiThread(() -> {
                    String titleStr = view.getTitle();
                    loadTitleAction(titleStr);
                });
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.link_article_layout;
    }

    /**
     * isFastClick drops rapid repeat taps before any case runs.
     */
    @OnClick({R.id.btn_left, R.id.clear_link_btn, R.id.btn_right, R.id.btn_link_paste_help, R.id.btn_preview})
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Clears both fields and hides the title row and preview button. checkSendBtnState
            // then disables publishing again.
            case R.id.clear_link_btn:
                linkTv.setText("");
                titleEt.setText("");
                linkTitleParent.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                checkSendBtnState();
                break;
            case R.id.btn_right:
                checkSend();
                break;
            case R.id.btn_link_paste_help:
                Intent intent = new Intent(mContext, CustomWebView.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://mp.weixin.qq.com/s/xKv-wiauyLI9jvdWfwNfBw");
                startActivity(intent);
                break;
            case R.id.btn_preview:
                String url = linkTv.getText().toString().trim();
                // With an empty link, the preview is not opened.
                if (StringUtils.isNull(url)) {
                    return;
                }
                Intent intent1 = new Intent(mContext, CustomWebView.class);
                intent1.putExtra("title", "");
                intent1.putExtra("url", url);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * Inflates the paste layout into a popup placed at windowPos from the window's top-left.
     * Tapping the popup dismisses it and takes the text of only the first clipboard item. That
     * text becomes the link, a loading dialog appears, and the hidden WebView loads the link with
     * a source_from header. The title arrives later through the WebView callbacks set in
     * initHideWebView.
     */
    private void showPasteWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.paste_layout, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.paste_parent);
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(mContext).setView(view).setAnimationStyle(-1).create();
        customPopWindow = popWindow.showAtLocation(linkTv, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopWindow.dissmiss();
                CharSequence text = ClipboardUtil.getClipboardManager(mContext).getPrimaryClip().getItemAt(0).getText();
                // clip may hold no text (e.g. only a uri or intent)
                if (text == null) {
                    return;
                }
                String content = text.toString();
                linkTv.setText(content);
                showLoadingDialog("标题读取中");
                Map<String, String> headers = new HashMap<>();
                headers.put("source_from", "android");
                hideWebview.loadUrl(content, headers);

            }
        });
    }


    /**
     * Builds request headers: the current user's token under "tk" plus the same source_from marker
     * used when loading links.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("tk", User.getInstance().getToken(this));
        headers.put("source_from", "android");
        return headers;
    }

    /**
     * A null or empty title leaves the fields and visibility unchanged, but the loading dialog is
     * still dismissed, so it closes after any load that reports a title. Setting titleEt fires
     * titleTextWatcher, which re-runs checkSendBtnState.
     */
    private void loadTitleAction(String titleStr) {
        if (StringUtils.notNull(titleStr)) {
            titleEt.setText(titleStr);
            linkTitleParent.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
        }
        dismissDialog();

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the coordinates of every touch before normal dispatch, so the position of the
        // press is stored by the time the long click fires.
        windowPos[0] = (int) event.getX();
        windowPos[1] = (int) event.getY();
        return super.dispatchTouchEvent(event);
    }


    /**
     * 检查按钮状态
     */
    private void checkSendBtnState() {
        boolean isDisable;
        String title = titleEt.getText().toString().trim();
        String link = linkTv.getText().toString().trim();
        if (StringUtils.isNull(title) || StringUtils.isNull(link)) {
            isDisable = true;
        } else {
            isDisable = false;
        }
        btnRight.setBackgroundResource(isDisable ? R.drawable.pub_rt_but_noclick : R.drawable.pub_rt_but_click);
        btnRight.setClickable(!isDisable);
    }


    /**
     * Sends the trimmed title and link through SecurityUtils.createParams. A TreeMap orders keys
     * by natural order, so "link" comes before "title". On success the notice dialog is shown and
     * then the loading dialog closes. On error the callback's own handling runs first and then the
     * loading dialog closes.
     */
    private void checkSend() {
        String title = titleEt.getText().toString().trim();
        String link = linkTv.getText().toString().trim();
        showLoadingDialog();
        String url = "https://service.example/app/index/extension-link";
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("title", title);
        treeMap.put("link", link);
        OkGo.<String>post(url).params(SecurityUtils.createParams(getApplicationContext(), treeMap))
                .execute(new DecryptStringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showTipsDialog();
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
     * The cancel text is empty, and its handler does nothing. Tapping OK closes the activity.
     */
    private void showTipsDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        finish();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    @Override
    protected void onPause() {
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process. The view's own onPause runs after the activity's.
        if (hideWebview != null) {
            hideWebview.pauseTimers();
        }
        super.onPause();
        if (hideWebview != null) {
            hideWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: global timers resume first, then the view resumes after the activity.
        if (hideWebview != null) {
            hideWebview.resumeTimers();
        }
        super.onResume();
        if (hideWebview != null) {
            hideWebview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        if (hideWebview != null) {
            hideWebview.destroy();
        }
        super.onDestroy();
        System.gc();
    }

}
