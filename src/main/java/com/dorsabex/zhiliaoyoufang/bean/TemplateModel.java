/*
 * Holds one prescription template: its id, name, a state number, a tag string and a list of
 * Medicals, with nothing beyond get and set.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A template / classic prescription (my-record-list, tmp-lis).
 */
public class TemplateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The field and its accessors share the prescripiton_id spelling, so anything that maps names
     * onto them must use that spelling too.
     */
    private int prescripiton_id;
    private String name;
    private int state;
    private String tag;
    /**
     * Medicals is the element type as it stands; the list is null until set.
     */
    private List<Medicals> medicals;

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
