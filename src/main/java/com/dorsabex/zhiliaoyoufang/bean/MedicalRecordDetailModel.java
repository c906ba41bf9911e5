/*
 * Carries one patient medical record for display: avatar, name, sex and age, then diagnosis,
 * dialectial, symptom, desperate_times, allergy and current-medication text, the prescription
 * image and further images. Every member is a field with a plain getter and setter, so nothing is
 * checked, converted or computed; what the setters receive is what the getters return.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of patient/medical-record. prescription is an image URL; desperate_times is shown only
 * for sex 2.
 */
public class MedicalRecordDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String avatar;
    private String name;
    /**
     * An int code that is 0 when never set, and 0 is not 2, so desperate_times is then not shown.
     */
    private int sex;
    /**
     * Text, not a number, so it is shown as given, and any sort or range check has to parse it
     * first.
     */
    private String age;
    private String diagnose;
    private String dialectial;
    private String symptom;
    /**
     * Text stored as given, with no check on its format.
     */
    private String desperate_times;
    private String allergic;
    private String using_medicle;
    private String prescription;
    /**
     * The setter keeps the given list and the getter returns that same list, so changes a caller
     * makes to it show here; it is null when never set, so check before looping.
     */
    private List<String> other_img;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDialectial() {
        return dialectial;
    }

    public void setDialectial(String dialectial) {
        this.dialectial = dialectial;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getDesperate_times() {
        return desperate_times;
    }

    public void setDesperate_times(String desperate_times) {
        this.desperate_times = desperate_times;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getUsing_medicle() {
        return using_medicle;
    }

    public void setUsing_medicle(String using_medicle) {
        this.using_medicle = using_medicle;
    }

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public List<String> getOther_img() {
        return other_img;
    }

    public void setOther_img(List<String> other_img) {
        this.other_img = other_img;
    }
}
