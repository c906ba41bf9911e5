/*
 * Static Android helpers for unit conversion, soft keyboard and focus control, screen size, input
 * filtering, list copying, network state and app or device info. Only isFastClick keeps state, in
 * lastClickTime, and it is synchronized on the class. Many helpers take a Context or Activity and
 * read display metrics, a system service or the package manager on each call. getScreenWidth
 * delegates to getDisplayWidth, and hideKeyboard(Activity) delegates to hideInput.
 */
package com.dorsabex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 通用工具：尺寸换算、软键盘、屏幕尺寸、版本与设备信息等
 */
public class Util {

    /**
     * Time of the last click that isFastClick accepted, shared by every caller of it. It starts at
     * 0, so the first call returns false.
     */
    private static long lastClickTime;

    /**
     * 快速点击，700 毫秒内的再次点击返回 true
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The window is measured from the last accepted click, because a fast click returns early
        // without updating the time. Example: clicks at 1000, 1500 and 1800 ms give false (stores
        // 1000), true (500 < 700), then false (800 >= 700, stores 1800).
        if (time - lastClickTime < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 30 dp at density 2.75 is 82.5 + 0.5, which gives 83.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also includes the user's font scale, so the same sp value can give more
        // pixels than dp2px would.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayWidth(context);
    }

    /**
     * 屏幕高度（像素，不含系统栏）
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕真实高度（像素，含状态栏和导航栏）
     */
    public static int getRealDisplayHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies a window token, so the keyboard can still
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        hideInput(activity);
    }

    public static void hideKeyboard(Context context, View view, IBinder token) {
        // A null token skips hiding the keyboard, but the view still loses focus.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        view.clearFocus();
    }

    /**
     * 焦点在输入框上，且触摸点落在输入框之外时返回 true
     */
    public static boolean isShouldHideKeyboard(View view, MotionEvent event) {
        if (view instanceof EditText) {
            // The bounds come from the view's position in its window. The comparisons are strict,
            // so a touch exactly on an edge counts as outside. Any view that is not an EditText
            // gives false.
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showInput(Activity activity, EditText editText) {
        // The view is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 设置输入框是否可编辑
     */
    public static void editTextable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        // Focus is cleared only when disabling editing; enabling it does not request focus.
        if (!editable) {
            editText.clearFocus();
        }
    }

    /**
     * 过滤下划线 "_"
     */
    public static InputFilter underlineFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the input as typed. Returning the stripped string
                // replaces it, so pasting "a_b" inserts "ab".
                String input = source.subSequence(start, end).toString();
                if (input.contains("_")) {
                    return input.replace("_", "");
                }
                return null;
            }
        };
    }

    /**
     * 列表深拷贝（元素须实现 Serializable）
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        // The list is copied by serializing it and reading it back. Every element must be
        // serializable, or writeObject throws an IOException. Objects shared between elements stay
        // shared within the copy but not with the source.
        out.writeObject(src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
        List<T> dest = (List<T>) in.readObject();
        in.close();
        return dest;
    }

    /**
     * 网络是否可用
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, and that case reports
        // false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            // A package that is not installed gives "" rather than an exception.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersion(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    public static String getReleaseVerson() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileManufacturer() {
        return Build.MANUFACTURER;
    }
}
