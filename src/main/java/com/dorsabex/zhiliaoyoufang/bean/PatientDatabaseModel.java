/*
 * Holds one patient row of the local database: id, name and alias, avatar, mobile, age, sex,
 * follow time and an IM token. It has only fields and plain accessors. PatientInfoModel rows are
 * built from it, and each field here has a field of the same name there.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A patient of the local patient database (PatientDataBase); pid is the key.
 */
public class PatientDatabaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * An int here, while OrderDetailModel and PhoneStayModel keep pid as text, so comparing across
     * them needs a conversion.
     */
    private int pid;
    private String name;
    private String alias;
    private String avatar;
    private String mobile;
    private String age;
    private int sex;
    /**
     * Follow time as text; it is stored without parsing, so the format is whatever the setter
     * received.
     */
    private String fTime;
    private String im_token;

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

    /**
     * The accessors are named getFTime and setFTime here but getfTime and setfTime in
     * PatientInfoModel, so code copying between the two must spell each name as it is.
     */
    public String getFTime() {
        return fTime;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }
}
