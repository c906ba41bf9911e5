/*
 * Plain record for a patent-medicine entry with the same drug fields as PatentDrugModel plus an
 * int status, declared Comparable over its own type. It does not extend the index-bar base class,
 * so no pinyin-derived tag is produced from it. It also does not implement Serializable, so
 * ObjectOutputStream rejects it unless it is first copied into a serializable type.
 */
package com.dorsabex.zhiliaoyoufang.bean;

public class PatentMedicineDatabaseModel implements Comparable<PatentMedicineDatabaseModel> {
    /**
     * mt_id is an int and s_mt_id is a String. These are independent fields, and nothing here maps
     * one onto the other.
     */
    private int mt_id;
    /**
     * status is a raw int with no range kept by this class; it exists here but not in
     * PatentDrugModel.
     */
    private int status;
    /**
     * Only stored. Unlike in PatentDrugModel, no index tag or sort key is derived from it in this
     * class.
     */
    private String pinyin;
    private String s_mt_id;
    private String manufacturer;

    private String m_name;
    private String brand;
    private int rx_flag;
    private String drugspec;
    private String unit;
    private double unit_price;
    /**
     * An int, matching PatentDrugModel but not the double used in Medicals.
     */
    private int maximum_max;//最大用量
    private String dose_unit;
    private String note;


    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public String getS_mt_id() {
        return s_mt_id;
    }

    public void setS_mt_id(String s_mt_id) {
        this.s_mt_id = s_mt_id;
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

    public void setMaximum_max(int maximum_max) {
        this.maximum_max = maximum_max;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(PatentMedicineDatabaseModel o) {
        return 0;
    }
}
