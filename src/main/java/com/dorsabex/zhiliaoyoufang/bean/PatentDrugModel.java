/*
 * Drug entry that plugs into the index-bar list through BaseIndexPinyinBean. Its two overrides
 * derive the sort pinyin and the one-letter index tag from this object's own pinyin field, and
 * getTarget hands m_name to the base class. pinyin should therefore be set before
 * setBaseIndexPinyin or setBaseIndexTag is called; otherwise those calls work from whatever the
 * field holds at that moment. All other fields are stored and returned as given.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import com.dorsabex.common.indexbar.bean.BaseIndexBean;
import com.dorsabex.common.indexbar.bean.BaseIndexPinyinBean;
import com.dorsabex.common.utils.StringUtils;

import java.io.Serializable;

public class PatentDrugModel extends BaseIndexPinyinBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pinyin;
    private String s_mt_id;
    private String manufacturer;
    private int mt_id;

    private String m_name;
    private String brand;
    private int rx_flag;
    private String drugspec;
    private String unit;
    private double unit_price;
    /**
     * An int here, while Medicals keeps maximum_max as a double. Copying from this class into
     * Medicals widens it.
     */
    private int maximum_max;//最大用量
    private String dose_unit;
    private String note;


    public String getS_mt_id() {
        return s_mt_id;
    }

    public void setS_mt_id(String s_mt_id) {
        this.s_mt_id = s_mt_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 设置汉语拼音，取pinyin字段，为空时用"#"
     */
    @Override
    public BaseIndexPinyinBean setBaseIndexPinyin(String pinyin) {
        // The parameter is ignored. The value passed up is this.pinyin, or "#" when
        // StringUtils.isNull flags the field, so whatever a caller supplies has no effect.
        return super.setBaseIndexPinyin(StringUtils.isNull(this.pinyin) ? "#" : this.pinyin);
    }

    /**
     * 设置用来排序和显示字母索引栏的字段
     * 取pinyin字段的首字母大写，为空时用"#"
     */
    @Override
    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        // The argument is ignored here too. For example, pinyin "ganmao" gives substring(0, 1)
        // "g", then toUpperCase gives "G"; a value flagged by StringUtils.isNull gives "#".
        return super.setBaseIndexTag(StringUtils.isNull(this.pinyin) ? "#" : this.pinyin.substring(0, 1).toUpperCase());
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getRx_flag() {
        return rx_flag;
    }

    public void setRx_flag(int rx_flag) {
        this.rx_flag = rx_flag;
    }

    public String getDrugspec() {
        return drugspec;
    }

    public void setDrugspec(String drugspec) {
        this.drugspec = drugspec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getMaximum_max() {
        return maximum_max;
    }

    @Override
    public String getTarget() {
        return m_name;
    }

    public void setMaximum_max(int maximum_max) {
        this.maximum_max = maximum_max;
    }
}
