/*
 * Carries the same three int fields as Plaster in a separate Serializable class. The two types are
 * unrelated, so moving values between them means copying field by field.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class PlasterFeeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int quality_min;
	private int quality_max;
	private int plaster_fee;

	public int getPlaster_fee() {
		return plaster_fee;
	}

	public void setPlaster_fee(int plaster_fee) {
		this.plaster_fee = plaster_fee;
	}

	public int getQuality_min() {
		return quality_min;
	}

	public void setQuality_min(int quality_min) {
		this.quality_min = quality_min;
	}

	public int getQuality_max() {
		return quality_max;
	}

	public void setQuality_max(int quality_max) {
		this.quality_max = quality_max;
	}
}
