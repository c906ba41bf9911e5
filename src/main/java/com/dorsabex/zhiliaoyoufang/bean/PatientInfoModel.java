/*
 * Describes one patient as shown in lists and detail screens: identity, contact details, height
 * and weight, follow time, service status and counts of orders by kind. It extends
 * BaseIndexPinyinBean and overrides getTarget to return aliasName. aliasName has a setter but no
 * getter and is never filled from alias or name here, so whoever builds a list must call
 * setAliasName on every row before the index bar reads getTarget.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import com.dorsabex.common.indexbar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A patient (patient/info, message-list, unduty-list, and rows built from PatientDatabaseModel).
 * fTime is the follow time in epoch seconds as text; phone_end_time is the text "[start,end]" in
 * epoch seconds. In the index-bar lists the pinyin index is built from aliasName.
 */
public class PatientInfoModel extends BaseIndexPinyinBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int pid;
    private String name;
    private String alias;
    /**
     * The only source of getTarget; null until setAliasName is called.
     */
    private String aliasName;
    private String avatar;
    private String mobile;
    private String age;
    private int sex;
    private String height;
    private String weight;
    /**
     * Text of epoch seconds. Parse it with Long.parseLong, which throws NumberFormatException on
     * empty or non-numeric text, then multiply by 1000 for milliseconds.
     */
    private String fTime;
    private String im_token;
    private int status;
    /**
     * An int, unlike fTime and phone_end_time, which are text; 0 when never set.
     */
    private int end_time;
    private int left_count;
    /**
     * Text here, while PhoneStayModel keeps a field of the same name as a List<Long>, so this one
     * has to be parsed: "[1600000000,1600003600]" gives start 1600000000 and end 1600003600, 3600
     * seconds apart.
     */
    private String phone_end_time;
    /**
     * This and the next two fields count orders by kind as ints, 0 when never set; no total is
     * kept, so a sum has to add all three.
     */
    private int retreat_order_count;
    private int dial_order_count;
    private int prescription_order_count;
    private String order_no;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getfTime() {
        return fTime;
    }

    /**
     * When copying from PatientDatabaseModel, getFTime there pairs with setfTime here.
     */
    public void setfTime(String fTime) {
        this.fTime = fTime;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getLeft_count() {
        return left_count;
    }

    public void setLeft_count(int left_count) {
        this.left_count = left_count;
    }

    public String getPhone_end_time() {
        return phone_end_time;
    }

    public void setPhone_end_time(String phone_end_time) {
        this.phone_end_time = phone_end_time;
    }

    public int getRetreat_order_count() {
        return retreat_order_count;
    }

    public void setRetreat_order_count(int retreat_order_count) {
        this.retreat_order_count = retreat_order_count;
    }

    public int getDial_order_count() {
        return dial_order_count;
    }

    public void setDial_order_count(int dial_order_count) {
        this.dial_order_count = dial_order_count;
    }

    public int getPrescription_order_count() {
        return prescription_order_count;
    }

    public void setPrescription_order_count(int prescription_order_count) {
        this.prescription_order_count = prescription_order_count;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * The index bar sorts and letters patients by the shown name, "alias(name)" or the name.
     */
    @Override
    public String getTarget() {
        // Returns the stored field as is, null included, with no fallback to alias or name.
        return aliasName;
    }
}
