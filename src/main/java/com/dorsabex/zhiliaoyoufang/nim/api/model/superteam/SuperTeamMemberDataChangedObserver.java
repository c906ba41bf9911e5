/*
 * Listener for super-team member changes; both callbacks take a list, so updates and removals
 * arrive as batches.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeamMember;

import java.util.List;

/**
 * 高级群成员数据读取、更新监听器
 * <p/>
 */
public interface SuperTeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<SuperTeamMember> members);

    void onRemoveTeamMember(List<SuperTeamMember> members);
}
