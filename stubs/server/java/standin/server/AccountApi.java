/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: accounts. SMS code,
 * sign-in of doctors and assistants, registration, the signed-in doctor's info (with the dashboard's counts), an
 * assistant's doctors and acting for one of them, sign-out. Replies are the app's UserInfoModel / DoctorModel JSON.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccountApi {
    private final Store store;
    private final Sms sms;

    AccountApi(Server server) {
        store = server.store;
        sms = server.sms;
        server.post("/app/user/get-code", this::getCode).open();
        server.post("/app/user/login", this::login).open().encrypted();
        server.post("/app/user/register", this::register).open();
        server.post("/app/v2/user/user-info", this::userInfo);
        server.post("/app/user/logout", this::logout);
        server.post("/app/assistant/doctor-list", this::doctorList).encrypted();
        server.post("/app/assistant/doctor-info", this::doctorInfo).encrypted();
    }

    /** The doctor as the app's UserInfoModel: the stored record without the password, plus identity and im_token. */
    public static JSONObject userInfo(JSONObject doctor, Store.Session session) {
        JSONObject info = new JSONObject(true);
        info.putAll(doctor);
        info.remove("password");
        JSONObject identity = new JSONObject(true);
        identity.put("token", session.token);
        identity.put("expires_in", session.expiresIn());
        info.put("identity", identity);
        info.put("im_token", session.imToken);
        return info;
    }

    /**
     * userInfo with the counters of the home dashboard and the patient tabs, counted from the stored records:
     * checked-in and following patients, prescriptions (as prescription-sum counts them), follow-up sheets
     * and evaluations.
     */
    private JSONObject countedInfo(JSONObject doctor, Store.Session session) {
        String docid = doctor.getString("userid");
        JSONObject info = userInfo(doctor, session);
        info.put("duty_count", PatientApi.patientCount(store, docid, 1));
        info.put("unduty_count", PatientApi.patientCount(store, docid, 0));
        int prescriptions = 0;
        for (JSONObject order : store.findAll("orders", "docid", docid)) {
            if (OrderApi.isPrescribed(order)) {
                prescriptions++;
            }
        }
        info.put("prescription_count", prescriptions);
        info.put("followup_count", store.findAll("followup_sheets", "docid", docid).size());
        info.put("evaluate_count", store.findAll("appraises", "docid", docid).size());
        return info;
    }

    /** The doctor as the app's DoctorModel. */
    public static JSONObject doctorModel(JSONObject doctor) {
        JSONObject model = new JSONObject(true);
        model.put("docid", doctor.getString("userid"));
        model.put("name", doctor.getString("name"));
        model.put("avatar", doctor.getString("avatar"));
        model.put("hospital", doctor.getString("hospital"));
        model.put("mobile", doctor.getString("mobile"));
        model.put("ptitle", doctor.getString("ptitle"));
        return model;
    }

    private Object getCode(Req req) {
        sms.send(req.need("mobile"));
        return 1;
    }

    /** mobile, password or code, login_type "1" doctor / "2" assistant. */
    private Object login(Req req) {
        String mobile = req.need("mobile");
        String loginType = req.need("login_type");
        String password = req.param("password");
        String code = req.param("code");
        boolean byPassword = password != null && !password.isEmpty();
        if (!byPassword && (code == null || code.isEmpty())) {
            throw new Req.Refusal("请输入密码或验证码");
        }
        String kind;
        if ("1".equals(loginType)) {
            kind = "doctors";
        } else if ("2".equals(loginType)) {
            kind = "assistants";
        } else {
            throw new Req.Refusal("登录类型错误");
        }
        JSONObject account = store.find(kind, "mobile", mobile);
        if (account == null) {
            throw new Req.Refusal("该手机号未注册");
        }
        if (byPassword) {
            if (!password.equals(account.getString("password"))) {
                throw new Req.Refusal("密码错误");
            }
        } else if (!sms.use(mobile, code)) {
            throw new Req.Refusal("验证码错误");
        }
        if (kind.equals("doctors")) {
            return countedInfo(account, store.signIn(account.getString("userid"), null));
        }
        JSONArray doctors = new JSONArray();
        for (JSONObject doctor : doctorsOf(account)) {
            doctors.add(doctorModel(doctor));
        }
        JSONObject data = new JSONObject(true);
        data.put("token", store.signIn(null, account.getString("assistant_id")).token);
        data.put("doctor", doctors);
        return data;
    }

    /** name, job_title, department, hospital, mobile, code: a new doctor, not verified, signed in. */
    private Object register(Req req) {
        String name = req.need("name");
        String jobTitle = req.need("job_title");
        String department = req.need("department");
        String hospital = req.need("hospital");
        String mobile = req.need("mobile");
        String code = req.need("code");
        if (store.find("doctors", "mobile", mobile) != null) {
            throw new Req.Refusal("该手机号已注册");
        }
        if (!sms.use(mobile, code)) {
            throw new Req.Refusal("验证码错误");
        }
        JSONObject doctor = new JSONObject(true);
        doctor.put("userid", String.valueOf(store.nextId("doctors", "userid")));
        doctor.put("uid", store.nextId("doctors", "uid"));
        doctor.put("name", name);
        doctor.put("mobile", mobile);
        doctor.put("hospital", hospital);
        doctor.put("department", department);
        doctor.put("ptitle", jobTitle);
        doctor.put("status", 1);
        doctor.put("avatar", "");
        store.add("doctors", doctor);
        return countedInfo(doctor, store.signIn(doctor.getString("userid"), null));
    }

    private Object userInfo(Req req) {
        return countedInfo(req.doctor(), req.session());
    }

    private Object logout(Req req) {
        store.signOut(req.session().token);
        return 1;
    }

    /** page, pageSize: the doctors the signed-in assistant works for. */
    private Object doctorList(Req req) {
        List<JSONObject> doctors = doctorsOf(assistant(req));
        int page = Math.max(1, req.intParam("page", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, doctors.size()); i++) {
            list.add(doctorModel(doctors.get(i)));
        }
        return list;
    }

    /** The doctor chosen by the assistant (sent as docid), with a token for acting for that doctor. */
    private Object doctorInfo(Req req) {
        JSONObject assistant = assistant(req);
        String docid = req.need("docid");
        for (JSONObject doctor : doctorsOf(assistant)) {
            if (docid.equals(doctor.getString("userid"))) {
                return countedInfo(doctor, store.signIn(docid, assistant.getString("assistant_id")));
            }
        }
        throw new Req.Refusal("您不是该医生的助理");
    }

    private JSONObject assistant(Req req) {
        String assistantId = req.session().assistantId;
        JSONObject assistant = assistantId == null ? null : store.find("assistants", "assistant_id", assistantId);
        if (assistant == null) {
            throw new Req.Refusal("请使用助理账号登录");
        }
        return assistant;
    }

    /** The doctors of the assistant's docids. */
    private List<JSONObject> doctorsOf(JSONObject assistant) {
        List<JSONObject> doctors = new ArrayList<>();
        JSONArray docids = assistant.getJSONArray("docids");
        for (int i = 0; docids != null && i < docids.size(); i++) {
            JSONObject doctor = store.find("doctors", "userid", docids.getString(i));
            if (doctor != null) {
                doctors.add(doctor);
            }
        }
        return doctors;
    }
}
