/*
 * Mutable, Serializable record for one drug line in a prescription. It holds identifiers, dose
 * ceilings, a gram amount and its conversion factor, pricing, usage instructions and dosage-form
 * conversion flags. It also carries UI state (clash, selection, last-row) and a live EditText
 * reference. Every accessor stores or returns its field unchanged, with no validation or derived
 * values, so callers keep related fields such as amount, transform and converratio consistent. The
 * EditText field is transient, so an instance can pass through Java serialization while that view
 * binding is dropped.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import android.widget.EditText;

import java.io.Serializable;

public class Medicals implements Serializable {
    /**
     * A fixed version id lets serialized copies be read back while the field layout stays
     * compatible. Adding or retyping fields without considering this can break restoring stored or
     * passed instances.
     */
    private static final long serialVersionUID = 1L;
    /**
     * mt_id is an int and s_mt_id below is a separate String. Nothing in this class converts one
     * to the other or keeps them in step.
     */
    private int mt_id;
    /**
     * maximum_max and routine_max are two independent ceilings stored as given. Nothing here
     * compares amount against either of them.
     */
    private double maximum_max;
    private double routine_max;
    private String s_mt_id;
    private String name;
    private String brew;
    private double amount; //克
    /**
     * Stored verbatim and 0.0 until set. No conversion of amount is done inside this bean, so any
     * use of the factor happens in callers.
     */
    private double transform; // 克转换数
    private int sign;
    private String unit; //单位
    private double unit_price; //单价
    private String brand;
    private String manufacturer;//生产厂家
    private int rx_flag;//处方属性
    private String drugspec;//规格
    private double dosage;
    private String dose_unit;
    private String usage;
    private int drug_times;
    private String drug_times_name;
    private String abstain;
    private int days;
    private String drugusage;
    private String note;
    /**
     * is_conver and is_converted are plain ints, not booleans. They stay independent of
     * converratio, and setting one does not touch the others.
     */
    private int is_conver; // 判断是否可以进行剂型转换
    private int is_converted; // 是否已进行剂型转换

    /**
     * state is a raw int with no range kept by this class.
     */
    private int state;
    /**
     * These three UI flags default to false. Unlike amontEdit, they are not transient, so they
     * travel with a serialized copy.
     */
    private boolean isClash; //是否冲突
    private boolean isSelect; //是否选中
    private boolean isLast; //是否最后一条记录

    /**
     * Java serialization skips a transient field, so a deserialized copy holds null here. The view
     * must be bound again through setAmontEdit before getAmontEdit is used.
     */
    private transient EditText amontEdit;

    /**
     * Defaults to 0.0 until setConverratio is called.
     */
    private double converratio; //剂型转换系数

    /**
     * Despite the is-prefix, this returns the int field. Callers compare the number rather than
     * test a boolean.
     */
    public int isIs_converted() {
        return is_converted;
    }

    public void setIs_converted(int is_converted) {
        this.is_converted = is_converted;
    }

    public String getS_mt_id() {
        return s_mt_id;
    }

    public void setS_mt_id(String s_mt_id) {
        this.s_mt_id = s_mt_id;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public EditText getAmontEdit() {
        return amontEdit;
    }

    public void setAmontEdit(EditText amontEdit) {
        this.amontEdit = amontEdit;
    }

    /**
     * Follows boolean bean naming, with isClash() and setClash writing the isClash field. Tools
     * that derive property names from accessors will therefore see clash, not isClash.
     */
    public boolean isClash() {
        return isClash;
    }

    public void setClash(boolean clash) {
        isClash = clash;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrew() {
        return brew;
    }

    public void setBrew(String brew) {
        this.brew = brew;
    }

    public double getMaximum_max() {
        return maximum_max;
    }

    public void setMaximum_max(double maximum_max) {
        this.maximum_max = maximum_max;
    }

    public double getRoutine_max() {
        return routine_max;
    }

    public void setRoutine_max(double routine_max) {
        this.routine_max = routine_max;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }



    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public double getTransform() {
        return transform;
    }

    /**
     * Stores the factor exactly as passed.
     */
    public void setTransform(double transform) {
        this.transform = transform;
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


    public double getDosage() {
        return dosage;
    }

    public void setDosage(double dosage) {
        this.dosage = dosage;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public int getDrug_times() {
        return drug_times;
    }

    public void setDrug_times(int drug_times) {
        this.drug_times = drug_times;
    }

    public String getDrug_times_name() {
        return drug_times_name;
    }

    public void setDrug_times_name(String drug_times_name) {
        this.drug_times_name = drug_times_name;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDrugusage() {
        return drugusage;
    }

    public void setDrugusage(String drugusage) {
        this.drugusage = drugusage;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getConverratio() {
        return converratio;
    }

    public void setConverratio(double converratio) {
        this.converratio = converratio;
    }

    public int getIs_conver() {
        return is_conver;
    }

    public void setIs_conver(int is_conver) {
        this.is_conver = is_conver;
    }

}
