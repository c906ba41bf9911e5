/*
 * Describes one past prescription record as a serializable bean: a creation value, a progress
 * state, usage and change text, the medicine list with a separate count, a record id and a
 * selection flag. Accessors only read and overwrite fields, and lists are shared by reference.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新处方实体类
 */
public class UsageRecordModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Held as a long, so its range is wider than the int time values in TimeMolel.
	 */
	private long created;
	private int progress_state;
	private String drug_usage;
	private String medication_reduce;
	private String medication_add;
	private List<Medicals> medication;
	private String pn_id;
	/**
	 * This count is stored on its own. It is never derived from medication.size(), so the two can
	 * differ.
	 */
	private int medication_count;
	/**
	 * Starts as false. The setter parameter is named select, which is why the assignment needs no
	 * this qualifier. As a non-transient field, this flag is written along with the rest of the
	 * record when serialized.
	 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getPn_id() {
		return pn_id;
	}

	public void setPn_id(String pn_id) {
		this.pn_id = pn_id;
	}

	public int getMedication_count() {
		return medication_count;
	}

	public void setMedication_count(int medication_count) {
		this.medication_count = medication_count;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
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
