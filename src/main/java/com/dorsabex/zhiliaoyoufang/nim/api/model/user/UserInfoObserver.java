/*
 * Notified with the accounts whose user info changed, gathered in one list.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.user;

import java.util.List;

/**
 * 用户信息变化观察者
 * <p/>
 */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
