package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Assistant sign-in data: the doctors the assistant works for.
 */
public class AssistentLoginInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<DoctorModel> doctor;

    public List<DoctorModel> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<DoctorModel> doctor) {
        this.doctor = doctor;
    }
}
