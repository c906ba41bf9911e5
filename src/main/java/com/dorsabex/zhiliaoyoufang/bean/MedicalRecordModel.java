/*
 * Holds one medical record entry: a String mr_id, an int stype and created value, tag, diagnosis
 * and dialectial text, plus a list of titled consultation sections. Every field is stored and
 * returned as given. The nested ConsultationModel is a title and data pair with its own accessors.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalRecordModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * mr_id is a String, unlike the int ids in the other records, so two ids must be compared with
	 * equals, not ==.
	 */
	private String mr_id;
	private int stype; // 就诊处方签的类型
	private int created; // 时间
	private String tag; // 标签
	private String diagnose; // 诊断
	private String dialectial; // 辩证
	private List<ConsultationModel> consultation;


	public String getMr_id() {
		return mr_id;
	}

	public void setMr_id(String mr_id) {
		this.mr_id = mr_id;
	}

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}

	public String getDialectial() {
		return dialectial;
	}

	public void setDialectial(String dialectial) {
		this.dialectial = dialectial;
	}

	public List<ConsultationModel> getConsultation() {
		return consultation;
	}

	public void setConsultation(List<ConsultationModel> consultation) {
		this.consultation = consultation;
	}


	/**
	 * Non-static inner class holding a title and a data string. It declares no serialVersionUID,
	 * so Java computes one from the class's shape.
	 */
	public class ConsultationModel implements Serializable {
		private String title;
		private String data;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}

}
