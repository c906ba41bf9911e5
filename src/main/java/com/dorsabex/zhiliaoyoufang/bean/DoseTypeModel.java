/*
 * Serializable name and value pair for one dose type. Both fields are Strings with no defaults, so
 * either is null until its setter runs.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class DoseTypeModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private String doseTypeName;
	private String doseTypeValue;

	public String getDoseTypeName() {
		return doseTypeName;
	}

	public void setDoseTypeName(String doseTypeName) {
		this.doseTypeName = doseTypeName;
	}

	public String getDoseTypeValue() {
		return doseTypeValue;
	}

	public void setDoseTypeValue(String doseTypeValue) {
		this.doseTypeValue = doseTypeValue;
	}

}
