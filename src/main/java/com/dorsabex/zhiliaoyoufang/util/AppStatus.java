/*
 * Shared integer status codes: recycled is -1, normal is 1.
 */
package com.dorsabex.zhiliaoyoufang.util;

public class AppStatus {
    public static final int STATUS_RECYCLE = -1;
    public static final int STATUS_NORMAL = 1;
}
