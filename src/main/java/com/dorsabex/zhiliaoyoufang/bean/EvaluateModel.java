/*
 * Holds one appraisal entry: who wrote it, the rating and tag, illness duration, remarks and
 * images, creation time, flags, the prescription it refers to and its replies. It is a flat
 * serializable record with accessors only. replay_count is stored apart from the replay list, so
 * nothing here keeps the two in step.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private int appraise_id;
	private int pid;
	private String nickname;
	/**
	 * appraise holds an int with no range check here.
	 */
	private int appraise;
	private String service_tag;
	private String duration_of_illness; // 患病时长
	private String remarks; // 评价备注
	private List<String> imgs; // 评价封面图片
	/**
	 * created is a String here, unlike the int created fields in HadShuntModel and
	 * MedicalRecordModel, so comparing it by order needs parsing first.
	 */
	private String created;
	private int istop; // 是否置顶
	/**
	 * state has no meanings defined in this class and reads 0 until set.
	 */
	private int state;

	private int prescripiton_id; // 处方id
	private String diagnose; // 处方诊断
	private String dialectial; // 处方辩证
	private String drug_usage; // 处方用法
	private List<ReplayModel> replay; // 当前评论的回复列表

	private int replay_count; // 回复总数


	public int getAppraise_id() {
		return appraise_id;
	}

	public void setAppraise_id(int appraise_id) {
		this.appraise_id = appraise_id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getAppraise() {
		return appraise;
	}

	public void setAppraise(int appraise) {
		this.appraise = appraise;
	}

	public String getService_tag() {
		return service_tag;
	}

	public void setService_tag(String service_tag) {
		this.service_tag = service_tag;
	}

	public String getDuration_of_illness() {
		return duration_of_illness;
	}

	public void setDuration_of_illness(String duration_of_illness) {
		this.duration_of_illness = duration_of_illness;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Returns the stored image list itself, so adding to it changes this record.
	 */
	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPrescripiton_id() {
		return prescripiton_id;
	}

	public void setPrescripiton_id(int prescripiton_id) {
		this.prescripiton_id = prescripiton_id;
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

	public String getDrug_usage() {
		return drug_usage;
	}

	public void setDrug_usage(String drug_usage) {
		this.drug_usage = drug_usage;
	}

	public int getReplay_count() {
		return replay_count;
	}

	public void setReplay_count(int replay_count) {
		this.replay_count = replay_count;
	}

	/**
	 * Returns the live reply list. It is null until setReplay runs, so check it before iterating.
	 */
	public List<ReplayModel> getReplay() {
		return replay;
	}

	public void setReplay(List<ReplayModel> replay) {
		this.replay = replay;
	}

}
