/*
 * Returns ANDROID_ID when the system gives one; otherwise a random UUID kept under device_uuid in
 * the default preferences, created when first needed and reused afterwards.
 */
package com.dorsabex.common.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识：ANDROID_ID，取不到时用保存在默认配置中的 UUID
 */
public class DeviceIdUtil {

    private static final String KEY_DEVICE_UUID = "device_uuid";

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            return androidId;
        }
        SPUtils sp = SPUtils.init(context);
        String uuid = sp.getString(KEY_DEVICE_UUID);
        // The empty default that SPUtils.getString returns for a missing key counts as absent
        // here.
        if (StringUtils.isNull(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.putString(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
