/*
 * Declares data-source processing steps that each return the helper, so calls chain: pinyin
 * conversion, letter-tag filling, sorting, then gathering index letters into the given string
 * list.
 */
package com.dorsabex.common.indexbar.helper;

import com.dorsabex.common.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 数据转化帮助类：目的是对数据源进行处理
 */
public interface IIndexBarDataHelper {
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> data);  //汉字转换成拼音

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> data);  //为原始数据填充字母索引

    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);//对原始数据进行排序

    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sortedSourceDatas, List<String> datas);  //取出所有的Index 字母
}
