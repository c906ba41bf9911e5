/*
 * Holds one prescription draft as a mutable, serializable bean. It carries patient and
 * consultation details, fee and supply switches, the medicine list, a second set of earlier
 * values, and the results of a drug check. The class has no logic of its own: each getter returns
 * the stored field and each setter overwrites it, so lists and nested objects are shared by
 * reference with the caller. Every field starts at its Java default except proportion, which
 * starts at -1, and medicals, which starts as an empty list.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempPrescribingModel implements Serializable {
	/**
	 * Kept at 1, so Java serialization reads streams written by any build of this class. A field
	 * added or renamed since then comes back at its default value instead of causing a failure.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Like plaster, supplier and the list fields, this reference is written by Java serialization.
	 * Any non-null value here, or any element of those lists, must be of a serializable class, or
	 * writing the model throws NotSerializableException.
	 */
	private ErrorModel error;
	private int content_flag;
	private int brew_flag;
	private int totalFee;
	private int follow_sheet_days;

	/**
	 * Unlike the other ints, this one starts at -1. A freshly built model therefore reads as the
	 * patent-medicine case until setProportion is called.
	 */
	private int proportion = -1; /* int 饮片医嘱重量比例成药是-1，其他是其他数值 */
	/**
	 * Because the unit is fen, a value of 1500 means 15.00 yuan.
	 */
	private int service_fee;//健康处方基本服务费，分为单位
	/**
	 * Left unset, this is 0, which is the no-surcharge state. The surcharge amount lives
	 * separately in add_fee, and nothing in this class makes add_fee depend on this flag.
	 */
	private int add_fee_state;//  health_prescription_add_fee_state 加收标记   0不开启加收 1开启加收

	/**
	 * error_code and the three error lists below are set independently. Nothing here keeps the
	 * lists the same length or in step with each other.
	 */
	private int error_code;// 意外情况信息码
	private List<String> error_msg; // 药品问题信息文本
	private List<ClashListModel> error_msg_new; // 药品问题信息和数据的集合
	/**
	 * Here this is a flat list of integers, whereas UsageHistoryModel keeps a list of lists under
	 * the same name.
	 */
	private List<Integer> error_data; // 药品问题个数数组

	private int content_cost; // 药费显示标签，是总经费还是材料费
	private int content_label; // 结费标准，1:按经费 2:按材料费
	/**
	 * An unset model holds 0 here, which means the consultation fee is off. The fee amount itself
	 * is consultation_fee further down.
	 */
	private int consultation_fee_state;// 开关状态，0:关闭咨询费，1：咨询费+材料费,2:咨询费-材料费

	private String pid;// 开药处方ID
	private int usable_supply;// 0：不显示选择供货商，1： 默认选择配送方式，2 ：不能选择配送方式
	/**
	 * Defaults to 0, which means no supply option is selected until a setter assigns 1 or 2.
	 */
	private int supply_type; // 1选中配送，2选择上门自提，0：未选中
	private int print_set;// 0：显示获取打印机，1表示显示用药方式设置
	private int modify_supplier; // 0：显示修改打印机信息

	private String message;// 药方出错提示
	private int tmpid;// 模板id
	private int consultation_id;// 咨询服务编号
	private String nickname;/* string 患者名 */
	private String alias;/* string 家人姓名 */
	/**
	 * Left unset, gender holds 0, the same value used for female.
	 */
	private int gender;/* int 患者性别,0:女,1:男 */
	/**
	 * Kept as a String, so no numeric range is checked here.
	 */
	private String age;/* string 患者年龄 */
	/* 问诊变量字段 */
	private String diagnose;/* string 西医诊断 */
	private int is_external;/* 是否外治 */
	private String dialectial;/* string 中医辨证 */
	private String symptom;/* string 主要症状 */
	private String advice;/* string 医嘱 */
	private List<UploadModel> other_img;/* array[string] 上传患者多图 */
	private int desperate_times;/* 强制开药 */
	private String allergic;// 过敏
	private String using_medicle;// 用药
	private List<String> pres_usage;// array[string] 特殊用药说明 array[string]
	private List<String> taboo;// array 处方禁忌
	private List<String> brew;// array 煎药服务
	private List<String> signle_num;// array (支/份/个) 单服剂量 array
	private int signleFee;/* 单效费用 */
	private int add_fee;/* 加收标准 */
	private List<RangeModel> range;/* 慢传时间范围及时间说明 */
	private int consultation_fee;// 核诊费

	private int prescription_psw;// 处方是否加密,0：不加密，1：需要加密 prescription_psw
	/**
	 * When there is no decoction pack, this simply stays 0.
	 */
	private int packed_id;// 煎药包ID 如果没有煎药包，则该字段无 pakced_id
	private Plaster plaster; // 膏方
	private Supplier supplier; // 用来存放供应商
	/**
	 * Starts as an empty ArrayList, so getMedicals on a new instance returns a usable list rather
	 * than null. Every other list field starts as null.
	 */
	private List<Medicals> medicals = new ArrayList<>(); // 药品列表array

	private int supplyIded;
	private int stated;
	private int totle_numed;// 总服剂量
	private int day_numed;
	private int signle_numed;

	private String pharmacy_notes;// 药方备注 String

	/**
	 * The fields ending in -ed sit beside their live counterparts, such as diagnose and diagnosed,
	 * or desperate_times and desperate_timesed. The class never copies values between the two
	 * sets, so callers must fill each side themselves.
	 */
	private String diagnosed;// 旧的西医诊断
	private String dialectialed;// 旧的中医诊断
	private String abstained;// 旧的处方禁忌
	private String adviced; // 旧的医嘱
	private String packvolumed; //旧的服用剂量
	/**
	 * This is a single String, while pres_usage is a List, so moving a value between them needs an
	 * explicit join or split.
	 */
	private String pres_usaged; // 旧的煎药方法
	private List<AuxiliaryModel> auxiliaryed;// 旧的辅材
	private int desperate_timesed;// 旧的开方时强制开药次数 integer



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

	public List<ClashListModel> getError_msg_new() {
		return error_msg_new;
	}

	public void setError_msg_new(List<ClashListModel> error_msg_new) {
		this.error_msg_new = error_msg_new;
	}

	public List<Integer> getError_data() {
		return error_data;
	}

	public void setError_data(List<Integer> error_data) {
		this.error_data = error_data;
	}

	public int getContent_cost() {
		return content_cost;
	}

	public void setContent_cost(int content_cost) {
		this.content_cost = content_cost;
	}

	public int getContent_label() {
		return content_label;
	}

	public void setContent_label(int content_label) {
		this.content_label = content_label;
	}

	public int getConsultation_fee_state() {
		return consultation_fee_state;
	}

	public void setConsultation_fee_state(int consultation_fee_state) {
		this.consultation_fee_state = consultation_fee_state;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getUsable_supply() {
		return usable_supply;
	}

	public void setUsable_supply(int usable_supply) {
		this.usable_supply = usable_supply;
	}

	public int getSupply_type() {
		return supply_type;
	}

	public void setSupply_type(int supply_type) {
		this.supply_type = supply_type;
	}

	public int getPrint_set() {
		return print_set;
	}

	public void setPrint_set(int print_set) {
		this.print_set = print_set;
	}
	public int getModify_supplier() {
		return modify_supplier;
	}

	public void setModify_supplier(int modify_supplier) {
		this.modify_supplier = modify_supplier;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTmpid() {
		return tmpid;
	}

	public void setTmpid(int tmpid) {
		this.tmpid = tmpid;
	}

	public int getConsultation_id() {
		return consultation_id;
	}

	public void setConsultation_id(int consultation_id) {
		this.consultation_id = consultation_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}

	public int getIs_external() {
		return is_external;
	}

	public void setIs_external(int is_external) {
		this.is_external = is_external;
	}

	public String getDialectial() {
		return dialectial;
	}

	public void setDialectial(String dialectial) {
		this.dialectial = dialectial;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public List<UploadModel> getOther_img() {
		return other_img;
	}

	public void setOther_img(List<UploadModel> other_img) {
		this.other_img = other_img;
	}

	public int getDesperate_times() {
		return desperate_times;
	}

	public void setDesperate_times(int desperate_times) {
		this.desperate_times = desperate_times;
	}

	public String getAllergic() {
		return allergic;
	}

	public void setAllergic(String allergic) {
		this.allergic = allergic;
	}

	public String getUsing_medicle() {
		return using_medicle;
	}

	public void setUsing_medicle(String using_medicle) {
		this.using_medicle = using_medicle;
	}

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

	public int getSignleFee() {
		return signleFee;
	}

	public void setSignleFee(int signleFee) {
		this.signleFee = signleFee;
	}

	public int getAdd_fee() {
		return add_fee;
	}

	public void setAdd_fee(int add_fee) {
		this.add_fee = add_fee;
	}

	public List<RangeModel> getRange() {
		return range;
	}

	public void setRange(List<RangeModel> range) {
		this.range = range;
	}

	public int getConsultation_fee() {
		return consultation_fee;
	}

	public void setConsultation_fee(int consultation_fee) {
		this.consultation_fee = consultation_fee;
	}

	public int getPrescription_psw() {
		return prescription_psw;
	}

	public void setPrescription_psw(int prescription_psw) {
		this.prescription_psw = prescription_psw;
	}

	public int getPacked_id() {
		return packed_id;
	}

	public void setPacked_id(int packed_id) {
		this.packed_id = packed_id;
	}

	public Plaster getPlaster() {
		return plaster;
	}

	public void setPlaster(Plaster plaster) {
		this.plaster = plaster;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	/**
	 * Returns the live list, so adding or removing items through the result changes this model
	 * directly.
	 */
	public List<Medicals> getMedicals() {
		return medicals;
	}

	/**
	 * Stores the caller's list as given, including null, which replaces the empty-list default. If
	 * a fixed-size or unmodifiable list is passed in, later adds through getMedicals will throw.
	 */
	public void setMedicals(List<Medicals> medicals) {
		this.medicals = medicals;
	}

	public int getSupplyIded() {
		return supplyIded;
	}

	public void setSupplyIded(int supplyIded) {
		this.supplyIded = supplyIded;
	}

	public int getStated() {
		return stated;
	}

	public void setStated(int stated) {
		this.stated = stated;
	}

	public int getTotle_numed() {
		return totle_numed;
	}

	public void setTotle_numed(int totle_numed) {
		this.totle_numed = totle_numed;
	}

	public int getDay_numed() {
		return day_numed;
	}

	public void setDay_numed(int day_numed) {
		this.day_numed = day_numed;
	}

	public int getSignle_numed() {
		return signle_numed;
	}

	public void setSignle_numed(int signle_numed) {
		this.signle_numed = signle_numed;
	}

	public String getDiagnosed() {
		return diagnosed;
	}

	public void setDiagnosed(String diagnosed) {
		this.diagnosed = diagnosed;
	}

	public String getDialectialed() {
		return dialectialed;
	}

	public void setDialectialed(String dialectialed) {
		this.dialectialed = dialectialed;
	}

	public String getAbstained() {
		return abstained;
	}

	public void setAbstained(String abstained) {
		this.abstained = abstained;
	}

	public String getAdviced() {
		return adviced;
	}

	public void setAdviced(String adviced) {
		this.adviced = adviced;
	}

	public String getPharmacy_notes() {
		return pharmacy_notes;
	}

	public void setPharmacy_notes(String pharmacy_notes) {
		this.pharmacy_notes = pharmacy_notes;
	}

	public String getPackvolumed() {
		return packvolumed;
	}

	public void setPackvolumed(String packvolumed) {
		this.packvolumed = packvolumed;
	}

	public String getPres_usaged() {
		return pres_usaged;
	}

	public void setPres_usaged(String pres_usaged) {
		this.pres_usaged = pres_usaged;
	}

	public List<AuxiliaryModel> getAuxiliaryed() {
		return auxiliaryed;
	}

	public void setAuxiliaryed(List<AuxiliaryModel> auxiliaryed) {
		this.auxiliaryed = auxiliaryed;
	}

	public int getDesperate_timesed() {
		return desperate_timesed;
	}

	public void setDesperate_timesed(int desperate_timesed) {
		this.desperate_timesed = desperate_timesed;
	}

	public ErrorModel getError() {
		return error;
	}

	public void setError(ErrorModel error) {
		this.error = error;
	}

	public int getContent_flag() {
		return content_flag;
	}

	public void setContent_flag(int content_flag) {
		this.content_flag = content_flag;
	}

	public int getBrew_flag() {
		return brew_flag;
	}

	public void setBrew_flag(int brew_flag) {
		this.brew_flag = brew_flag;
	}

	/**
	 * Stored as given. Nothing in this class sums the service fee, the surcharge, the consultation
	 * fee or the medicine costs into this value.
	 */
	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getFollow_sheet_days() {
		return follow_sheet_days;
	}

	public void setFollow_sheet_days(int follow_sheet_days) {
		this.follow_sheet_days = follow_sheet_days;
	}

	public int getProportion() {
		return proportion;
	}

	public void setProportion(int proportion) {
		this.proportion = proportion;
	}

	public int getService_fee() {
		return service_fee;
	}

	public void setService_fee(int service_fee) {
		this.service_fee = service_fee;
	}

	public int getAdd_fee_state() {
		return add_fee_state;
	}

	public void setAdd_fee_state(int add_fee_state) {
		this.add_fee_state = add_fee_state;
	}
}
