/*
 * Plain value holder for a robot link's text color and background, two int fields that stay 0
 * until set.
 */
package com.dorsabex.zhiliaoyoufang.nim.viewholder.robot;

public class RobotLinkViewStyle {
    private int robotTextColor;
    private int background;

    public int getBackground() {
        return background;
    }

    public int getRobotTextColor() {
        return robotTextColor;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setRobotTextColor(int robotTextColor) {
        this.robotTextColor = robotTextColor;
    }
}
