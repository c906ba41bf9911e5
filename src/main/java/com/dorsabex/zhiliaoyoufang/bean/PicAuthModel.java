/*
 * Holds one photo-prescription request as plain fields, each with a getter and setter and no
 * logic, so each value is exactly what was last set, and anything never set keeps the Java default
 * of 0 or null.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A photo-prescription request (face-consultation/photo-prescription-list). status is display
 * text; imgs are image URLs. Passed to the prescribing screen as JSON.
 */
public class PicAuthModel implements Serializable {

    /**
     * Fixed at 1. Java serialization loads older serialized copies after compatible field changes,
     * but fails to load them once this number changes.
     */
    private static final long serialVersionUID = 1L;
    private int p_id;
    private String name;
    private String mobile;
    private int created;
    private String status;
    /**
     * state is a number and state_name is its label; each is set on its own, so nothing here keeps
     * the two in step.
     */
    private int state;
    private String state_name;
    private int stype;
    /**
     * pf_m_id and pf_m_name pair an id with its name in the same loose way as state and
     * state_name.
     */
    private int pf_m_id;
    private String pf_m_name;
    private List<String> imgs;
    private String note;

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getPf_m_id() {
        return pf_m_id;
    }

    public void setPf_m_id(int pf_m_id) {
        this.pf_m_id = pf_m_id;
    }

    public String getPf_m_name() {
        return pf_m_name;
    }

    public void setPf_m_name(String pf_m_name) {
        this.pf_m_name = pf_m_name;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object; it is null
     * until set.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
