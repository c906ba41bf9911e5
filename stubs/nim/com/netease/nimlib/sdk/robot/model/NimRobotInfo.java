/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.robot.model), written for this app: a
 * chat robot's account and name.
 */
package com.netease.nimlib.sdk.robot.model;

public interface NimRobotInfo {
    String getAccount();

    String getName();
}
