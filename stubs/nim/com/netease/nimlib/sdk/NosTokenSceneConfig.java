/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), written for this app: expiry times
 * (in days) of the file-storage token per scene. The in-process service stores no files remotely,
 * so the values are only kept.
 */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NosTokenSceneConfig {
    public static final String DEFAULT_IM_SCENE = "nim_default_im";
    public static final String DEFAULT_PROFILE_SCENE = "nim_default_profile_icon";

    private final Map<String, Integer> scenes = new HashMap<>();

    public NosTokenSceneConfig() {
        scenes.put(DEFAULT_IM_SCENE, 0);
        scenes.put(DEFAULT_PROFILE_SCENE, 0);
    }

    public void updateDefaultIMSceneExpireTime(int expireTimeByDay) {
        scenes.put(DEFAULT_IM_SCENE, expireTimeByDay);
    }

    public void updateDefaultProfileSceneExpireTime(int expireTimeByDay) {
        scenes.put(DEFAULT_PROFILE_SCENE, expireTimeByDay);
    }

    public void appendCustomScene(String sceneKey, int expireTimeByDay) {
        scenes.put(sceneKey, expireTimeByDay);
    }
}
