/*
 * Splits text into tokens: each character from 0x4E00 to 0x9FBB becomes a token by itself, runs of
 * other non-space characters become one token, and space characters only separate tokens.
 * isChinese(String) checks a whole string against the range up to 0x9FA5.
 */
package com.dorsabex.common.view.align;

import java.util.ArrayList;
import java.util.List;

public class WordUtil {
    public static List<String> getWords(String text) {
        char[] preChar;
        int word_star = 0;
        int textLength = text.length();
        char[] chars = new char[textLength];
        List<String> list = new ArrayList<>();
        text.getChars(0, text.length(), chars, 0);
        // A space as the starting previous character means nothing is emitted before the first
        // word; e.g. "ab 中c" yields [ab, 中, c].
        preChar = new char[]{' '};
        for (int i = 0; i < textLength; i++) {
            char c = chars[i];
            if (isChinese(c)) {
                if (!isChinese(preChar[0]) && !Character.isSpaceChar(preChar[0])) {
                    list.add(text.substring(word_star, i));
                }
                list.add(new String(new char[]{c}));
                word_star = i + 1;
            } else {
                if (Character.isSpaceChar(c)) {
                    if (!Character.isSpaceChar(preChar[0]) && !isChinese(preChar[0])) {
                        list.add(text.substring(word_star, i));
                    }
                    word_star = i + 1;
                } else {
                    // A word that runs to the end of the text has no separator after it, so it is
                    // closed here at the last character.
                    if (!Character.isSpaceChar(c) && i == textLength - 1) {
                        list.add(text.substring(word_star, i + 1));
                    }
                }
            }
            preChar[0] = c;
        }
        return list;
    }


    /**
     * 判断字符串是否全部由中文组成
     */
    public static boolean isChinese(String str) {
        return str.replaceAll("[\u4E00-\u9FA5]*", "").length() == 0;
    }

    private static boolean isChinese(char c) {
        if (c < 0x4E00 || c > 0x9FBB) {
            return false;// 非中文
        }
        return true;// 中文
    }
}
