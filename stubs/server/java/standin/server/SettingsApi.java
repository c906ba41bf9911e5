/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the signed-in doctor's
 * settings. Account security (login password by SMS code, account cancellation, the prescription service password,
 * push switch) and service settings (greeting text, switch and voice; consultation, phone and clinic fees; free
 * consultation; follow-up days; drug service-fee proportion), plus the clinic's TCM project list and the
 * patient-export request. Settings are fields of the doctor record, as the app's UserInfoModel reads them; fees
 * are set in yuan and kept in fen. The service password itself is kept apart, in kind "service_passwords"
 * {docid, password}, so that it never shows in a reply.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SettingsApi {
    private final Store store;
    private final Sms sms;
    private final Uploads uploads;

    SettingsApi(Server server) {
        store = server.store;
        sms = server.sms;
        uploads = server.uploads;
        server.post("/app/user/set-login-psw", this::setLoginPsw);
        server.post("/app/user/get-cancel-code", this::getCancelCode);
        server.post("/app/user/cancel", this::cancel);
        server.post("/app/user/set-psw", this::setPsw);
        server.post("/app/user/unpush-message", this::unpushMessage);
        server.post("/app/user/edit-greeting", this::editGreeting);
        server.post("/app/user/set-greeting", this::setGreeting);
        server.post("/app/user/add-greeting-voice", this::addGreetingVoice);
        server.post("/app/user/del-voice", this::delVoice);
        server.post("/app/user/set-service-fee", this::setServiceFee);
        server.post("/app/user/set-dial-fee", this::setDialFee);
        server.post("/app/user/set-clinic-fee", this::setClinicFee);
        server.post("/app/user/set-free-consult", this::setFreeConsult);
        server.post("/app/user/set-fs-days", this::setFsDays);
        server.post("/app/user/set-proportion", this::setProportion);
        server.post("/app/patient/get-tcm-project", this::tcmProjects);
        server.post("/app/patient/export", this::exportPatients);
    }

    /** mobile, code (from get-code), password, second_password: the doctor's new login password. */
    private Object setLoginPsw(Req req) {
        JSONObject doctor = req.doctor();
        String code = req.need("code");
        String password = req.need("password");
        if (!password.equals(req.param("second_password"))) {
            throw new Req.Refusal("两次输入密码不一致");
        }
        if (!sms.use(doctor.getString("mobile"), code)) {
            throw new Req.Refusal("验证码错误");
        }
        doctor.put("password", password);
        return 1;
    }

    /** name, id_card: when they are the doctor's, an SMS code goes to the doctor's mobile. */
    private Object getCancelCode(Req req) {
        JSONObject doctor = req.doctor();
        checkIdentity(doctor, req.need("name"), req.need("id_card"));
        sms.send(doctor.getString("mobile"));
        return 1;
    }

    /** name, id_card, code (from get-cancel-code): the doctor's account goes and this sign-in ends. */
    private Object cancel(Req req) {
        JSONObject doctor = req.doctor();
        checkIdentity(doctor, req.need("name"), req.need("id_card"));
        if (!sms.use(doctor.getString("mobile"), req.need("code"))) {
            throw new Req.Refusal("验证码错误");
        }
        store.remove("doctors", doctor);
        JSONObject servicePassword = store.find("service_passwords", "docid", doctor.getString("userid"));
        if (servicePassword != null) {
            store.remove("service_passwords", servicePassword);
        }
        store.signOut(req.session().token);
        return 1;
    }

    private static void checkIdentity(JSONObject doctor, String name, String idCard) {
        if (!name.equals(doctor.getString("name")) || !idCard.equalsIgnoreCase(doctor.getString("id_card_code"))) {
            throw new Req.Refusal("姓名或身份证号不正确");
        }
    }

    /**
     * new_psw, confim_psw: the prescription service password. Once one is set, changing it takes id_card, the last
     * 6 characters of the doctor's ID card number.
     */
    private Object setPsw(Req req) {
        JSONObject doctor = req.doctor();
        String docid = doctor.getString("userid");
        String password = req.need("new_psw");
        if (!password.equals(req.param("confim_psw"))) {
            throw new Req.Refusal("密码输入不一致");
        }
        JSONObject servicePassword = store.find("service_passwords", "docid", docid);
        String idCard = req.param("id_card");
        if (idCard != null) {
            String code = doctor.getString("id_card_code");
            if (code == null || code.length() < 6 || !code.substring(code.length() - 6).equalsIgnoreCase(idCard)) {
                throw new Req.Refusal("身份证号后6位不正确");
            }
        } else if (servicePassword != null) {
            throw new Req.Refusal("已设置服务密码，重置请输入身份证后6位");
        }
        if (servicePassword == null) {
            servicePassword = new JSONObject(true);
            servicePassword.put("docid", docid);
            store.add("service_passwords", servicePassword);
        }
        servicePassword.put("password", password);
        doctor.put("prescription_psw", 1);
        return 1;
    }

    /** stype: 1 stops push messages, 0 allows them. */
    private Object unpushMessage(Req req) {
        req.doctor().put("unpush_message", needInt(req, "stype"));
        return 1;
    }

    /** greeting: the text greeting sent to patients ("" clears it). */
    private Object editGreeting(Req req) {
        String greeting = req.param("greeting");
        req.doctor().put("greeting", greeting == null ? "" : greeting);
        return 1;
    }

    /** greeting_flag: 1 the greeting is on, 0 off. */
    private Object setGreeting(Req req) {
        req.doctor().put("greeting_flag", needInt(req, "greeting_flag"));
        return 1;
    }

    /** uploadpath + the recording as the file part of that name, length (s): the voice greeting. */
    private Object addGreetingVoice(Req req) throws Exception {
        JSONObject doctor = req.doctor();
        int length = needInt(req, "length");
        JSONObject upload = uploads.save(req, req.need("uploadpath"));
        doctor.put("greeting_voice", upload.getString("url"));
        doctor.put("greeting_voice_length", length);
        JSONObject data = new JSONObject(true);
        data.put("greeting_voice", upload.getString("url"));
        return data;
    }

    private Object delVoice(Req req) {
        JSONObject doctor = req.doctor();
        doctor.put("greeting_voice", "");
        doctor.put("greeting_voice_length", 0);
        return 1;
    }

    /** service_fee (yuan): the consultation fee, kept in fen as UserInfoModel.fee. */
    private Object setServiceFee(Req req) {
        req.doctor().put("fee", needInt(req, "service_fee") * 100);
        return 1;
    }

    /** dial_fee (yuan): the phone consultation fee, kept in fen. */
    private Object setDialFee(Req req) {
        req.doctor().put("dial_fee", needInt(req, "dial_fee") * 100);
        return 1;
    }

    /** clinic_fee (yuan): the clinic visit fee, kept in fen. */
    private Object setClinicFee(Req req) {
        req.doctor().put("clinic_fee", needInt(req, "clinic_fee") * 100);
        return 1;
    }

    /** free_consult_flag: 1 free consultations on, 0 off. */
    private Object setFreeConsult(Req req) {
        req.doctor().put("free_consult_flag", needInt(req, "free_consult_flag"));
        return 1;
    }

    /** follow_sheet_days: days after receipt for the follow-up reminder, -1 none. */
    private Object setFsDays(Req req) {
        req.doctor().put("follow_sheet_days", needInt(req, "follow_sheet_days"));
        return 1;
    }

    /** proportion: the service fee as a percentage of the drug fee, one of the doctor's proportion_list. */
    private Object setProportion(Req req) {
        req.doctor().put("proportion", needInt(req, "proportion"));
        return 1;
    }

    /** The clinic's TCM projects, [TcmProjectModel{project_name, price (fen)}]. */
    private Object tcmProjects(Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject project : store.all("tcm_projects")) {
            JSONObject model = new JSONObject(true);
            model.put("project_name", project.getString("project_name"));
            model.put("price", project.getIntValue("price"));
            list.add(model);
        }
        return list;
    }

    /** email: a request to export the doctor's patients to that address, kept in kind "patient_exports". */
    private Object exportPatients(Req req) {
        JSONObject doctor = req.doctor();
        String email = req.need("email");
        int patients = store.findAll("patients", "docid", doctor.getString("userid")).size();
        JSONObject export = new JSONObject(true);
        export.put("id", store.nextId("patient_exports", "id"));
        export.put("docid", doctor.getString("userid"));
        export.put("email", email);
        export.put("patient_count", patients);
        export.put("created", System.currentTimeMillis() / 1000);
        store.add("patient_exports", export);
        System.out.println("Patient export for doctor " + doctor.getString("userid") + ": " + patients
                + " patients to " + email);
        return 1;
    }

    private static int needInt(Req req, String name) {
        try {
            return Integer.parseInt(req.need(name).trim());
        } catch (NumberFormatException e) {
            throw new Req.Refusal("参数" + name + "错误");
        }
    }
}
