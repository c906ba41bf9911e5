/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the chat side-channel.
 * The chat itself runs in the app's in-process IM stand-in; the server keeps what the app asks of it:
 * - message tokens (kind "msg_tokens"): every message the doctor sends gets {k, t, uid} from im/msg-token (an ask form
 *   from im/consultation), which the app puts into the message's remote extension; a reply marks the patient's
 *   consultation as answered;
 * - the paid chat consultation per patient (kind "consultations", one record per docid + pid): status (0 paid and
 *   open, 1 closed, 2 free follow-up by time or left_count chances), start_time/end_time (epoch s), left_count,
 *   order_count (paid consultations, read as PatientInfoModel.retreat_order_count), fee (fen), replied;
 *   im/refund-dialogue and im/end-dialogue close it. A seeded record with valid_hours and no end_time is taken as
 *   bought when the stand-in starts;
 * - reports (kind "reports") from im/report;
 * - quick replies: groups (kind "quick_reply_groups" {stype, tag}, the platform's) and the doctor's phrases (kind
 *   "quick_replies" {id, doctor_id, stype, note}); replies are the app's WordsDatabaseModel JSON;
 * - the consultation groups of patient/message-list (待接诊, 待开方, 待购药).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImApi {
    static final int OPEN = 0;
    static final int CLOSED = 1;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    ImApi(Server server) {
        store = server.store;
        int now = now();
        for (JSONObject consultation : store.all("consultations")) {
            if (!consultation.containsKey("end_time") && consultation.containsKey("valid_hours")) {
                consultation.put("start_time", now);
                consultation.put("end_time", now + consultation.getIntValue("valid_hours") * 3600);
            }
        }
        server.post("/app/im/msg-token", this::msgToken);
        server.post("/app/im/consultation", this::consultation);
        server.post("/app/im/refund-dialogue", this::refundDialogue);
        server.post("/app/im/end-dialogue", this::endDialogue);
        server.post("/app/im/report", this::report);
        server.post("/app/my/update-quick-replay", this::updateQuickReply);
        server.post("/app/my/del-quick-replay", this::delQuickReply);
        server.post("/app/my/quick-replay-list", this::quickReplyList);
        server.post("/app/patient/message-list", this::messageList);
    }

    /**
     * The chat part of the app's PatientInfoModel for the doctor's patient pid: status, end_time, left_count and
     * retreat_order_count (a patient who never bought a consultation is closed, with no end time).
     */
    public static JSONObject chatState(Store store, String docid, Object pid) {
        JSONObject consultation = consultationOf(store, docid, pid);
        JSONObject state = new JSONObject(true);
        state.put("status", consultation == null ? CLOSED : consultation.getIntValue("status"));
        state.put("end_time", consultation == null ? 0 : consultation.getIntValue("end_time"));
        state.put("left_count", consultation == null ? 0 : consultation.getIntValue("left_count"));
        state.put("retreat_order_count", consultation == null ? 0 : consultation.getIntValue("order_count"));
        return state;
    }

    static JSONObject consultationOf(Store store, String docid, Object pid) {
        for (JSONObject consultation : store.findAll("consultations", "pid", pid)) {
            if (docid.equals(consultation.getString("docid"))) {
                return consultation;
            }
        }
        return null;
    }

    /** The page of list asked for by page (1-based) and pageSize (default 20); past the end, empty. */
    static <T> List<T> page(Req req, List<T> list) {
        int page = Math.max(1, req.intParam("page", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 20));
        int from = Math.min((page - 1) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** pid: a token for one message the doctor sends to the patient; the doctor has now answered. */
    private Object msgToken(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject patient = PatientApi.patient(store, doctor.getString("userid"), req.need("pid"));
        JSONObject consultation = consultationOf(store, doctor.getString("userid"), patient.get("pid"));
        if (consultation != null) {
            consultation.put("replied", true);
        }
        return token(doctor, patient, "msg");
    }

    /** pid: a token for the ask form (问诊单) message sent to the patient. */
    private Object consultation(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject patient = PatientApi.patient(store, doctor.getString("userid"), req.need("pid"));
        JSONObject consultation = consultationOf(store, doctor.getString("userid"), patient.get("pid"));
        if (consultation != null) {
            consultation.put("replied", true);
        }
        return token(doctor, patient, "ask");
    }

    /** pid: the open paid consultation is closed and its fee goes back to the patient. */
    private Object refundDialogue(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject patient = PatientApi.patient(store, doctor.getString("userid"), req.need("pid"));
        JSONObject consultation = consultationOf(store, doctor.getString("userid"), patient.get("pid"));
        if (consultation == null || consultation.getIntValue("status") != OPEN) {
            throw new Req.Refusal("该患者没有可退款的咨询");
        }
        close(consultation);
        consultation.put("order_count", Math.max(0, consultation.getIntValue("order_count") - 1));
        consultation.put("refunded_fee", consultation.getIntValue("refunded_fee") + consultation.getIntValue("fee"));
        return 1;
    }

    /** pid: the consultation ends now; the patient can't start a chat until buying again. */
    private Object endDialogue(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject patient = PatientApi.patient(store, doctor.getString("userid"), req.need("pid"));
        JSONObject consultation = consultationOf(store, doctor.getString("userid"), patient.get("pid"));
        if (consultation == null || consultation.getIntValue("status") == CLOSED) {
            throw new Req.Refusal("本次咨询已结束");
        }
        close(consultation);
        return 1;
    }

    /** content, report_imgs ("img_id|img_id", may be empty): kept as a report; {msg} is shown to the doctor. */
    private Object report(Req req) {
        JSONObject doctor = req.doctor();
        String content = req.need("content");
        if (content.trim().length() < 10) {
            throw new Req.Refusal("请具体描述您遇到的问题（不少于10个字）");
        }
        JSONArray imgs = UploadApi.imageModels(store, req.param("report_imgs"));
        JSONObject report = new JSONObject(true);
        report.put("report_id", store.nextId("reports", "report_id"));
        report.put("docid", doctor.getString("userid"));
        report.put("content", content);
        report.put("imgs", imgs);
        report.put("created", now());
        store.add("reports", report);
        JSONObject data = new JSONObject(true);
        data.put("msg", "举报已提交（编号" + report.getIntValue("report_id") + "），我们会尽快核实处理");
        return data;
    }

    /** [id], note, stype: the doctor's phrase with id is changed, without id a new one is added to group stype. */
    private Object updateQuickReply(Req req) {
        JSONObject doctor = req.doctor();
        String note = req.need("note");
        JSONObject group = store.find("quick_reply_groups", "stype", req.need("stype"));
        if (group == null) {
            throw new Req.Refusal("快捷回复分组不存在");
        }
        int doctorId = doctor.getIntValue("userid");
        String id = req.param("id");
        JSONObject reply;
        if (id == null || id.isEmpty() || "0".equals(id)) {
            reply = new JSONObject(true);
            reply.put("id", store.nextId("quick_replies", "id"));
            reply.put("doctor_id", doctorId);
            store.add("quick_replies", reply);
        } else {
            reply = store.find("quick_replies", "id", id);
            if (reply == null || reply.getIntValue("doctor_id") != doctorId) {
                throw new Req.Refusal("该快捷回复不存在");
            }
        }
        reply.put("stype", group.getIntValue("stype"));
        reply.put("note", note);
        return wordsModel(reply);
    }

    /** id: the doctor's phrase is removed. */
    private Object delQuickReply(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject reply = store.find("quick_replies", "id", req.need("id"));
        if (reply == null || reply.getIntValue("doctor_id") != doctor.getIntValue("userid")) {
            throw new Req.Refusal("该快捷回复不存在");
        }
        store.remove("quick_replies", reply);
        return 1;
    }

    /**
     * The rows of the app's local words database: each group as {stype, tag, doctor_id -1} (the database's mark of a
     * group row), then the doctor's phrases {id, note, stype, tag, doctor_id}.
     */
    private Object quickReplyList(Req req) {
        JSONObject doctor = req.doctor();
        JSONArray rows = new JSONArray();
        for (JSONObject group : store.all("quick_reply_groups")) {
            JSONObject row = new JSONObject(true);
            row.put("stype", group.getIntValue("stype"));
            row.put("tag", group.getString("tag"));
            row.put("doctor_id", -1);
            rows.add(row);
        }
        for (JSONObject reply : store.findAll("quick_replies", "doctor_id", doctor.getIntValue("userid"))) {
            rows.add(wordsModel(reply));
        }
        return rows;
    }

    /**
     * stype 0 待接诊 (a paid consultation still open that the doctor hasn't answered), 1 待开方 (an open consultation
     * and no prescription ever written for the patient), else 待购药 (an unpaid prescription, not voided, under 14 days
     * old); page, pageSize. Rows are the app's PatientInfoModel {pid, name, alias, sex, age, mobile, avatar}, the
     * latest consultation (待购药: prescription) first.
     */
    private Object messageList(Req req) {
        String docid = req.doctor().getString("userid");
        int stype = req.intParam("stype", 0);
        int now = now();
        List<JSONObject> patients = new ArrayList<>();
        Map<Integer, Integer> since = new HashMap<>();
        for (JSONObject patient : store.findAll("patients", "docid", docid)) {
            Object pid = patient.get("pid");
            JSONObject consultation = consultationOf(store, docid, pid);
            boolean open = consultation != null && consultation.getIntValue("status") != CLOSED
                    && consultation.getIntValue("end_time") > now;
            Integer time = null;
            if (stype == 0) {
                if (open && consultation.getIntValue("status") == OPEN && !consultation.getBooleanValue("replied")) {
                    time = consultation.getIntValue("start_time");
                }
            } else if (stype == 1) {
                if (open && store.findAll("orders", "pid", pid).stream()
                        .noneMatch(order -> docid.equals(order.getString("docid")))) {
                    time = consultation.getIntValue("start_time");
                }
            } else {
                for (JSONObject order : store.findAll("orders", "pid", pid)) {
                    if (docid.equals(order.getString("docid")) && order.getIntValue("status") == 0
                            && now - order.getIntValue("created") <= 14 * 24 * 3600) {
                        time = Math.max(time == null ? 0 : time, order.getIntValue("created"));
                    }
                }
            }
            if (time != null) {
                patients.add(patient);
                since.put(patient.getIntValue("pid"), time);
            }
        }
        patients.sort(Comparator.comparingInt((JSONObject p) -> since.get(p.getIntValue("pid"))).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject patient : page(req, patients)) {
            JSONObject row = new JSONObject(true);
            row.put("pid", patient.getIntValue("pid"));
            row.put("name", patient.getString("name"));
            row.put("alias", patient.getString("alias"));
            row.put("sex", patient.getIntValue("sex"));
            row.put("age", patient.getString("age"));
            row.put("mobile", patient.getString("mobile"));
            row.put("avatar", patient.getString("avatar"));
            rows.add(row);
        }
        return rows;
    }

    private JSONObject token(JSONObject doctor, JSONObject patient, String type) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder k = new StringBuilder();
        for (byte b : bytes) {
            k.append(String.format("%02x", b));
        }
        JSONObject token = new JSONObject(true);
        token.put("k", k.toString());
        token.put("t", String.valueOf(now()));
        token.put("uid", doctor.getString("uid"));
        token.put("pid", patient.getIntValue("pid"));
        token.put("docid", doctor.getString("userid"));
        token.put("type", type);
        store.add("msg_tokens", token);
        JSONObject data = new JSONObject(true);
        data.put("k", token.getString("k"));
        data.put("t", token.getString("t"));
        data.put("uid", token.getString("uid"));
        return data;
    }

    private static void close(JSONObject consultation) {
        consultation.put("status", CLOSED);
        consultation.put("end_time", now());
        consultation.put("left_count", 0);
    }

    private JSONObject wordsModel(JSONObject reply) {
        JSONObject group = store.find("quick_reply_groups", "stype", reply.get("stype"));
        JSONObject model = new JSONObject(true);
        model.put("id", reply.getIntValue("id"));
        model.put("note", reply.getString("note"));
        model.put("stype", reply.getIntValue("stype"));
        model.put("tag", group == null ? "" : group.getString("tag"));
        model.put("doctor_id", reply.getIntValue("doctor_id"));
        return model;
    }
}
