package com.dorsabex.zhiliaoyoufang.nim.api.model.user;

import com.dorsabex.zhiliaoyoufang.nim.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * 用户信息提供者。
 * <p/>
 */
public interface IUserInfoProvider<T extends UserInfo> {

    /**
     * 同步获取数据(可能从网络获取，因此最好异步使用)
     * @param accounts 用户账号
     * @return 对应的用户信息
     */
    List<T> getUserInfo(List<String> accounts);

    /**
     * 同步获取内存数据
     * @param account 用户账号
     * @return 对应的用户信息
     */
    T getUserInfo(String account);

    /**
     * 异步获取网络数据
     * @param account 用户账号
     * @param callback 回调，返回用户信息
     */
    void getUserInfoAsync(String account, SimpleCallback<T> callback);

    /**
     * Batch form of the asynchronous lookup; the callback receives a list of user info for the
     * given accounts.
     */
    void getUserInfoAsync(List<String> accounts, final SimpleCallback<List<T>> callback);

}
