/*
 * Sets up process-wide services when the app process starts, and tracks whether any activity is
 * visible. onCreate stores the application and its context in statics, then configures the SDK
 * environment, toasts, pull-to-refresh defaults, the OkGo HTTP client, the bundled dialect
 * database and the NIM client, resets two preference keys, and registers lifecycle callbacks last.
 * Those callbacks adjust density for each new activity and keep the started-activity count that
 * appInBackground reads. getAppContext and reInitApp depend on onCreate having run first.
 */
package com.dorsabex.zhiliaoyoufang.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;

import com.dorsabex.common.utils.DensityUtil;
import com.dorsabex.common.utils.SPUtils;
import com.dorsabex.common.utils.ToastUtil;
import com.dorsabex.zhiliaoyoufang.R;
import com.dorsabex.zhiliaoyoufang.activity.SplashActivity;
import com.dorsabex.zhiliaoyoufang.nim.NimCache;
import com.dorsabex.zhiliaoyoufang.nim.NimSDKOptionConfig;
import com.dorsabex.zhiliaoyoufang.util.AssetsDatabaseManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.netease.nimlib.sdk.NIMClient;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class ZlApplication extends Application {

    // 表示app在前台
    public static final int APP_STATUS_NORMAL = 1;

    // 表示app被系统kill
    public static final int APP_STATUS_KILLED = 0;

    /**
     * Holds APP_STATUS_KILLED or APP_STATUS_NORMAL and starts as killed; BaseActivity calls
     * reInitApp whenever it finds any value other than APP_STATUS_NORMAL.
     */
    public static int APP_STATUS = 0;
    public static int timeDiff = 0;

    private static Context context;
    /**
     * Counts activities between onStart and onStop; only the lifecycle callbacks below change it,
     * and they run on the main thread.
     */
    private int mActivityCount = 0;
    public static final boolean isDebug = false;

    private static volatile ZlApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below run, so any of them calling getInstance gets this
        // object.
        instance = this;
        //获得Context
        context = getApplicationContext();

        //设置请求服务器的网络环境
        BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);
        //初始化ToastUtil
        ToastUtil.initToast(getApplicationContext());
        //初始化刷新header的主题色
        initRefreshHeaderThreme();
        //初始化OkGo
        initOkGo();
        //初始化共用方言数据库
        AssetsDatabaseManager.getManager(getApplicationContext()).getDatabase("dialectial_gb21.db");

        NimCache.setContext(getApplicationContext());
        // The null second argument gives the SDK no login info at configuration time.
        NIMClient.config(getApplicationContext(), null, NimSDKOptionConfig.getSDKOptions(getApplicationContext()));

        // Runs on every process start, so neither value survives from a previous process.
        SPUtils.init(getApplicationContext()).remove("loadSupplyId");
        SPUtils.init(getApplicationContext()).putBoolean("home_activity_flag", false);
        // The count stays zero until the first activity starts.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }

    public static ZlApplication getInstance() {
        if (instance == null) {
            synchronized (ZlApplication.class) {
                if (instance == null) {
                    instance = new ZlApplication();
                }
            }
        }
        return instance;
    }

    /**
     * app重启
     */
    public static void reInitApp() {
        // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required,
        // and FLAG_ACTIVITY_CLEAR_TASK removes every activity of the existing task so the splash
        // screen starts alone.
        Intent intent = new Intent(getAppContext(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * SmartRefreshLayout calls these factories for any layout without its own header or footer;
     * the header factory also sets that layout's theme colors, since it receives the layout.
     */
    private void initRefreshHeaderThreme() {
        /**
         * 全局设置（优先级最低）
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.background_default, R.color._666666);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    // OkGo初始化
    public void initOkGo() {
        //以下都不是必须的，根据需要自行选择
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // Level NONE keeps the interceptor in the chain but prints nothing.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.WARNING);
        builder.addInterceptor(loggingInterceptor);

        //配置超时时间
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        //将cookie存储到sharepreference中
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(getApplicationContext())));
        //设置了zl.server（如 -Dzl.server=http://127.0.0.1:8080）时，所有请求发往该服务器，路径和参数不变
        final HttpUrl server = HttpUrl.parse(System.getProperty("zl.server", ""));
        if (server != null) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
        }

        // With REQUEST_FAILED_READ_CACHE the cache is read only when the network request fails. A
        // cache time of -1 keeps entries from expiring.
        OkGo.getInstance()
                .init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build()) //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)      //全局统一缓存模式
                .setCacheTime(-1)
                .setRetryCount(3);                             //全局统一超时重连次数
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // Dispatched from each activity's super.onCreate, so density is set before
            // BaseActivity inflates its layout.
            DensityUtil.setDensity(ZlApplication.this, activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Example: A starts (1), B starts over it (2), A stops (1), and the app still counts
            // as foreground. Counting start and stop keeps the count above zero during a switch.
            mActivityCount++;
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            mActivityCount--;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    /**
     * True before the first activity starts and after all have stopped.
     */
    public boolean appInBackground() {
        if (mActivityCount <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
