/*
 * Holds update and session values as a serializable bean: a version string, a download address, an
 * update mode with its description, a report switch, and a token with its time values. The
 * accessors only store and return these fields.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class TimeMolel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cv;/* var字段 string类型*/
	private String dUrl;/* var字段 string类型*/
	/**
	 * Defaults to 0, so an unset model is read as an optional update.
	 */
	private int force;/* var字段 int 类型 升级类型 0:可选择 1:必须*/
	private String upDescription;/* var字段 string类型*/
	private boolean showReport;
	private String token;
	/**
	 * Stored as a 32-bit int, so it cannot hold values above 2147483647.
	 */
	private int timeStamp;
	private int expires_in;

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	/**
	 * The getter keeps the field's lowercase d, which gives the name getdUrl.
	 */
	public String getdUrl() {
		return dUrl;
	}

	public void setdUrl(String dUrl) {
		this.dUrl = dUrl;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getUpDescription() {
		return upDescription;
	}

	public void setUpDescription(String upDescription) {
		this.upDescription = upDescription;
	}

	public boolean isShowReport() {
		return showReport;
	}

	public void setShowReport(boolean showReport) {
		this.showReport = showReport;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

}
