/*
 * Groups a state, a list of VisitingHospitalModel entries and a list of schedule integers as a
 * serializable bean with direct accessors.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private List<VisitingHospitalModel> visiting_hospital;//医院信息
    /**
     * Elements are boxed Integers, so a null element throws NullPointerException when unboxed into
     * an int.
     */
    private List<Integer> doctor_schedule;//医生坐诊出诊信息

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<VisitingHospitalModel> getVisiting_hospital() {
        return visiting_hospital;
    }

    public void setVisiting_hospital(List<VisitingHospitalModel> visiting_hospital) {
        this.visiting_hospital = visiting_hospital;
    }

    public List<Integer> getDoctor_schedule() {
        return doctor_schedule;
    }

    public void setDoctor_schedule(List<Integer> doctor_schedule) {
        this.doctor_schedule = doctor_schedule;
    }
}
