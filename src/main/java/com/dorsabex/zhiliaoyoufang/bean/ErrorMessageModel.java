/*
 * Serializable holder for a message's title, medical text and content. Each field starts null and
 * changes only through its setter.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class ErrorMessageModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String medical;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMedical() {
		return medical;
	}

	public void setMedical(String medical) {
		this.medical = medical;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
