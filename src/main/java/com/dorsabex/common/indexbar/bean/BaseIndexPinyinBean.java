/*
 * Holds the pinyin that IndexBarDataHelperImpl.convert computes from getTarget. The value is null
 * until it is set, and the setter returns this so calls can be chained.
 */
package com.dorsabex.common.indexbar.bean;

/**
 * 需要转拼音的索引数据：getTarget 返回的文字转成拼音后用于排序和取首字母
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;//排序用的拼音

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    public abstract String getTarget();//需要被转化成拼音的字段
}
