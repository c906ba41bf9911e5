/*
 * Serializable value for one taboo entry that pairs an abstain text with a da_id and a tabooId.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class CommonTabooModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int tabooId;
	private int da_id;
	private String abstain;

    public CommonTabooModel(){}

	/**
	 * Leaves tabooId at 0 until setTabooId is called; the text comes first and da_id second.
	 */
	public CommonTabooModel(String abstain, int da_id) {
		super();
		this.da_id = da_id;
		this.abstain = abstain;
	}

	public int getTabooId() {
		return tabooId;
	}

	public void setTabooId(int tabooId) {
		this.tabooId = tabooId;
	}

	public int getDa_id() {
		return da_id;
	}

	public void setDa_id(int da_id) {
		this.da_id = da_id;
	}

	public String getAbstain() {
		return abstain;
	}

	public void setAbstain(String abstain) {
		this.abstain = abstain;
	}
}
