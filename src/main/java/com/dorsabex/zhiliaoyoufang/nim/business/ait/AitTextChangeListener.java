/*
 * Callback told of text insertions and deletions with start offset and length.
 */
package com.dorsabex.zhiliaoyoufang.nim.business.ait;

public interface AitTextChangeListener {

    // 添加字符
    void onTextAdd(String text, int start, int length);

    // 删除字符
    void onTextDelete(int start, int length);
}
