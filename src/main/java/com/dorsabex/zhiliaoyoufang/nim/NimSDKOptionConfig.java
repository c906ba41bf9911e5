/*
 * Builds the options object the IM SDK is initialised with. getSDKOptions creates a fresh
 * SDKOptions on each call and points its storage root at the app cache directory through
 * getAppCacheDir. It sizes thumbnails from the message view holder and attaches a user-info
 * provider built on the context held by NimCache. createNosTokenScene assembles expiry settings
 * for stored-resource tokens; it is private, so only code inside this class can reach it.
 */
package com.dorsabex.zhiliaoyoufang.nim;

import android.content.Context;

import com.dorsabex.zhiliaoyoufang.nim.api.wrapper.NimUserInfoProvider;
import com.dorsabex.zhiliaoyoufang.nim.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NosTokenSceneConfig;
import com.netease.nimlib.sdk.SDKOptions;

/**
 * IM SDK初始化选项配置
 */
public class NimSDKOptionConfig {
    /**
     * Custom scene key that createNosTokenScene registers together with its token lifetime value
     * of 4.
     */
    public static final String TEST_NOS_SCENE_KEY = "test_nos_scene_key";

    /**
     * 配置 SDK 的初始化选项
     */
    public static SDKOptions getSDKOptions(Context context){
        SDKOptions options = new SDKOptions();

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = getAppCacheDir(context); //可以不传，不传则保存到默认的路径下
        // getAppCacheDir can return null, and in that case the SDK gets no explicit root.
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // Uses the context held by NimCache rather than the context passed in, so the provider
        // does not depend on the caller's argument.
        options.userInfoProvider = new NimUserInfoProvider(NimCache.getContext());

        // 设置发送已读回执
        options.sessionReadAck = true;

        // 动图缩略图
        options.animatedImageThumbnailEnabled = true;
        // 设置异步初始化SDK
        options.asyncInitSDK = true;
        // SDK 精简存储的好友列表、群组列表等信息
        options.reducedIM = false;
        // 不检测清单配置
        options.checkManifestConfig = false;
        // 是否开启群消息已读未读功能
        options.enableTeamMsgAck = true;
        // 可撤回消息的未读消息数变化是否可计入未读数
        options.shouldConsiderRevokedMessageUnreadCount = true;
        // 禁用唤醒功能
        options.disableAwake = true;
        return options;
    }

    /**
     * Nos 资源安全token配置
     */
    private static NosTokenSceneConfig createNosTokenScene(){
        NosTokenSceneConfig config = new NosTokenSceneConfig();
        // 更新IM消息场景token过期时间
        config.updateDefaultIMSceneExpireTime(1);
        // 更新名片，群头像场景token过期时间
        config.updateDefaultProfileSceneExpireTime(2);
        // 自定义使用的场景key及token有效期
        config.appendCustomScene(TEST_NOS_SCENE_KEY, 4);
        return config;
    }
    /**
     * 获取 APP 的 Cache 目录绝对路径
     *
     */
    static String getAppCacheDir(Context context) {
        // Calls getCacheDir twice, once for the null check and once for the value. It yields the
        // directory's path string, or null when there is no cache directory.
        return  context.getCacheDir() != null ? context.getCacheDir().toString() : null;
    }


}
