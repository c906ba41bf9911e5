/*
 * Callback interface for ContactChangedObservable; each method is called on the main thread with
 * the accounts whose friend or blacklist status changed.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.contact;

import java.util.List;

/**
 * 好友关系变化观察者：好友增删、黑名单增删，都以账号列表通知。
 */
public interface ContactChangedObserver {

    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> account);

    void onRemoveUserFromBlackList(List<String> account);
}
