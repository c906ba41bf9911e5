package com.dorsabex.zhiliaoyoufang.nim.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows message text that may hold emoticons. The app ships no emoticon images, so the text is
 * shown as it is, emoticon codes included.
 */
public class MoonUtil {

    /**
     * Sets value as the text of textView (a TextView; other views are left alone). align is the
     * vertical alignment an emoticon image would get in the line; with no images it has no effect.
     */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
