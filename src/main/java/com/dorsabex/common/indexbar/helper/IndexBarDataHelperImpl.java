package com.dorsabex.common.indexbar.helper;

import com.dorsabex.common.indexbar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IIndexBarDataHelper 的实现：汉字转拼音（pinyin4j），取首字母为索引，按索引和拼音排序
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    /**
     * Tag of entries whose pinyin does not start with a letter; such entries sort last.
     */
    private static final String OTHER_TAG = "#";

    private HanyuPinyinOutputFormat format;

    public IndexBarDataHelperImpl() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Each Chinese character of getTarget() becomes its first reading in upper case, with no
     * tone; any other character is kept upper-cased. "板蓝根" gives "BANLANGEN". A null target
     * gives "" (tag "#").
     */
    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> data) {
        for (BaseIndexPinyinBean bean : data) {
            StringBuilder pinyin = new StringBuilder();
            String target = bean.getTarget() == null ? "" : bean.getTarget();
            for (char c : target.toCharArray()) {
                String[] readings = null;
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                if (readings != null && readings.length > 0) {
                    pinyin.append(readings[0]);
                } else {
                    pinyin.append(Character.toUpperCase(c));
                }
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    /**
     * The tag is the first letter of the pinyin, or "#" when it does not start with A-Z.
     */
    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> data) {
        for (BaseIndexPinyinBean bean : data) {
            String pinyin = bean.getBaseIndexPinyin();
            String tag = OTHER_TAG;
            if (pinyin != null && pinyin.length() > 0) {
                char first = Character.toUpperCase(pinyin.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    tag = String.valueOf(first);
                }
            }
            bean.setBaseIndexTag(tag);
        }
        return this;
    }

    /**
     * Sorts in place by tag, "#" last, then by pinyin.
     */
    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                boolean other1 = OTHER_TAG.equals(o1.getBaseIndexTag());
                boolean other2 = OTHER_TAG.equals(o2.getBaseIndexTag());
                if (other1 != other2) {
                    return other1 ? 1 : -1;
                }
                int byTag = o1.getBaseIndexTag().compareTo(o2.getBaseIndexTag());
                if (byTag != 0) {
                    return byTag;
                }
                return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
            }
        });
        return this;
    }

    /**
     * Adds each tag of the sorted data to datas once, in order.
     */
    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sortedSourceDatas, List<String> datas) {
        for (BaseIndexPinyinBean bean : sortedSourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (!datas.contains(tag)) {
                datas.add(tag);
            }
        }
        return this;
    }
}
