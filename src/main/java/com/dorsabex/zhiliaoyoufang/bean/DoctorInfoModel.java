/*
 * Groups the data for one doctor: a description, disease tags, a schedule, and two nested sections
 * for consultations and appraisals. Each section carries a total count beside a list of entries.
 * Every member is a plain field with a getter and setter and nothing is computed. Because each
 * count is stored apart from its list, the count need not match the list's size.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc; // 基本个人情况介绍
    private List<String> disease_tag; // 疾病标签列表
    private ScheduleModel schedule; // 医生排班情况
    private ConsiliaInfoModel consilia; // 会诊列表详细信息
    private AppraiseInfoModel appraise; // 医生评价列表信息
    

    public List<String> getDisease_tag() {
		return disease_tag;
	}

	public void setDisease_tag(List<String> disease_tag) {
		this.disease_tag = disease_tag;
	}

	public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ScheduleModel getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleModel schedule) {
        this.schedule = schedule;
    }

    public ConsiliaInfoModel getConsilia() {
        return consilia;
    }

    public void setConsilia(ConsiliaInfoModel consilia) {
        this.consilia = consilia;
    }

    public AppraiseInfoModel getAppraise() {
        return appraise;
    }

    public void setAppraise(AppraiseInfoModel appraise) {
        this.appraise = appraise;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * DoctorInfoModel. Java serialization writes that outer object along with it.
     */
    public class ConsiliaInfoModel implements Serializable {
        private static final long serialVersionUID = 1L;
        private int consilia_count; // 会诊总数
        private List<TagsFilterModel> tags; // 会诊部位归类
        private List<RecordDetailModel> list; // 问诊信息列表

        public int getConsilia_count() {
            return consilia_count;
        }

        public void setConsilia_count(int consilia_count) {
            this.consilia_count = consilia_count;
        }

        public List<TagsFilterModel> getTags() {
            return tags;
        }

        public void setTags(List<TagsFilterModel> tags) {
            this.tags = tags;
        }

        /**
         * Returns the stored list itself, so edits through it change this object. It is null until
         * setList runs.
         */
        public List<RecordDetailModel> getList() {
            return list;
        }

        public void setList(List<RecordDetailModel> list) {
            this.list = list;
        }

    }

    /**
     * This is also an inner class. The appraise field stays null until setAppraise runs, so
     * getAppraise().getAppraise_count() throws NullPointerException on an unfilled
     * DoctorInfoModel.
     */
    public class AppraiseInfoModel implements Serializable {
        private static final long serialVersionUID = 1L;
        private int appraise_count; // 评价总数
        private List<EvaluateModel> list; // 评论信息列表

        public int getAppraise_count() {
            return appraise_count;
        }

        public void setAppraise_count(int appraise_count) {
            this.appraise_count = appraise_count;
        }

        public List<EvaluateModel> getList() {
            return list;
        }

        public void setList(List<EvaluateModel> list) {
            this.list = list;
        }
    }
}
