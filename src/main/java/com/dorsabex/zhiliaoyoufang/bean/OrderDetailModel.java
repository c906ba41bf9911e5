/*
 * Gathers what is shown about one order and its prescription: ids, patient details, diagnosis and
 * usage text, doctor and pharmacist stamps, the drug list, the fee breakdown, delivery choice and
 * address, supplier, latest delivery status and share data. Every member is a field with a plain
 * getter and setter, so nothing is computed or checked here. The nested static classes group the
 * supplier, the delivery address and the last delivery status; each is Serializable like the outer
 * class.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order / prescription detail (tmp-his-info, order-info and the data of a face-consultation
 * order reply). Fees are in fen; created and pay_time in epoch seconds. drugUsage and signleUsage
 * are "|"-separated. status -2 marks a voided order.
 */
public class OrderDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * An id of its own, alongside order_id, order_no and consultation_id; all four are stored as
     * given and none is derived from another.
     */
    private int prescripiton_id;
    private int order_id;
    private String order_no;
    private int consultation_id;
    /**
     * Text, unlike the int pid of PatientInfoModel and PatientDatabaseModel, so matching them
     * needs Integer.parseInt, which throws NumberFormatException on empty or non-numeric text.
     */
    private String pid;
    private String uniqueId;
    /**
     * state, with its display text state_name, is a separate code from status; the voided mark -2
     * is read from status, not from state.
     */
    private int state;
    private String state_name;
    private int status;
    private String tag_v2;
    private String nickname;
    private int gender;
    private String age;
    private String mobile;
    private String diagnose;
    private String dialectial;
    /**
     * Several entries joined by "|". Split it with split("\\|"): split takes a regex, and a bare
     * "|" matches the empty string, so "a|b".split("|") gives a, |, b instead of a, b.
     */
    private String drugUsage;
    /**
     * Joined by "|" like drugUsage and split the same way.
     */
    private String signleUsage;
    private String pres_usage;
    private String abstain;
    private String advice;
    private String docname;
    private String verify;
    private String physician_stamp;
    private String pharmacist_stamp;
    /**
     * Epoch seconds held in an int. Multiply by 1000L for milliseconds, because created * 1000 is
     * computed in int and overflows: 1600000000 * 1000 wraps to a wrong value.
     */
    private int created;
    /**
     * Same unit and the same overflow rule as created; 0 when never set.
     */
    private int pay_time;
    /**
     * The setter stores the given list and the getter returns that same list, so a change made
     * through either reference shows in the other; null when never set.
     */
    private List<Medicals> medicals;
    /**
     * This and every other *_fee int below are amounts in fen, so 1234 means 12.34 yuan. Divide by
     * 100.0, not 100, or integer division drops the fraction and gives 12.
     */
    private int consultation_fee;
    private int service_fee;
    private int add_fee;
    private int express_fee;
    private int discount_fee;
    /**
     * Text kept apart from allowance_fee; neither is derived from the other here.
     */
    private String allowance;
    private int allowance_fee;
    private int define_fee;
    /**
     * Given as a whole, not summed here from consultation_fee, service_fee, add_fee, express_fee
     * and the other fees, and no check ties it to them.
     */
    private int total_fee;
    /**
     * Stored next to total_fee, with no rule here linking the two.
     */
    private int show_fee;
    private String open_user_define_money;
    private String user_define_money_title;
    /**
     * plaster, supplier, user_address, last_status and share are object references that stay null
     * until set, so check them before reading their fields.
     */
    private Plaster plaster;
    private int express_stype;
    private SupplierInfo supplier;
    private UserAddress user_address;
    private LastStatus last_status;
    private Share share;

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag_v2() {
        return tag_v2;
    }

    public void setTag_v2(String tag_v2) {
        this.tag_v2 = tag_v2;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getSignleUsage() {
        return signleUsage;
    }

    public void setSignleUsage(String signleUsage) {
        this.signleUsage = signleUsage;
    }

    public String getPres_usage() {
        return pres_usage;
    }

    public void setPres_usage(String pres_usage) {
        this.pres_usage = pres_usage;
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

    public String getPhysician_stamp() {
        return physician_stamp;
    }

    public void setPhysician_stamp(String physician_stamp) {
        this.physician_stamp = physician_stamp;
    }

    public String getPharmacist_stamp() {
        return pharmacist_stamp;
    }

    public void setPharmacist_stamp(String pharmacist_stamp) {
        this.pharmacist_stamp = pharmacist_stamp;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getPay_time() {
        return pay_time;
    }

    public void setPay_time(int pay_time) {
        this.pay_time = pay_time;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }

    public int getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(int consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public int getService_fee() {
        return service_fee;
    }

    public void setService_fee(int service_fee) {
        this.service_fee = service_fee;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(int express_fee) {
        this.express_fee = express_fee;
    }

    public int getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(int discount_fee) {
        this.discount_fee = discount_fee;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public int getAllowance_fee() {
        return allowance_fee;
    }

    public void setAllowance_fee(int allowance_fee) {
        this.allowance_fee = allowance_fee;
    }

    public int getDefine_fee() {
        return define_fee;
    }

    public void setDefine_fee(int define_fee) {
        this.define_fee = define_fee;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public int getShow_fee() {
        return show_fee;
    }

    public void setShow_fee(int show_fee) {
        this.show_fee = show_fee;
    }

    public String getOpen_user_define_money() {
        return open_user_define_money;
    }

    public void setOpen_user_define_money(String open_user_define_money) {
        this.open_user_define_money = open_user_define_money;
    }

    public String getUser_define_money_title() {
        return user_define_money_title;
    }

    public void setUser_define_money_title(String user_define_money_title) {
        this.user_define_money_title = user_define_money_title;
    }

    public Plaster getPlaster() {
        return plaster;
    }

    public void setPlaster(Plaster plaster) {
        this.plaster = plaster;
    }

    public int getExpress_stype() {
        return express_stype;
    }

    public void setExpress_stype(int express_stype) {
        this.express_stype = express_stype;
    }

    public SupplierInfo getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierInfo supplier) {
        this.supplier = supplier;
    }

    public UserAddress getUser_address() {
        return user_address;
    }

    public void setUser_address(UserAddress user_address) {
        this.user_address = user_address;
    }

    public LastStatus getLast_status() {
        return last_status;
    }

    public void setLast_status(LastStatus last_status) {
        this.last_status = last_status;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * The supplier (pharmacy) of the order; mechanism_state 1 marks an institution pharmacy.
     */
    public static class SupplierInfo implements Serializable {

        private static final long serialVersionUID = 1L;
        private String name;
        private String address;
        private String mobile;
        /**
         * Only 1 marks an institution pharmacy, so the 0 of a never-set field reads as not one.
         */
        private int mechanism_state;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getMechanism_state() {
            return mechanism_state;
        }

        public void setMechanism_state(int mechanism_state) {
            this.mechanism_state = mechanism_state;
        }
    }

    /**
     * Delivery address, or the buyer's contact for self pick-up.
     */
    public static class UserAddress implements Serializable {

        private static final long serialVersionUID = 1L;
        private String name;
        private String mobile;
        /**
         * One string for the whole address; nothing here splits it into parts.
         */
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * The latest delivery status and its time as text.
     */
    public static class LastStatus implements Serializable {

        private static final long serialVersionUID = 1L;
        private String content;
        /**
         * Display text rather than epoch seconds like created and pay_time in the outer class, so
         * it is shown as given and never converted.
         */
        private String time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
