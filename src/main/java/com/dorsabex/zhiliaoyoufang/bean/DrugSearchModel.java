/*
 * Serializable record for one drug from a search. It combines catalog data (id, name, alias, brew,
 * limits, unit, price and conversion values) with per-prescription state: the chosen amount, a
 * special note and a selection flag. The class only has accessors. It stores the limit and
 * conversion figures but checks or applies none of them.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * 药品-搜索请求 - 信息返回实体，包含了中药药品的类型
 */
public class DrugSearchModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int mt_id;
	private String m_name; // 药品名称
	private String m_alias; // 药品别名
	private String brew;
	/**
	 * Both limits are doubles that read 0.0 when the source never set them.
	 */
	private double maximum_max; // 超出可以开具的毒性或者贵重的药品限制总量范围
	private double routine_max; // 超出单剂的极限量
	private String unit; // 单位(可能是克或者毫克)
	/**
	 * unit_price and amount are doubles, so a product such as 0.1 * 3 comes out as
	 * 0.30000000000000004. Any total built from them inherits this binary rounding.
	 */
	private double unit_price;// 单价

	private double transform; // 转换(与公式中的x * y 中的y 有关 ，如果需要转换，y需要都乘以该值，请参照转换的公式)
	private double amount; // 该药品的用量
	private String p_note; // 特殊调配备注
	private int is_conver; // 是否为过度药品(没有转换过前为1)
	private double converratio; // 过度药品转换率

	/**
	 * Several ids are held in one String here, not in a list.
	 */
	private String s_mt_id; // 请求到的首加减中药的id 使用米分割

	/**
	 * Defaults to false. The getter isSelect and setter setSelect expose it as the bean property
	 * select.
	 */
	private boolean isSelect; // 是否被选中(用在选中的下拉菜单中，只需要一个变量，便可以处理之后所有的按钮)

	/**
	 * Stored as an int with no range check, so a value outside those listed is kept as given.
	 */
	private int m_type; //0代表中药，十代表首加减，2代表西药

	public String getS_mt_id() {
		return s_mt_id;
	}

	public void setS_mt_id(String s_mt_id) {
		this.s_mt_id = s_mt_id;
	}

	public int getM_type() {
		return m_type;
	}

	public void setM_type(int m_type) {
		this.m_type = m_type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public int getMt_id() {
		return mt_id;
	}

	public void setMt_id(int mt_id) {
		this.mt_id = mt_id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_alias() {
		return m_alias;
	}

	public void setM_alias(String m_alias) {
		this.m_alias = m_alias;
	}

	public String getBrew() {
		return brew;
	}

	public void setBrew(String brew) {
		this.brew = brew;
	}

	public double getMaximum_max() {
		return maximum_max;
	}

	public void setMaximum_max(double maximum_max) {
		this.maximum_max = maximum_max;
	}

	public double getRoutine_max() {
		return routine_max;
	}

	public void setRoutine_max(double routine_max) {
		this.routine_max = routine_max;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(double unit_price) {
		this.unit_price = unit_price;
	}

	public double getTransform() {
		return transform;
	}

	public void setTransform(double transform) {
		this.transform = transform;
	}

	public String getP_note() {
		return p_note;
	}

	public void setP_note(String p_note) {
		this.p_note = p_note;
	}

	public int getIs_conver() {
		return is_conver;
	}

	public void setIs_conver(int is_conver) {
		this.is_conver = is_conver;
	}

	public double getConverratio() {
		return converratio;
	}

	public void setConverratio(double converratio) {
		this.converratio = converratio;
	}

}
