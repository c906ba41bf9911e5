/*
 * Serializable packing option with an id, name, int value, default flag, unit and usage, plus a
 * selection flag. It also holds three nested count models for total, per-day and single
 * quantities. Accessors store and return fields unchanged.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class PackModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pack_id;
    private String name;
    private int value;
    private int isDefault;
    private String unit;
    private boolean isSelect; //是否选中
    private int usage;
    /**
     * usage is a primitive int and cannot be null. A 0 there alone cannot show whether a value was
     * supplied, which is why this separate int exists.
     */
    private int usage_state; //usage是否有值
    /**
     * The three nested models are held by reference and are null until their setters are called.
     */
    private TotalNumModel totle_num;
    private DayNumModel day_num;
    private SingleNumModel signle_num;

    /**
     * Leaves every field at its Java default: ints 0, strings and nested models null, and isSelect
     * false.
     */
    public PackModel() {
    }

    /**
     * Sets only name, pack_id and isSelect; all other fields stay at defaults. For example, new
     * PackModel("A", 3, true) has value 0, usage_state 0 and totle_num null.
     */
    public PackModel(String name, int pack_id, boolean isSelect) {
        this.name = name;
        this.pack_id = pack_id;
        this.isSelect = isSelect;
    }

    public TotalNumModel getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(TotalNumModel totle_num) {
        this.totle_num = totle_num;
    }

    public DayNumModel getDay_num() {
        return day_num;
    }

    public void setDay_num(DayNumModel day_num) {
        this.day_num = day_num;
    }

    public SingleNumModel getSignle_num() {
        return signle_num;
    }

    public void setSignle_num(SingleNumModel signle_num) {
        this.signle_num = signle_num;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getUsage_state() {
        return usage_state;
    }

    public void setUsage_state(int usage_state) {
        this.usage_state = usage_state;
    }

    public int getPack_id() {
        return pack_id;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }
}
