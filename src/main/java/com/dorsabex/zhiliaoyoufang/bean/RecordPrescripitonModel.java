/*
 * Carries one prescription record as a serializable bean: an id, a unit count, a progress state, a
 * usage text, a Medicals list and two text fields for reductions and additions. Accessors read and
 * write fields directly with no checks, so unset ints read as 0 and unset strings and the list
 * read as null.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class RecordPrescripitonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int prescription_id;//开方记录id
    private int medication_count;//常规单位
    private int progress_state;//当前医嘱处于的状态
    private String drug_usage;//用法
    /**
     * setMedication keeps the caller's list object itself, so later edits to that list show
     * through getMedication. Serializing writes every element, and each must be serializable at
     * runtime.
     */
    private List<Medicals> medication;
    /**
     * Reductions and additions are plain strings, not Medicals lists like medication.
     */
    private String medication_reduce;
    private String medication_add;

    public int getPrescription_id() {
        return prescription_id;
    }

    public void setPrescription_id(int prescription_id) {
        this.prescription_id = prescription_id;
    }

    public int getMedication_count() {
        return medication_count;
    }

    public void setMedication_count(int medication_count) {
        this.medication_count = medication_count;
    }

    public int getProgress_state() {
        return progress_state;
    }

    public void setProgress_state(int progress_state) {
        this.progress_state = progress_state;
    }

    public String getDrug_usage() {
        return drug_usage;
    }

    public void setDrug_usage(String drug_usage) {
        this.drug_usage = drug_usage;
    }

    public List<Medicals> getMedication() {
        return medication;
    }

    public void setMedication(List<Medicals> medication) {
        this.medication = medication;
    }

    public String getMedication_reduce() {
        return medication_reduce;
    }

    public void setMedication_reduce(String medication_reduce) {
        this.medication_reduce = medication_reduce;
    }

    public String getMedication_add() {
        return medication_add;
    }

    public void setMedication_add(String medication_add) {
        this.medication_add = medication_add;
    }
}
