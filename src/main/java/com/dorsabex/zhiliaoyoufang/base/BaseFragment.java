/*
 * Base class for fragments, mirroring BaseActivity. onCreateView inflates the subclass layout,
 * binds ButterKnife views to it, runs initData and returns the root, and onDestroyView unbinds
 * them. It also offers a click throttle, image loading, toasts and a loading dialog that stays up
 * for at least 400 ms. The dialog is built on the host activity, so those methods need the
 * fragment to be attached.
 */
package com.dorsabex.zhiliaoyoufang.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dorsabex.common.utils.StringUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;

import java.util.Objects;

/**
 * Implements View.OnClickListener without onClick, so each concrete subclass must supply it.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Shorter than the activity's 1000 ms minimum.
     */
    private static long MIN_SHOW_LOADING_TIME = 400;
    /**
     * Separate from BaseActivity's timestamp, so fragment and activity clicks are throttled
     * independently. It is static, so all fragments share it.
     */
    private static long lastClickTime; //记录最后一次的点击事件

    private AlertDialog mLoadingDialog;
    private long startLoadingTime;
    private Unbinder unbinder;

    protected FragmentActivity mActivity;

    public View rootview;
    String Tag = this.getClass().getSimpleName();//得到到当前类名

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept after detach, and displayImage checks only that it was set.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootview);
        // Runs before the view is returned, so views are bound but not yet on screen.
        initData();
        return rootview;

    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran. Unbinding clears the bound fields so they
        // stop pointing at the destroyed view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 快速点击
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void showToast(String msg) {
        ToastUtil.show(msg, 3000);
    }

    /**
     * 异步加载图片
     *
     * @param path
     * @param imageView
     */
    public void displayImage(String path, ImageView imageView) {
        if (mActivity != null) {
            Glide.with(mActivity).load(path).into(imageView);
        }
    }

    public void showLoadingDialog() {
        // Dereferences getActivity(), so calling this while detached throws.
        if (getActivity().isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog = new AlertDialog.Builder(getActivity()).create();
        Window window = mLoadingDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.show();
        startLoadingTime = SystemClock.elapsedRealtime();

        // Set after show() so AlertDialog's own content does not replace it.
        window.setContentView(R.layout.loading_dialog_view);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoadingDialog(String loadingTips) {
        if (getActivity().isDestroyed()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
            return;
        } else {
            // A showing dialog is replaced so the new tip appears and the 400 ms timer restarts.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }

        mLoadingDialog = new AlertDialog.Builder(getActivity()).create();
        Window window = mLoadingDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable());
        mLoadingDialog.show();
        startLoadingTime = SystemClock.elapsedRealtime();
        window.setContentView(R.layout.loading_dialog_view);

        ProgressBar prgbar = mLoadingDialog.findViewById(R.id.help_center_loading_prgbar);
        LinearLayout linLoading = mLoadingDialog.findViewById(R.id.text_loading_parent);
        TextView textLoading = mLoadingDialog.findViewById(R.id.loading_text);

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
     * The retry calls this method again, acting on the current dialog and its latest start time.
     * Exceptions are ignored.
     */
    public void dismissDialog() {
        if (mLoadingDialog != null) {
            try {
                // Example: dismissed 100 ms after showing, the call reposts itself after 300 ms.
                // From 400 ms on it closes at once.
                long timeDiff = SystemClock.elapsedRealtime() - startLoadingTime;
                if (timeDiff >= MIN_SHOW_LOADING_TIME) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                } else {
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
}
