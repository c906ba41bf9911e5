/*
 * Base class for the app's screens, giving each the same startup path, status bar styling, loading
 * dialog, click throttle and keyboard handling. onCreate sends the user back through the splash
 * screen when the application status is not normal. Otherwise it stores itself in mContext, calls
 * setContentView with the subclass layout, which binds ButterKnife views and paints a white status
 * bar, and then calls initData. onNewIntent swaps in the new intent and calls initData again, so
 * initData must tolerate running twice on one instance. The show and dismiss methods share the
 * dialog and start-time fields, and dismissal waits until the dialog has been up for one second.
 */
package com.dorsabex.zhiliaoyoufang.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StatusBarUtil;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.application.ZlApplication;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Minimum time in milliseconds a loading dialog stays visible once shown.
     */
    private static long MIN_SHOW_LOADING_TIME = 1000;
    private long startLoadingTime; // 开始加载框的实际

    protected BaseActivity mContext;
    /**
     * Static, so one throttle window covers every activity and both isFastClick overloads.
     */
    private static long lastClickTime;

    String TAG = this.getClass().getSimpleName();
    protected AlertDialog mLoadingDialog;

    /**
     * 在baseactivity中，每个acitivity实例调用setcontentview的时候都会bind
     * butterknifea
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before mContext or the layout is set, so a screen sent to restart finishes
        // without calling initData.
        if (ZlApplication.APP_STATUS != ZlApplication.APP_STATUS_NORMAL) {
            ZlApplication.reInitApp();
            finish();
            return;
        }

        mContext = this;
        setContentView(getLayoutId());
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent before initData, so getIntent() there returns the new one.
        setIntent(intent);

        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        // An exception from inflation, binding or the status bar is printed and then rethrown,
        // so the activity does not continue with unbound views.
        try {
            super.setContentView(layoutResID);
            // Binds right after inflation, so fields are set before setStatusBar and initData use
            // them.
            ButterKnife.bind(this);
            setStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 请求的页面重新设置状态栏
     */
    protected void setStatusBar() {
        // Below API 23 only the color is set. From API 23 setLightMode also turns the status bar
        // icons dark so they stay visible on white, since light status bars exist only from that
        // level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.white), 0);
            StatusBarUtil.setLightMode(this);//更改状态栏字体颜色
        }
    }

    /**
     * setContentView has already applied white, so a subclass calls this afterwards to use another
     * color resource.
     */
    protected void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(color));
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), color), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    protected void setStatusBar(int color, int alpha) {
        StatusBarUtil.setTranslucent(this, alpha);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(color));
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), color), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void setContentView(View view) {
        // Unlike the layout-id overload, exceptions here propagate without being printed or
        // wrapped.
        super.setContentView(view);
        ButterKnife.bind(this);

        setStatusBar();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 快速点击
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Only an accepted click updates lastClickTime. Example: clicks at 0, 500 and 800 ms give
        // false, true, false, because 800 is measured from the accepted click at 0.
        if (time - lastClickTime < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * @param Millis 判断间隔（毫秒）
     */
    public synchronized boolean isFastClick(int Millis) {
        // Shares lastClickTime with the 700 ms version, so a click accepted through either
        // overload starts the next window for both.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < Millis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 当点击edittext以外位置，edittext不能编辑问题
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reached only for touches that no view consumed, so a tap on empty space hides the
        // keyboard of whichever view holds focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 异步加载图片
     *
     * @param path
     * @param imageView
     */
    public void displayImage(String path, ImageView imageView) {
        // mContext is set in onCreate, so earlier calls load nothing.
        if (mContext != null) {
            Glide.with(mContext).load(path).into(imageView);
        }
    }

    /**
     * 显示toast
     */
    public void showToast(String msg) {
        ToastUtil.show(msg, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (isDestroyed()) {
            return;
        }
        // Returns when a dialog is already showing, so nested calls keep one dialog and the first
        // start time.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = new AlertDialog.Builder(this).create();
        Window window = mLoadingDialog.getWindow();
        // A transparent ColorDrawable replaces the default dialog frame, so only the loading
        // layout is visible.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.show();
        startLoadingTime = SystemClock.elapsedRealtime();
        // Set after show(), because AlertDialog installs its own content while showing and would
        // replace a view set earlier.
        window.setContentView(R.layout.loading_dialog_view);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoadingDialog(String loadingTips) {
        // Unlike the no-argument version, a dialog that is already showing is dismissed and
        // replaced, so the new tip appears and the minimum time restarts.
        if (mContext.isDestroyed()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
            return;
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }

        mLoadingDialog = new AlertDialog.Builder(mContext).create();
        Window window = mLoadingDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.show();
        startLoadingTime = SystemClock.elapsedRealtime();
        window.setContentView(R.layout.loading_dialog_view);

        ProgressBar prgbar = mLoadingDialog.findViewById(R.id.help_center_loading_prgbar);
        LinearLayout linLoading = mLoadingDialog.findViewById(R.id.text_loading_parent);
        TextView textLoading = mLoadingDialog.findViewById(R.id.loading_text);

        // With a tip, only the text row shows; without one, only the progress bar shows.
        if (StringUtils.isNull(loadingTips)) {
            linLoading.setVisibility(View.GONE);
            prgbar.setVisibility(View.VISIBLE);
        } else {
            prgbar.setVisibility(View.GONE);
            linLoading.setVisibility(View.VISIBLE);
            textLoading.setText(loadingTips);
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The delayed retry calls this method again, so it acts on whatever dialog is current then and
     * measures from the latest startLoadingTime. Any exception is caught and ignored.
     */
    public void dismissDialog() {
        if (mLoadingDialog != null) {
            try {
                // Example: dismissed 300 ms after showing, the call reposts itself after 700 ms
                // and then closes the dialog. From 1000 ms on it closes at once.
                long timeDiff = SystemClock.elapsedRealtime() - startLoadingTime;
                if (timeDiff >= MIN_SHOW_LOADING_TIME) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                } else {
                    // new Handler() uses the calling thread's looper, so this needs a looper
                    // thread such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismissDialog();
                        }
                        // 延迟消失
                    }, MIN_SHOW_LOADING_TIME - timeDiff);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard, and that event is still dispatched normally
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View mview = getCurrentFocus();
            if (isShouldHideInput(mview, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    //隐藏软键盘
                    // editText is the view isShouldHideInput just stored, so the field that lost
                    // the keyboard also loses focus.
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Last EditText found focused on a down event. dispatchTouchEvent reads it to clear focus.
     */
    EditText editText = null;

    /**
     * 判断是否有必要隐藏键盘，在点击了editview外区域
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Any focused view that is not an EditText gives false, so the keyboard stays.
        if (v != null && (v instanceof EditText)) {
            editText = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict. A field at left 100, top 200, sized 300 by 50, treats 100 < x <
            // 400 and 200 < y < 250 as inside, so x = 100 exactly hides the keyboard. Activity
            // touch positions are window-relative, matching getLocationInWindow.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }


}
