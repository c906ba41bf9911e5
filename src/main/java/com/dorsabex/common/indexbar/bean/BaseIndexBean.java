/*
 * Stores one entry's group tag and returns it as its suspension title. isShowSuspension returns
 * true, so each such entry joins the group named by its tag.
 */
package com.dorsabex.common.indexbar.bean;

import com.dorsabex.common.indexbar.suspension.ISuspensionInterface;

/**
 * 索引数据基类：baseIndexTag 是分组标题，也是悬停显示的文字
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;//所属的分类（城市的汉语拼音首字母）

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
