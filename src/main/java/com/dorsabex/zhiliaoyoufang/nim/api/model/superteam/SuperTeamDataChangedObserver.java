/*
 * Listener for super-team changes: onUpdateTeams gets a batch of updated teams, and onRemoveTeam
 * gets one removed team.
 */
package com.dorsabex.zhiliaoyoufang.nim.api.model.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeam;

import java.util.List;

/**
 * 群数据读取、更新监听器
 * <p/>
 */
public interface SuperTeamDataChangedObserver {
    void onUpdateTeams(List<SuperTeam> teams);

    void onRemoveTeam(SuperTeam team);
}
