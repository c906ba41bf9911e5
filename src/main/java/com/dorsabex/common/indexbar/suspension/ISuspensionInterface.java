/*
 * Lets an item say whether to show a pinned header and its tag.
 */
package com.dorsabex.common.indexbar.suspension;

/**
 * 是否悬停
 */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
