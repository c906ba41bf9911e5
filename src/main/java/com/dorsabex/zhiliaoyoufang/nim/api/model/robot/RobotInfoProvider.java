package com.dorsabex.zhiliaoyoufang.nim.api.model.robot;

import com.dorsabex.zhiliaoyoufang.nim.api.model.SimpleCallback;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

import java.util.List;

/**
 * Supplies robot info: one synchronous lookup, two asynchronous list fetches that report through
 * callbacks, and the cached list.
 */
public interface RobotInfoProvider {

    /**
     * 同步获取机器人信息
     *
     * @param account id
     * @return 机器人信息
     */
    NimRobotInfo getRobotByAccount(String account);

    /**
     * 异步获取机器人列表
     *
     * @param callback 回调
     */
    void fetchRobotList(SimpleCallback<List<NimRobotInfo>> callback);

    /**
     * 异步获取机器人列表
     *
     * @param callback 回调
     */
    void fetchRobotListIndependent(String account, SimpleCallback<List<NimRobotInfo>> callback);

    /**
     * @return 返回已经缓存的机器人accid列表
     */
    List<NimRobotInfo> getAllRobotAccounts();
}
