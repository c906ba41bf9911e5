/*
 * Holds the result of a usage-history request as a serializable bean: an error code, three
 * parallel error lists, a template id and the medicine list. The class only stores and returns
 * these values.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class UsageHistoryModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int error_code;
	private List<String> error_msg;
	private List<ErrorMessageModel> error_msg_new;
	/**
	 * Each entry here is itself a list of integers, one nesting level deeper than error_data in
	 * TempPrescribingModel.
	 */
	private List<List<Integer>> error_data;
	private int tmpid;

	/**
	 * Starts as null, so callers must check it before iterating.
	 */
	private List<Medicals> medicals;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public List<String> getError_msg() {
		return error_msg;
	}

	public void setError_msg(List<String> error_msg) {
		this.error_msg = error_msg;
	}

	public List<ErrorMessageModel> getError_msg_new() {
		return error_msg_new;
	}

	public void setError_msg_new(List<ErrorMessageModel> error_msg_new) {
		this.error_msg_new = error_msg_new;
	}

	public List<List<Integer>> getError_data() {
		return error_data;
	}

	public void setError_data(List<List<Integer>> error_data) {
		this.error_data = error_data;
	}

	public int getTmpid() {
		return tmpid;
	}

	public void setTmpid(int tmpid) {
		this.tmpid = tmpid;
	}

	public List<Medicals> getMedicals() {
		return medicals;
	}

	public void setMedicals(List<Medicals> medicals) {
		this.medicals = medicals;
	}

}
