/*
 * Holds template, consultation, pid and supplier ids, a prescription type, a total and a mobile
 * number, together with an error_code and error_msg pair. All of these are plain fields behind
 * direct getters and setters with no checks.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * 旧方复用后生成的草稿信息的model
 */
public class ReuseDrugModel implements Serializable {

    /**
     * With the UID fixed at 1, data serialized before a field was added still reads back, with the
     * new field at 0 or null; renaming a field drops its stored value.
     */
    private static final long serialVersionUID = 1L;

    private int tmpid;//模板id
    private int consultation_id;//患者id
    private int pid;
    private int supplyId;//供货商id
    /**
     * Unset, this reads as 0, which the listed codes map to western medicine or decoction pieces,
     * so a caller that never sets it gets that type rather than an error.
     */
    private int medicalFlag; //开方类型 处方类型：0：西药或者饮片；1：中成药；2：颗粒；
    /**
     * Being an int, an unset total reads as 0, indistinguishable here from an explicit zero.
     */
    private int totle_num;//中成药时必选
    private int error_code;
    private String error_msg;
    private String mobile;//手机号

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

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public int getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(int totle_num) {
        this.totle_num = totle_num;
    }

    public int getMedicalFlag() {
        return medicalFlag;
    }

    public void setMedicalFlag(int medicalFlag) {
        this.medicalFlag = medicalFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
