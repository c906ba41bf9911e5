/*
 * Groups one titled entry with its list of clinic sessions, each giving open time, clinic, room,
 * patient total and scheduling id, as beans that can be serialized.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class VisitListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//"title":"",
	/**
	 * Has no initializer, so getClinic_info returns null until the setter runs. Callers must
	 * null-check before looping.
	 */
	private List<ClinicInfoModel> clinic_info;//"clinic_info":[]

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ClinicInfoModel> getClinic_info() {
		return clinic_info;
	}
	public void setClinic_info(List<ClinicInfoModel> clinic_info) {
		this.clinic_info = clinic_info;
	}
	/**
	 * An inner, non-static class, so creating one needs an enclosing VisitListModel, for example
	 * list.new ClinicInfoModel(). Serializing it also writes that enclosing object.
	 */
	public  class ClinicInfoModel implements Serializable{
		private static final long serialVersionUID = 1L;
		private String open_time;//"open_time":"",
		private String clinic_name;//"clinic_name":"",
		private String room_name;//"room_name":"",
		private int patient_sum;//"patient_sum":"",
		private int scheduling_id;//"scheduling_id":1

		public int getScheduling_id() {
			return scheduling_id;
		}
		public void setScheduling_id(int scheduling_id) {
			this.scheduling_id = scheduling_id;
		}
		public String getOpen_time() {
			return open_time;
		}
		public void setOpen_time(String open_time) {
			this.open_time = open_time;
		}
		public String getClinic_name() {
			return clinic_name;
		}
		public void setClinic_name(String clinic_name) {
			this.clinic_name = clinic_name;
		}
		public String getRoom_name() {
			return room_name;
		}
		public void setRoom_name(String room_name) {
			this.room_name = room_name;
		}
		public int getPatient_sum() {
			return patient_sum;
		}
		public void setPatient_sum(int patient_sum) {
			this.patient_sum = patient_sum;
		}
		public ClinicInfoModel() {
			super();
		}
	}
}
