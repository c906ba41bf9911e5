/*
 * Carries the doctor's seal profile as one flat set of fields: the stamp name, the holder's
 * identity and mobile, an upload flag and two stamp strings. Values are stored and returned
 * exactly as given, with no checks or formatting.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Reply of my/get-seal-info: the doctor's seal; is_up_seal 1 when a seal image was uploaded.
 */
public class HnSealInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String stamp_name;
    private String name;
    /**
     * The ID card number is kept as text, so any leading zeros or letters are preserved. Nothing
     * here checks its format.
     */
    private String id_card;
    private String mobile;
    /**
     * This is an int flag, and its 0 default is what an object shows when the field was never set.
     */
    private int is_up_seal;
    /**
     * This is stored and returned as given, and nothing here checks or transforms it.
     */
    private String stamp_pwd;
    private String hn_stamp;

    public String getStamp_name() {
        return stamp_name;
    }

    public void setStamp_name(String stamp_name) {
        this.stamp_name = stamp_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_up_seal() {
        return is_up_seal;
    }

    public void setIs_up_seal(int is_up_seal) {
        this.is_up_seal = is_up_seal;
    }

    public String getStamp_pwd() {
        return stamp_pwd;
    }

    public void setStamp_pwd(String stamp_pwd) {
        this.stamp_pwd = stamp_pwd;
    }

    public String getHn_stamp() {
        return hn_stamp;
    }

    public void setHn_stamp(String hn_stamp) {
        this.hn_stamp = hn_stamp;
    }
}
