/*
 * Carries one patient's consultation sheet: identity fields, the time of the last update and the
 * list of questions with answers. All values are stored as given, with no checks.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of patient/consultation-sheet; updated is in epoch seconds.
 */
public class ConsultationSheetDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * This is an int code with no label mapping here, and it defaults to 0.
     */
    private int sex;
    private String age;
    /**
     * To turn this into milliseconds, multiply as a long. For example, 1,700,000,000 × 1000L gives
     * 1,700,000,000,000, while the int product would overflow.
     */
    private int updated;
    /**
     * The answers keep the list's order, and the list is null if it was never set.
     */
    private List<AskedContentModel> consultation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public List<AskedContentModel> getConsultation() {
        return consultation;
    }

    public void setConsultation(List<AskedContentModel> consultation) {
        this.consultation = consultation;
    }
}
