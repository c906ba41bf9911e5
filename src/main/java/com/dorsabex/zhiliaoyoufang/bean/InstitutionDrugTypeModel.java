/*
 * Serializable pair of DrugTypeModel lists, mechanism_supply and zhiliao_supply. Each is stored
 * and returned by reference and stays null until set. Neither list is copied or checked, so an
 * empty list and a null list remain distinct to callers.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class InstitutionDrugTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<DrugTypeModel> mechanism_supply;
	private List<DrugTypeModel> zhiliao_supply;


	public List<DrugTypeModel> getMechanism_supply() {
		return mechanism_supply;
	}

	public void setMechanism_supply(List<DrugTypeModel> mechanism_supply) {
		this.mechanism_supply = mechanism_supply;
	}

	public List<DrugTypeModel> getZhiliao_supply() {
		return zhiliao_supply;
	}

	public void setZhiliao_supply(List<DrugTypeModel> zhiliao_supply) {
		this.zhiliao_supply = zhiliao_supply;
	}


}
