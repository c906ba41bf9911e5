/*
 * Carries the state of the doctor's official-account request together with a name, an image URL
 * and a doctor QR code URL. It is a plain holder whose status decides how relation is read.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Reply of offical-account/info: status -1 not applied (relation holds a message), 0 pending,
 * 1 done.
 */
public class OfficialAccountsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Also the int default, so an instance whose status was never set reads as 0, pending.
     */
    private int status;
    private String relation;
    private String name;
    private String img_url;
    private String doctor_qrcode_url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDoctor_qrcode_url() {
        return doctor_qrcode_url;
    }

    public void setDoctor_qrcode_url(String doctor_qrcode_url) {
        this.doctor_qrcode_url = doctor_qrcode_url;
    }
}
