/*
 * Holds the server's answer to adding or updating a draft drug. Each getter returns its field
 * unchanged and each setter stores its argument with no checks or conversion.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of drug-tmp / patent-drug-tmp / patent-drug-update: error_code (0 added), error_msg,
 * the draft tmpid and, for an incompatibility, the clashing mt_ids in error_data.
 */
public class AddDrugModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int error_code;
    private String error_msg;
    /**
     * This field stays null until it is set, so readers must check for null before iterating.
     */
    private List<Integer> error_data;
    /**
     * This is an int, so a tmpid that was never set reads as 0 rather than null.
     */
    private int tmpid;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public List<Integer> getError_data() {
        return error_data;
    }

    public void setError_data(List<Integer> error_data) {
        this.error_data = error_data;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }
}
