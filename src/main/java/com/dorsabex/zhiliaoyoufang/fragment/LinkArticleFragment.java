/*
 * Screen for sharing a link as an article. The title and link fields can be prefilled from the
 * fragment arguments. Pressing send checks that both are non-blank, posts them and, on success,
 * shows a dialog that opens the article record list and empties the fields. A layout listener on
 * the activity's decor view hides the send button while the soft keyboard takes up more than a
 * fifth of the screen. The listener is added in initData and removed in onDestroyView.
 */
package com.dorsabex.zhiliaoyoufang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.ArticleRecordListActivity;
import com.dorsabex.zhiliaoyoufang.base.BaseFragment;
import com.dorsabex.zhiliaoyoufang.bean.callback.DecryptStringCallback;
import com.dorsabex.zhiliaoyoufang.security.SecurityUtils;
import com.dorsabex.zhiliaoyoufang.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.TreeMap;

public class LinkArticleFragment extends BaseFragment {

    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.link_tv)
    EditText linkEt;
    @BindView(R.id.send_btn)
    TextView sendBtn;

    /**
     * Kept as a field because onDestroyView must pass this same instance to
     * removeOnGlobalLayoutListener.
     */
    private KeyboardOnGlobalChangeListener mKeyboardListener;

    @Override
    protected int getLayoutId() {
        return R.layout.link_article_layout;
    }

    @Override
    protected void initData() {
        // Prefill only happens when a "title" argument exists and StringUtils.notNull accepts it;
        // the link field takes the "content" argument alongside it.
        if (getArguments() != null && getArguments().containsKey("title")){
            String title = getArguments().getString("title");
            String content = getArguments().getString("content");
            if(StringUtils.notNull(title)) {
                titleEt.setText(title);
                linkEt.setText(content);
            }
        }
        mKeyboardListener = new KeyboardOnGlobalChangeListener();
        // The listener sits on the activity's decor view, which outlives this fragment's views, so
        // it has to be removed explicitly.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener before super.onDestroyView, so a later layout pass of the activity
        // cannot reach this fragment's send button.
        if (mKeyboardListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
            mKeyboardListener = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.send_btn})
    @Override
    public void onClick(View v) {
        // Returns at once when isFastClick reports true, so quick repeated taps cannot send the
        // same link twice.
        if(isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.send_btn: // 发送按钮
                checkSend();
                break;
        }
    }

    /**
     * 检测发送数据是否正确
     */
    private void checkSend() {
        // Both values are trimmed, so input made only of spaces fails the checks below.
        String titleS = titleEt.getText().toString().trim();
        String linkS = linkEt.getText().toString().trim();

        // Title is checked before link, so with both empty only the title prompt appears.
        if(StringUtils.isNull(titleS)) {
            showToast("请填写标题");
            return;
        }
        if(StringUtils.isNull(linkS)) {
            showToast("请粘贴链接地址");
            return;
        }
        // The loading dialog opened here is closed in both onSuccess and onError.
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<Object, Object>();
        treeMap.put("title", titleS);
        treeMap.put("link", linkS);

        PostRequest<String> request = OkGo.<String>post("https://api.clinic.example/app/index/extension-link")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        request.execute(new DecryptStringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                // The tips dialog is shown before the loading dialog is dismissed; the fields are
                // left as they are until the user confirms.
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
     * 展示提示对话框
     */
    private void showTipsDialog() {
        // The dialog is shown before it is configured, so the setters below update a dialog
        // already on screen.
        CustomDialog cd = new CustomDialog(mActivity);
        cd.show();
        cd.setCustomTitleText("提示")
                .setCustomContentText("链接处理中请稍候，生成后会发送消息通知，在我的分享列表查看已创建的分享。")
                .setCustomContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() { // 跳转到文章记录列表页面进行查看
                        // The fields are cleared only when the user confirms, so the entered title
                        // and link stay visible until then.
                        startActivity(new Intent(mActivity, ArticleRecordListActivity.class));
                        titleEt.setText("");
                        linkEt.setText("");
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Uses the full default display height as the reference, not the size of the visible
         * window.
         */
        private int getScreenHeight() {
            return ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() { // 键盘弹起和沉下时，通过此方法控制按钮是否显示
            Rect rect = new Rect();
            View decorView = mActivity.getWindow().getDecorView();
            // rect receives the part of the window not covered by system UI or the keyboard; its
            // bottom moves up when the keyboard opens.
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();

            // 阀值设为屏幕高度的1/5
            //计算出的差值大于阀值我们就此认为软键盘弹出
            if (Math.abs(screenHeight - rect.bottom) > screenHeight / 5) {
                // Example: screen height 2000 gives a threshold of 400. A visible bottom of 1200
                // differs by 800, so the button is hidden. A bottom of 1950 differs by 50, so it
                // is shown.
                sendBtn.setVisibility(View.GONE);
            } else {
                // The button reappears 200 ms later, not in the same layout pass. The null check
                // skips the change when the bound view field has been cleared by the time the
                // runnable runs.
                sendBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sendBtn != null){
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200);
            }
        }
    }
}
