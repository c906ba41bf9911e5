/*
 * Serializable summary of one prescription as shown in a list. It holds patient details, state,
 * dose counts, fees, advice and review text, the drug lines as a list of Medicals, and a UI-only
 * isCheck flag. Each field is stored and returned unchanged. The medicals list is held by
 * reference and shared with whoever set it. Serializing an instance also serializes every Medicals
 * in that list, minus each one's transient EditText.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class PrescribeListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int prescripiton_id;
    private String order_no;
    private String diagnose;
    private String dialectial;
    private String nickname;
    /**
     * An int here, while PrescribedDetailModel stores gender as a String. Values therefore need
     * converting when moved between the two.
     */
    private int gender; //0 女 1 男
    private int age;
    /**
     * Holds whatever int is supplied; nothing here limits it to the listed values.
     */
    private int state;//1已签名 2待审核 3已收藏 4等待划价 5等待划价
    private String tag;
    private String pres_usage;
    /**
     * totle_num, day_num and signle_num are independent ints. No product or consistency check ties
     * them together in this class.
     */
    private int totle_num;
    private int day_num;
    private int signle_num;
    /**
     * A String here, but an int in PrescribedDetailModel.
     */
    private String packvolume;
    private int add_fee;
    /**
     * Camel-cased signleFee, unlike signle_fee in PrescribedDetailModel. All fee fields here are
     * ints, so only whole amounts fit.
     */
    private int signleFee;
    private String abstain;
    private String advice;
    private String docname;
    private String verify;//处方审核结论
    private int created;//处方时间
    /**
     * Null until setMedicals is called. getMedicals returns that same list object, not a copy.
     */
    private List<Medicals> medicals;
    /**
     * Defaults to false. It is read by isCheck() and written by setCheck(), following boolean bean
     * naming.
     */
    private boolean isCheck;//是否选中


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPackvolume() {
        return packvolume;
    }

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPres_usage() {
        return pres_usage;
    }

    public void setPres_usage(String pres_usage) {
        this.pres_usage = pres_usage;
    }

    public int getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(int totle_num) {
        this.totle_num = totle_num;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getSignle_num() {
        return signle_num;
    }

    public void setSignle_num(int signle_num) {
        this.signle_num = signle_num;
    }

    public void setPackvolume(String packvolume) {
        this.packvolume = packvolume;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getSignleFee() {
        return signleFee;
    }

    public void setSignleFee(int signleFee) {
        this.signleFee = signleFee;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
