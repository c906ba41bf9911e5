/*
 * Copies text to the system clipboard through the ClipboardManager that the given context
 * provides.
 */
package com.dorsabex.zhiliaoyoufang.nim.common.util.sys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * Puts the text on the clipboard as a plain-text clip.
     */
    public static void clipboardCopyText(Context context, CharSequence text) {
        // The null label gives the clip no description, and setting it replaces whatever clip was
        // there before.
        getClipboardManager(context).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static ClipboardManager getClipboardManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
