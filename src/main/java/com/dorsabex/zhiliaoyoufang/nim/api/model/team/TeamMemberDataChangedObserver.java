/*
 * Listener for team member changes, with both updates and removals delivered as lists of members.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群成员数据读取、更新监听器
 * <p/>
 */
public interface TeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}
