package com.dorsabex.zhiliaoyoufang.nim.impl.provider;

import com.dorsabex.zhiliaoyoufang.nim.api.model.SimpleCallback;
import com.dorsabex.zhiliaoyoufang.nim.api.model.robot.RobotInfoProvider;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Robot info when the app registers no robots, which is the case here: no account is a robot and
 * every list is empty.
 */
public class DefaultRobotInfoProvider implements RobotInfoProvider {

    @Override
    public NimRobotInfo getRobotByAccount(String account) {
        return null;
    }

    @Override
    public void fetchRobotList(SimpleCallback<List<NimRobotInfo>> callback) {
        if (callback != null) {
            callback.onResult(true, new ArrayList<NimRobotInfo>(), 200);
        }
    }

    @Override
    public void fetchRobotListIndependent(String account, SimpleCallback<List<NimRobotInfo>> callback) {
        fetchRobotList(callback);
    }

    @Override
    public List<NimRobotInfo> getAllRobotAccounts() {
        return new ArrayList<>();
    }
}
