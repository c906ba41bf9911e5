/*
 * Index bean with a time string for index sorting; the setter returns this for chaining, and
 * subclasses supply the compared field through getTarget.
 */
package com.dorsabex.common.indexbar.bean;

/**
 * 索引数据 最简实现
 */
public abstract class IndexTimeBean extends BaseIndexBean {
    private String baseIndexTime;//索引排序

    public String getBaseIndexTime() {
        return baseIndexTime;
    }

    public IndexTimeBean setBaseIndexTime(String baseIndexTime) {
        this.baseIndexTime = baseIndexTime;
        return this;
    }

    public abstract String getTarget();//被比较字段
}
