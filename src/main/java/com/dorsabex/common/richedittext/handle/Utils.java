/*
 * Converts a dp size to pixels for the rich editor by handing the call on to Util.dp2px unchanged.
 */
package com.dorsabex.common.richedittext.handle;

import android.content.Context;

import com.dorsabex.common.utils.Util;

/**
 * 尺寸换算
 */
public class Utils {

    /**
     * dp转px，与Util.dp2px相同
     */
    public static int dip2px(Context context, int dpValue) {
        return Util.dp2px(context, dpValue);
    }
}
