/*
 * Holds one doctor's profile fields plus a local flag for the doctor currently in use. Values are
 * stored and returned unchanged, and only isCurrent is meant to be changed locally.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A doctor an assistant works for; current marks the doctor signed in now.
 */
public class DoctorModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * docid is a String, so matching a doctor requires equals rather than ==.
     */
    private String docid;
    private String name;
    private String avatar;
    private String hospital;
    private String mobile;
    private String ptitle;
    /**
     * This is only a per-object boolean. Nothing prevents several doctors in a list from being
     * marked current at once, so keeping a single current doctor is up to the code that sets the
     * flag.
     */
    private boolean isCurrent;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
