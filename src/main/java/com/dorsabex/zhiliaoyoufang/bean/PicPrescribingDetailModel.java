/*
 * Carries one photo-order reply as settable fields with no logic: a numeric status with its label,
 * a numeric state with its label, the review reason and the images.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of drug/photo-order-info: a photo prescription, its review state and images.
 */
public class PicPrescribingDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int status;
    private String status_name;
    /**
     * Plain text with no link in this class to any status value, so it may be null whatever status
     * holds.
     */
    private String verify_reason;
    private int state;
    private String state_name;
    /**
     * Holds UploadModel objects rather than the plain URL strings of PicAuthModel.imgs; it is null
     * until set.
     */
    private List<UploadModel> imgs;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getVerify_reason() {
        return verify_reason;
    }

    public void setVerify_reason(String verify_reason) {
        this.verify_reason = verify_reason;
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

    public List<UploadModel> getImgs() {
        return imgs;
    }

    public void setImgs(List<UploadModel> imgs) {
        this.imgs = imgs;
    }
}
