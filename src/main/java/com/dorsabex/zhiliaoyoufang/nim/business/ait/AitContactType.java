/*
 * Integer constants tagging a contact as robot (1) or team member (2).
 */
package com.dorsabex.zhiliaoyoufang.nim.business.ait;

public interface AitContactType {

    int ROBOT = 0x01;
    int TEAM_MEMBER = 0x02;
}
