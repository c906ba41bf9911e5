/*
 * Holds fields from two different sources in one flat class. A list item and an order block each
 * fill only their own fields, and everything else stays at its default. Values are stored and
 * returned unchanged, with no checks.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A follow-up sheet (随诊单). The list reply (clinic/followup-sheet-list) fills pid, sheet_id and
 * the patient's feedback; an order's followup_sheet block has id and followup_content.
 * created is in epoch seconds, stype 1 means read.
 */
public class FollowupSheetModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * id and sheet_id are separate fields. An object filled from only one source leaves the
     * other's int at 0, so code must read the field that its source fills.
     */
    private int id;
    private String followup_content;
    private int pid;
    private int sheet_id;
    private String nickname;
    private int sex;
    private String age;
    /**
     * Convert to milliseconds as a long. For example, 1,650,000,000 × 1000L gives
     * 1,650,000,000,000, while the int product would overflow.
     */
    private int created;
    /**
     * The 0 default also shows when stype was never set, so an object without this field reads as
     * not read.
     */
    private int stype;
    /**
     * The feedback and appraise texts stay null when their source does not fill them.
     */
    private String feedback;
    private String appraise;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFollowup_content() {
        return followup_content;
    }

    public void setFollowup_content(String followup_content) {
        this.followup_content = followup_content;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(int sheet_id) {
        this.sheet_id = sheet_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }
}
