/*
 * Listener for ordinary team changes: updates arrive as a list, and removals arrive one team at a
 * time.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群数据读取、更新监听器
 * <p/>
 */
public interface TeamDataChangedObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}
