package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of check-dosage: the draft's drugs as priced for the chosen supplier.
 */
public class ChangeDrugTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<Medicals> medicals;

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
