package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A slot of the outpatient timetable: the hospital it is taken by (0 and "" when free).
 */
public class WorkTimeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private int hospitalId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
