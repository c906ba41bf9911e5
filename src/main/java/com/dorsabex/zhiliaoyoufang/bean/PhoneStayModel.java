/*
 * Describes one phone-consultation order for the waiting and finished lists: order number, patient
 * id and contact, gender and age, diagnosis and symptom, the booked call window, dial data, order
 * status and an is_prescription code. It is a plain holder. The booked window arrives as a list of
 * longs rather than text, so callers index into it instead of parsing.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A phone-consultation order (phone/stay-list, phone/finish-list). phone_end_time is the booked
 * [start, end] in epoch seconds; dial_datetime too.
 */
public class PhoneStayModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String order_no;
    /**
     * Text, so matching it with an int pid needs Integer.parseInt, which throws on non-numeric
     * text.
     */
    private String pid;
    private String name;
    private String avatar;
    private String patient_mobile;
    private int gender;
    private String age;
    private String diagnose;
    private String symptom;
    /**
     * Holds start at index 0 and end at index 1; check size() before get(1), since a null or
     * shorter list throws. For example, [1600000000, 1600003600] is a window of 3600 seconds, one
     * hour.
     */
    private List<Long> phone_end_time;
    /**
     * Epoch seconds in an int. For milliseconds use dial_datetime * 1000L, because the product
     * computed in int overflows past 2147483647.
     */
    private int dial_datetime;
    private int dial_time;
    /**
     * An int code stored as given; 0 when never set.
     */
    private int dial_order_status;
    private int is_prescription;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public List<Long> getPhone_end_time() {
        return phone_end_time;
    }

    public void setPhone_end_time(List<Long> phone_end_time) {
        this.phone_end_time = phone_end_time;
    }

    public int getDial_datetime() {
        return dial_datetime;
    }

    public void setDial_datetime(int dial_datetime) {
        this.dial_datetime = dial_datetime;
    }

    public int getDial_time() {
        return dial_time;
    }

    public void setDial_time(int dial_time) {
        this.dial_time = dial_time;
    }

    public int getDial_order_status() {
        return dial_order_status;
    }

    public void setDial_order_status(int dial_order_status) {
        this.dial_order_status = dial_order_status;
    }

    public int getIs_prescription() {
        return is_prescription;
    }

    public void setIs_prescription(int is_prescription) {
        this.is_prescription = is_prescription;
    }
}
