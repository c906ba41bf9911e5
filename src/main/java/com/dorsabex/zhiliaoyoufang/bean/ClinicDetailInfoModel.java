/*
 * Groups a clinic session's heading, clinic name and room name with the patients booked into it.
 * The outer object holds the list. Each nested PatientModel carries one patient's display fields,
 * stored and returned unchanged.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of clinic/visit-info: one clinic session and its patients.
 */
public class ClinicDetailInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String clinic_name;
    private String room_name;
    /**
     * Inside this file, PatientModel resolves to the nested class below. Outside code names it
     * ClinicDetailInfoModel.PatientModel. The list is null until it is set.
     */
    private List<PatientModel> patient;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<PatientModel> getPatient() {
        return patient;
    }

    public void setPatient(List<PatientModel> patient) {
        this.patient = patient;
    }

    /**
     * A patient booked for the session; see_doctor is the visit state text.
     */
    public static class PatientModel implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * The avatar is kept as a plain string, and nothing here loads or checks it.
         */
        private String avatar;
        private String nickname;
        /**
         * sex is an int code, and this class maps no value to a label. The 0 default therefore
         * cannot be told apart from a received 0.
         */
        private int sex;
        /**
         * age is text rather than a number, so it may hold units or be empty. It is never parsed
         * here.
         */
        private String age;
        /**
         * see_doctor is kept as display text, and this class derives no state from it.
         */
        private String see_doctor;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSee_doctor() {
            return see_doctor;
        }

        public void setSee_doctor(String see_doctor) {
            this.see_doctor = see_doctor;
        }
    }
}
