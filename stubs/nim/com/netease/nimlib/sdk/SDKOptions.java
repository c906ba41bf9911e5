/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: the options
 * passed to NIMClient.config. Only the fields the app sets; the in-process service reads
 * sdkStorageRootPath (where recordings and thumbnails go) and keeps the rest.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public int thumbnailSize;
    public UserInfoProvider userInfoProvider;
    public boolean sessionReadAck;
    public boolean animatedImageThumbnailEnabled;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean checkManifestConfig;
    public boolean enableTeamMsgAck;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public boolean disableAwake;
}
