/*
 * Pairs a Medicals list with a state, a prescripiton_id and a tmpid as a serializable bean; every
 * accessor is a direct field read or write.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class RecordTempInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Medicals> medicals;
    private int state;
    /**
     * Spelled prescripiton_id, so its accessors are getPrescripiton_id and setPrescripiton_id, not
     * the prescription_id names used in RecordPrescripitonModel.
     */
    private int prescripiton_id;
    private int tmpid;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }
}
