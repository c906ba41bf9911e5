/*
 * Holds a saved prescription template as a serializable bean: its id, name, owning doctor, dosage
 * counts, restriction and usage text, and the medicine list. The getters and setters only read and
 * overwrite fields.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class TempleteDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int prescripiton_id;// 处方模板ID
	private String name;/* 模板名称 */

	private int doctor_id;/* 医生id */

	private String tag;/* 中医诊断 */

	/**
	 * totle_num, day_num and signle_num are stored independently. Nothing here checks that they
	 * are consistent with each other.
	 */
	private int totle_num;/* 总剂量 */
	private int day_num;/* 日次数 */
	private int signle_num;/* 单次剂量 */

	private String abstain;// 处方禁忌 string
	private String advice;// string 特殊用药说明
	/**
	 * This field has no access modifier, so classes in the same package can read or replace it
	 * without going through setMedicals. It starts as null, unlike the pre-filled list in
	 * TempPrescribingModel.
	 */
	List<Medicals> medicals;/* 详细用药列表 */

	public int getPrescripiton_id() {
		return prescripiton_id;
	}

	public void setPrescripiton_id(int prescripiton_id) {
		this.prescripiton_id = prescripiton_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTotle_num() {
		return totle_num;
	}

	public void setTotle_num(int totle_num) {
		this.totle_num = totle_num;
	}

	public int getDay_num() {
		return day_num;
	}

	public void setDay_num(int day_num) {
		this.day_num = day_num;
	}

	public int getSignle_num() {
		return signle_num;
	}

	public void setSignle_num(int signle_num) {
		this.signle_num = signle_num;
	}

	public String getAbstain() {
		return abstain;
	}

	public void setAbstain(String abstain) {
		this.abstain = abstain;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public List<Medicals> getMedicals() {
		return medicals;
	}

	public void setMedicals(List<Medicals> medicals) {
		this.medicals = medicals;
	}

}
