/*
 * Holds one user's profile, including doctor settings, fees, counters, QR codes and uploaded
 * images, as a mutable bean that can be serialized. Every field except serialVersionUID has a
 * plain getter and setter. No method reads another field, so setters can be called in any order
 * and nothing is checked or converted. Sign-in token data sits in the inner Identity object,
 * reached through getIdentity. The four image lists and proportion_list start empty, while the
 * other reference fields start null.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfoModel implements Serializable {
	/**
	 * The explicit ID keeps Java serialization from deriving one from the class shape, so adding a
	 * field still lets older serialized data load, with the new field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	private int extension_expire_time;//"extension_expire_time":15
	private int doctor_type;//"doctor_type":0,//  0有资格认证 1新用户诊视连接 2 本体论坛
	private String sub_exam_day;//"sub_exam_day":"",//有资格认证  下次认证日期
	/**
	 * Several honours travel as one comma-joined string, such as "1,2". Nothing here splits it, so
	 * callers must parse it themselves.
	 */
	private String honor_tag;//"honor_tag":"1,2",//有资格认证  获取荣誉
	private int auth_item;//"auth_item":"",//有资格认证  1初申请  2考试 3 复核
	/**
	 * Null on a new instance until setIdentity is called, so callers must null-check before
	 * reading the token.
	 */
	private Identity identity;
	private String id_card_code;//"id_card_code":"",
	private int uid;//"uid":"",
	private String userid;//"userid":"",
	private String name;//"name":"",
	private String mobile;//"mobile":"",
	private String hospital;//"hospital":"",
	private String department;//"department":"",
	private String ptitle;//"ptitle":"",
	/**
	 * Starts as an empty list rather than null, so a new instance returns a list of size 0 until
	 * the setter replaces it. The same holds for license_img, certificate_img and other_img.
	 */
	private List<UploadModel> id_card=new ArrayList<UploadModel>();//"id_card":[{"id":"","url":""}],
	private List<UploadModel> license_img=new ArrayList<UploadModel>();//"license_img":[{"id":"","url":""}],
	private List<UploadModel> certificate_img=new ArrayList<UploadModel>();//"certificate_img":[{"id":"","url":""}]
	private int pre_psw_status;//"pre_psw_status":""
	private List<UploadModel> other_img=new ArrayList<UploadModel>();
	private String my_qrcode;//"my_qrcode":"", //可直接展示
	private String scan_qrcode;//"scan_qrcode":"",
	private String doctor_qrcode_url;//"doctor_qrcode_url":"",
	private String doctor_desc;//"doctor_desc":"",
	/**
	 * Unlike the lists, this array has no initializer, so getTag returns null on a new instance,
	 * not an empty array.
	 */
	private String[] tag;// "tag":["2300AD心脏疾病治疗"],
	private String greeting;// "greeting":"病情说明：1、填写患者的相关疾病史信息 2、上传患者的体检报告、病理检查结果单等 3、将患者的家庭情况告知我，以便于让我们更好的了解您的患者",
	private String work_publish;// "work_publish":"病情说明：1、填写患者的相关疾病史信息 2、上传患者的体检报告、病理检查结果单等 3、将患者的家庭情况告知我，以便于让我们更好的了解您的患者",
	private int service_flag;//"service_flag":1,
	private int fee;//"fee":"",
	private int dial_flag;//"dial_flag":"",
	private int dial_fee;//"dial_fee":"",
	private int dial_num;
	private int clinic_flag;//"clinic_flag":"",
	private int clinic_fee;//"clinic_fee":"",
	private int clinic_discount;//"clinic_discount":"",
	private int status;//"status":"",//医生状态 0 未审核 1已审核 2已拒绝
	private String im_token;//"im_token":"",
	private String avatar;//"avatar":"",
	private int prescription_psw;//"prescription_psw":0//是否设置了处方单密码
	private String j_id;//"j_id":"",
	private String sde;//'sde': 'xxxx',
	private int free_consult_flag;//'free_consult_flag': 1,
	private int duty_count;//"duty_count":1,
	private int prescription_count;//"prescription_count":1,
	private int proportion;
	private int tk_fee;//"tk_fee":1,
	private int tk_dial_fee;//"tk_dial_fee":1,
	private int tk_flag;//"tk_flag":1,
	private int unduty_count;//"unduty_count": 1,
	private int followup_count;//"followup_count": 1,
	private int evaluate_count;//"evaluate_count": 1,
	private String ywx_openid;//"ywx_openid": "xxxx"
	private int unpush_message;//"unpush_message": 2
	/**
	 * Despite the quoted sample, the field is an int, so only the numeric code is kept.
	 */
	private int type;//"type":"用户类型:1=普通用户而；2=医生"
	private int acount_state;//"acount_state"
	private int withdraw_state;//"withdraw_state"
	private String zhiliao_stamp;//"zhiliao_stamp":"与天一共永不老去，这是我们的约定。",
	private int visit_status;//"visit_status":1,//是否有出诊标答签入状态  0是否 1是
	/**
	 * Starts at -1 rather than Java's default 0, so a new instance reports -1 until something
	 * writes a value. A check for 0 does not match an unset object.
	 */
	private int follow_sheet_days=-1;//医生随访量表仅针对普通随访
	private int greeting_flag;
	private String greeting_voice;
	private int greeting_voice_length;
	/**
	 * Kept as a String even though its codes are numbers, so callers compare with "0", "1" or "2"
	 * using equals, not with an int.
	 */
	private String private_type;//私信拨打类型 0不支持私信 1 仅支持私信 2 私信和电话
	/**
	 * Starts empty like the image lists. It holds strings separately from the single int
	 * proportion field, and nothing here keeps the two in step.
	 */
	private List<String> proportion_list = new ArrayList<String>();//既往分账

	public int getExtension_expire_time() {
		return extension_expire_time;
	}

	public void setExtension_expire_time(int extension_expire_time) {
		this.extension_expire_time = extension_expire_time;
	}

	public int getDoctor_type() {
		return doctor_type;
	}

	public void setDoctor_type(int doctor_type) {
		this.doctor_type = doctor_type;
	}

	public String getSub_exam_day() {
		return sub_exam_day;
	}

	public void setSub_exam_day(String sub_exam_day) {
		this.sub_exam_day = sub_exam_day;
	}

	public String getHonor_tag() {
		return honor_tag;
	}

	public void setHonor_tag(String honor_tag) {
		this.honor_tag = honor_tag;
	}

	public int getAuth_item() {
		return auth_item;
	}

	public void setAuth_item(int auth_item) {
		this.auth_item = auth_item;
	}

	public Identity getIdentity() {
		return identity;
	}

	public void setIdentity(Identity identity) {
		this.identity = identity;
	}

	public String getId_card_code() {
		return id_card_code;
	}

	public void setId_card_code(String id_card_code) {
		this.id_card_code = id_card_code;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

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

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
	 * model.
	 */
	public List<UploadModel> getId_card() {
		return id_card;
	}

	/**
	 * Stores the caller's list reference as given. Later changes by the caller show up here, and
	 * passing null replaces the empty default with null.
	 */
	public void setId_card(List<UploadModel> id_card) {
		this.id_card = id_card;
	}

	public List<UploadModel> getLicense_img() {
		return license_img;
	}

	public void setLicense_img(List<UploadModel> license_img) {
		this.license_img = license_img;
	}

	public List<UploadModel> getCertificate_img() {
		return certificate_img;
	}

	public void setCertificate_img(List<UploadModel> certificate_img) {
		this.certificate_img = certificate_img;
	}

	public int getPre_psw_status() {
		return pre_psw_status;
	}

	public void setPre_psw_status(int pre_psw_status) {
		this.pre_psw_status = pre_psw_status;
	}

	public List<UploadModel> getOther_img() {
		return other_img;
	}

	public void setOther_img(List<UploadModel> other_img) {
		this.other_img = other_img;
	}

	public String getMy_qrcode() {
		return my_qrcode;
	}

	public void setMy_qrcode(String my_qrcode) {
		this.my_qrcode = my_qrcode;
	}

	public String getScan_qrcode() {
		return scan_qrcode;
	}

	public void setScan_qrcode(String scan_qrcode) {
		this.scan_qrcode = scan_qrcode;
	}

	public String getDoctor_qrcode_url() {
		return doctor_qrcode_url;
	}

	public void setDoctor_qrcode_url(String doctor_qrcode_url) {
		this.doctor_qrcode_url = doctor_qrcode_url;
	}

	/**
	 * Returns the array itself, which may be null, and writing into its slots changes this model.
	 */
	public String[] getTag() {
		return tag;
	}

	public void setTag(String[] tag) {
		this.tag = tag;
	}

	public String getDoctor_desc() {
		return doctor_desc;
	}

	public void setDoctor_desc(String doctor_desc) {
		this.doctor_desc = doctor_desc;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getWork_publish() {
		return work_publish;
	}

	public void setWork_publish(String work_publish) {
		this.work_publish = work_publish;
	}

	public int getService_flag() {
		return service_flag;
	}

	public void setService_flag(int service_flag) {
		this.service_flag = service_flag;
	}

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getDial_flag() {
		return dial_flag;
	}

	public void setDial_flag(int dial_flag) {
		this.dial_flag = dial_flag;
	}

	public int getDial_fee() {
		return dial_fee;
	}

	public void setDial_fee(int dial_fee) {
		this.dial_fee = dial_fee;
	}

	public int getDial_num() {
		return dial_num;
	}

	public void setDial_num(int dial_num) {
		this.dial_num = dial_num;
	}

	public int getClinic_flag() {
		return clinic_flag;
	}

	public void setClinic_flag(int clinic_flag) {
		this.clinic_flag = clinic_flag;
	}

	public int getClinic_fee() {
		return clinic_fee;
	}

	public void setClinic_fee(int clinic_fee) {
		this.clinic_fee = clinic_fee;
	}

	public int getClinic_discount() {
		return clinic_discount;
	}

	public void setClinic_discount(int clinic_discount) {
		this.clinic_discount = clinic_discount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIm_token() {
		return im_token;
	}

	public void setIm_token(String im_token) {
		this.im_token = im_token;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getPrescription_psw() {
		return prescription_psw;
	}

	public void setPrescription_psw(int prescription_psw) {
		this.prescription_psw = prescription_psw;
	}

	public String getJ_id() {
		return j_id;
	}

	public void setJ_id(String j_id) {
		this.j_id = j_id;
	}

	public String getSde() {
		return sde;
	}

	public void setSde(String sde) {
		this.sde = sde;
	}

	public int getFree_consult_flag() {
		return free_consult_flag;
	}

	public void setFree_consult_flag(int free_consult_flag) {
		this.free_consult_flag = free_consult_flag;
	}

	public int getDuty_count() {
		return duty_count;
	}

	public void setDuty_count(int duty_count) {
		this.duty_count = duty_count;
	}

	public int getPrescription_count() {
		return prescription_count;
	}

	public void setPrescription_count(int prescription_count) {
		this.prescription_count = prescription_count;
	}

	public int getProportion() {
		return proportion;
	}

	public void setProportion(int proportion) {
		this.proportion = proportion;
	}

	public int getTk_fee() {
		return tk_fee;
	}

	public void setTk_fee(int tk_fee) {
		this.tk_fee = tk_fee;
	}

	public int getTk_dial_fee() {
		return tk_dial_fee;
	}

	public void setTk_dial_fee(int tk_dial_fee) {
		this.tk_dial_fee = tk_dial_fee;
	}

	public int getTk_flag() {
		return tk_flag;
	}

	public void setTk_flag(int tk_flag) {
		this.tk_flag = tk_flag;
	}

	public int getUnduty_count() {
		return unduty_count;
	}

	public void setUnduty_count(int unduty_count) {
		this.unduty_count = unduty_count;
	}

	public int getFollowup_count() {
		return followup_count;
	}

	public void setFollowup_count(int followup_count) {
		this.followup_count = followup_count;
	}

	public int getEvaluate_count() {
		return evaluate_count;
	}

	public void setEvaluate_count(int evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

	public String getYwx_openid() {
		return ywx_openid;
	}

	public void setYwx_openid(String ywx_openid) {
		this.ywx_openid = ywx_openid;
	}

	public int getUnpush_message() {
		return unpush_message;
	}

	public void setUnpush_message(int unpush_message) {
		this.unpush_message = unpush_message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAcount_state() {
		return acount_state;
	}

	public void setAcount_state(int acount_state) {
		this.acount_state = acount_state;
	}

	public int getWithdraw_state() {
		return withdraw_state;
	}

	public void setWithdraw_state(int withdraw_state) {
		this.withdraw_state = withdraw_state;
	}

	public String getZhiliao_stamp() {
		return zhiliao_stamp;
	}

	public void setZhiliao_stamp(String zhiliao_stamp) {
		this.zhiliao_stamp = zhiliao_stamp;
	}

	public int getVisit_status() {
		return visit_status;
	}

	public void setVisit_status(int visit_status) {
		this.visit_status = visit_status;
	}

	/**
	 * May return -1 when no value was ever set, as the field initializer shows.
	 */
	public int getFollow_sheet_days() {
		return follow_sheet_days;
	}

	public void setFollow_sheet_days(int follow_sheet_days) {
		this.follow_sheet_days = follow_sheet_days;
	}

	public int getGreeting_flag() {
		return greeting_flag;
	}

	public void setGreeting_flag(int greeting_flag) {
		this.greeting_flag = greeting_flag;
	}

	public String getGreeting_voice() {
    	return greeting_voice;
    }

	public void setGreeting_voice(String greeting_voice) {
    	this.greeting_voice = greeting_voice;
    }

	public int getGreeting_voice_length() {
    	return greeting_voice_length;
    }

	public void setGreeting_voice_length(int greeting_voice_length) {
    	this.greeting_voice_length = greeting_voice_length;
    }

	/**
	 * The only constructor. Creating an object runs the field initializers, which give four empty
	 * image lists, an empty proportion_list and follow_sheet_days of -1.
	 */
	public UserInfoModel() {
		super();
	}

	public String getPrivate_type() {
		return private_type;
	}

	public void setPrivate_type(String private_type) {
		this.private_type = private_type;
	}

	/**
	 * Returns the live list, so changes made by the caller go into this model.
	 */
	public List<String> getProportion_list() {
		return proportion_list;
	}

	/**
	 * Keeps the reference as given with no copy. Null is accepted and is then returned by the
	 * getter.
	 */
	public void setProportion_list(List<String> proportion_list) {
		this.proportion_list = proportion_list;
	}

	/**
	 * A non-static inner class, so each Identity needs an enclosing UserInfoModel to be created,
	 * for example model.new Identity(). Serializing an Identity also writes that enclosing model
	 * through its hidden outer reference.
	 */
	public class Identity implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Null until setToken is called. No method here checks or refreshes it.
		 */
		private String token;
		/**
		 * Stored exactly as received. Nothing here compares it with the clock or works out an
		 * expiry time.
		 */
		private int expires_in;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public int getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(int expires_in) {
			this.expires_in = expires_in;
		}

	}
}
