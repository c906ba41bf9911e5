package com.dorsabex.zhiliaoyoufang.nim.common;

import java.util.Collection;

public class CommonUtil {

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
