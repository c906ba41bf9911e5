/*
 * Represents one dosage form by numeric state and display name, together with its supplier list
 * and a local selection flag. The two constructors let forms be built with or without the state
 * and name.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A dosage form (drug-state / drug-type) with its suppliers.
 */
public class DrugTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int state;
    private String stateName;
    private List<Supplier> supply;
    private boolean isSelect;

    /**
     * The empty constructor leaves state at 0, all references null and isSelect false.
     */
    public DrugTypeModel() {
    }

    /**
     * This constructor sets only state and name. supply stays null and isSelect stays false until
     * they are set.
     */
    public DrugTypeModel(int state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public List<Supplier> getSupply() {
        return supply;
    }

    public void setSupply(List<Supplier> supply) {
        this.supply = supply;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
