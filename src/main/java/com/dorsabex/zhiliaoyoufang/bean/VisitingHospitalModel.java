package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A hospital the doctor sees patients at; h_colore is its colour in the schedule, name as typed in
 * OutpatientEditActivity.
 */
public class VisitingHospitalModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int hospital_id;
    private String h_colore;
    private String name;

    public int getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(int hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH_colore() {
        return h_colore;
    }

    public void setH_colore(String h_colore) {
        this.h_colore = h_colore;
    }
}
