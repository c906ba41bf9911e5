/*
 * Carries the option lists offered for a special processing method: oral methods, timing entries,
 * and String lists for signle_num, brew, packvolume, pillvolume, pres_usage and taboo, plus one
 * int proportion. Every member is stored and returned as given. The lists are held by reference
 * and stay null until set.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 特殊处理方式时处理请求返回的口服方法信息，包含有语言提醒
 *
 */
public class DrugParamModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<String> drugMethod; // 口服方法
	private List<DrugTimesModel> drugTimes; // 用药时间

	/**
	 * These option lists hold Strings only, so a value used as a number must be parsed by whoever
	 * reads it.
	 */
	private List<String> signle_num;
	private List<String> brew;
	private List<String> packvolume;
	private List<String> pillvolume;
	private List<String> pres_usage;


	private List<String> taboo;



	/**
	 * Because proportion is an int, a fractional ratio cannot be stored; it reads 0 when never
	 * set.
	 */
	private int proportion;

	public List<String> getPres_usage() {
		return pres_usage;
	}

	public void setPres_usage(List<String> pres_usage) {
		this.pres_usage = pres_usage;
	}

	public List<String> getTaboo() {
		return taboo;
	}

	public void setTaboo(List<String> taboo) {
		this.taboo = taboo;
	}

	public List<String> getBrew() {
		return brew;
	}

	public void setBrew(List<String> brew) {
		this.brew = brew;
	}

	public List<String> getSignle_num() {
		return signle_num;
	}

	public void setSignle_num(List<String> signle_num) {
		this.signle_num = signle_num;
	}

	public List<String> getPackvolume() {
		return packvolume;
	}

	public void setPackvolume(List<String> packvolume) {
		this.packvolume = packvolume;
	}

	public int getProportion() {
		return proportion;
	}

	public void setProportion(int proportion) {
		this.proportion = proportion;
	}

	public List<String> getPillvolume() {
		return pillvolume;
	}

	public void setPillvolume(List<String> pillvolume) {
		this.pillvolume = pillvolume;
	}

	public List<String> getDrugMethod() {
		return drugMethod;
	}

	public void setDrugMethod(List<String> drugMethod) {
		this.drugMethod = drugMethod;
	}

	public List<DrugTimesModel> getDrugTimes() {
		return drugTimes;
	}

	public void setDrugTimes(List<DrugTimesModel> drugTimes) {
		this.drugTimes = drugTimes;
	}

	/**
	 * Non-static inner class that pairs an int id with a name. Each instance is tied to an
	 * enclosing DrugParamModel.
	 */
	public class DrugTimesModel implements Serializable {

		private static final long serialVersionUID = 1L;
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

}
