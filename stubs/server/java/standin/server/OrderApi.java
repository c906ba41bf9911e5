/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: submitted prescriptions
 * and the doctor's orders. A prescription is written on a draft (kind "tmps" of DraftApi, keyed by tmpid) and
 * submitted with the prescribing form; the draft is repriced at the chosen pharmacy and becomes an order. Kind kept:
 * - "orders" {order_id, order_no, prescripiton_id, consultation_id (0 for an online order), ptype (0 online order
 *   for a known patient, 2 face-to-face order), confirmed (0: written by an assistant, waiting for the doctor),
 *   docid, assistant_id, pid (0 none), nickname, alias, gender, age, mobile, diagnose, dialectial, is_external,
 *   nsw_type, advice, pharmacy_notes, supplyId, state, state_name, totle_num, day_num, signle_num, proportion,
 *   abstain, packvolume, pack_name, signle_unit, pres_usage, auxiliary_v2, content_flag, brew_flag, print_set,
 *   content_label, content_cost, follow_sheet_days, tmpid, tmp_mrid, phone_order_no, p_id (the photo request it
 *   answers), medicals [Medicals as priced when submitted], total_fee, plaster_fee, add_fee, consultation_fee,
 *   service_fee, define_fee, define_title, express_fee, discount_fee, allowance, allowance_fee, show_fee (fees in
 *   fen), status (0 unpaid, 1 paid, 2 sent out, 3 done, -2 voided), created, pay_time, docname, physician_stamp,
 *   uniqueId, sends [{to, time}], express_stype, user_address {name, mobile, address}, last_status {content, time}}.
 * The lists: "prescribed" (已开药方) holds the online orders and the face-to-face orders that no longer wait to be
 * claimed (claimed or voided), "order-list" (待认领) the unpaid face-to-face orders the doctor has confirmed, waiting
 * for the patient to claim them, "confirm-list" (待确认) the face-to-face orders an assistant wrote. A face-to-face
 * order is addressed by its consultation_id (its rows carry it as prescripiton_id, as the app passes it on to
 * order-info); reused / cancel-order take it with type 1 (or id_type 1), tmp-his-info with id_type 1.
 * The prescription password is the doctor's service password (kind "service_passwords" of SettingsApi).
 * Replies are the app's HadShuntModel, PrescribeListModel, OrderDetailModel and ReuseDrugModel JSON; the submit
 * replies carry {error_code, error_msg} (1: wrong prescription password).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderApi {
    /** Order status. */
    static final int UNPAID = 0;
    static final int VOIDED = -2;
    /** ptype. */
    static final int ONLINE = 0;
    static final int FACE = 2;
    /** The patent-drug form. */
    static final int PATENT_STATE = 9;

    private final Store store;

    OrderApi(Server server) {
        store = server.store;
        server.post("/app/drug/drug-order", req -> submitOrder(req, false));
        server.post("/app/drug/patent-drug-order", req -> submitOrder(req, true));
        server.post("/app/face-consultation/drug-order", req -> submitFaceOrder(req, false));
        server.post("/app/face-consultation/patent-drug-order", req -> submitFaceOrder(req, true));
        server.post("/app/face-consultation/photo-drug-order", this::submitPhotoOrder).encrypted();
        server.post("/app/drug/prescribed", this::prescribed);
        server.post("/app/face-consultation/order-list", this::claimList);
        server.post("/app/face-consultation/confirm-list", this::confirmList);
        server.post("/app/my/prescription-sum", this::prescriptionSum);
        server.post("/app/drug/tmp-his", this::history);
        server.post("/app/v2/drug/tmp-his", this::history);
        server.post("/app/drug/tmp-his-info", this::orderInfo);
        server.post("/app/drug/tmp-his-patent-info", this::orderInfo);
        server.post("/app/face-consultation/order-info", this::faceOrderInfo);
        server.post("/app/face-consultation/patent-order-info", this::faceOrderInfo);
        server.post("/app/drug/cancel-order", this::cancelOrder);
        server.post("/app/drug/reused", this::reused);
        server.post("/app/drug/send-mobile", this::sendMobile);
        server.post("/app/face-consultation/send", this::faceSend);
    }

    // ---- submitting

    /**
     * The prescribing form for a known patient: pid, tmpid, pass, [tmp_mrid], [alias], [order_no] (the phone
     * consultation it answers), the form keys, service fee as serviceFee. Replies {error_code, error_msg, uniqueId}.
     */
    private Object submitOrder(Req req, boolean patent) {
        JSONObject doctor = req.doctor();
        String wrongPassword = passwordError(doctor, req);
        if (wrongPassword != null) {
            return result(1, wrongPassword);
        }
        JSONObject patient = patientOf(doctor, req.need("pid"));
        JSONObject tmp = draftOf(doctor, req);
        JSONObject order = newOrder(doctor, ONLINE);
        order.put("pid", patient.getIntValue("pid"));
        order.put("nickname", patient.getString("name"));
        String alias = text(req.param("alias"));
        order.put("alias", alias.isEmpty() ? text(patient, "alias") : alias);
        order.put("gender", patient.getIntValue("sex"));
        order.put("age", text(patient, "age"));
        order.put("mobile", text(patient, "mobile"));
        order.put("tmp_mrid", req.intParam("tmp_mrid", 0));
        order.put("phone_order_no", text(req.param("order_no")));
        takeForm(order, req, tmp, patent, "serviceFee");
        store.add("orders", order);
        usedDraft(tmp);
        JSONObject data = result(0, "");
        data.put("uniqueId", order.getString("uniqueId"));
        return data;
    }

    /**
     * The face-to-face form: tmpid, [consultation_id], [pid], [mobile], nickname, alias, gender, age, [pass], the
     * form keys, add_fee. Written by an assistant it waits for the doctor (confirm-list); the doctor submitting it
     * again with its consultation_id confirms it. Replies {error_code, error_msg, data: OrderDetailModel}.
     */
    private Object submitFaceOrder(Req req, boolean patent) {
        JSONObject doctor = req.doctor();
        String wrongPassword = passwordError(doctor, req);
        if (wrongPassword != null) {
            return result(1, wrongPassword);
        }
        JSONObject tmp = draftOf(doctor, req);
        String docid = doctor.getString("userid");
        int consultationId = req.intParam("consultation_id", 0);
        if (consultationId <= 0) {
            consultationId = tmp.getIntValue("consultation_id");
        }
        JSONObject order = null;
        if (consultationId > 0) {
            JSONObject existing = faceOrder(docid, consultationId);
            if (existing != null && existing.getIntValue("confirmed") == 0) {
                order = existing;
            } else if (existing != null) {
                // That face-to-face patient already has a prescription: this one is a new consultation.
                consultationId = 0;
            }
        }
        boolean newPatient = consultationId <= 0;
        if (newPatient) {
            consultationId = Math.max(store.nextId("face_consultations", "consultation_id"),
                    store.nextId("orders", "consultation_id"));
        }
        // Filled in on a copy, so a refused form leaves the stored order as it was.
        JSONObject filled = order == null ? newOrder(doctor, FACE) : JSON.parseObject(order.toJSONString());
        filled.put("consultation_id", consultationId);
        String pid = req.param("pid");
        filled.put("pid", pid == null || pid.isEmpty() || "null".equals(pid) ? 0
                : patientOf(doctor, pid).getIntValue("pid"));
        takeFacePatient(filled, req);
        takeForm(filled, req, tmp, patent, "add_fee");
        filled.put("confirmed", req.session().assistantId == null ? 1 : 0);
        if (req.session().assistantId != null) {
            filled.put("assistant_id", req.session().assistantId);
        }
        if (newPatient) {
            addConsultation(consultationId, docid, req);
        }
        if (order == null) {
            order = store.add("orders", filled);
        } else {
            order.putAll(filled);
        }
        tmp.put("consultation_id", consultationId);
        usedDraft(tmp);
        JSONObject data = result(0, "");
        data.put("data", detail(order));
        return data;
    }

    /**
     * A patient's photo purchase request answered with a prescription: the face-to-face form + p_id, pf_m_id. The
     * order goes to the patient of the request; the request leaves the list. Replies {error_code, error_msg}.
     */
    private Object submitPhotoOrder(Req req) {
        JSONObject doctor = req.doctor();
        String wrongPassword = passwordError(doctor, req);
        if (wrongPassword != null) {
            return result(1, wrongPassword);
        }
        JSONObject request = PhotoApi.pendingRequest(store, doctor, req.need("p_id"));
        JSONObject tmp = draftOf(doctor, req);
        JSONObject order = newOrder(doctor, ONLINE);
        String pid = req.param("pid");
        order.put("pid", pid == null || pid.isEmpty() || "null".equals(pid) ? request.getIntValue("pid")
                : patientOf(doctor, pid).getIntValue("pid"));
        takeFacePatient(order, req);
        if (order.getString("mobile").isEmpty()) {
            order.put("mobile", text(request, "mobile"));
        }
        order.put("p_id", request.getIntValue("p_id"));
        takeForm(order, req, tmp, req.param("state") == null && tmp.getIntValue("state") == PATENT_STATE, "add_fee");
        store.add("orders", order);
        request.put("examine", PhotoApi.PRESCRIBED);
        request.put("order_no", order.getString("order_no"));
        usedDraft(tmp);
        return result(0, "");
    }

    /**
     * The doctor's prescription password (pass), when the doctor has it switched on (pre_psw_status 1): it is the
     * service password set by /app/user/set-psw (kind "service_passwords"). An assistant submits without one (the
     * app never asks them). Returns the message for error_code 1, or null.
     */
    private String passwordError(JSONObject doctor, Req req) {
        if (req.session().assistantId != null || doctor.getIntValue("pre_psw_status") == 0) {
            return null;
        }
        JSONObject password = store.find("service_passwords", "docid", doctor.getString("userid"));
        if (password == null || text(password, "password").isEmpty()) {
            return "请先设置处方服务密码";
        }
        if (!password.getString("password").equals(req.param("pass"))) {
            return "处方密码错误，请重新输入";
        }
        return null;
    }

    private JSONObject newOrder(JSONObject doctor, int ptype) {
        int now = ImApi.now();
        JSONObject order = new JSONObject(true);
        int orderId = store.nextId("orders", "order_id");
        order.put("order_id", orderId);
        order.put("order_no", new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000L))
                + String.format("%06d", orderId));
        order.put("uniqueId", order.getString("order_no"));
        order.put("prescripiton_id", store.nextId("orders", "prescripiton_id"));
        order.put("consultation_id", 0);
        order.put("ptype", ptype);
        order.put("confirmed", 1);
        order.put("docid", doctor.getString("userid"));
        order.put("status", UNPAID);
        order.put("created", now);
        order.put("pay_time", 0);
        order.put("docname", doctor.getString("name"));
        // The doctor's signature (uploaded as hold-img "stamp") signs the prescription.
        order.put("physician_stamp", text(doctor, "zhiliao_stamp"));
        order.put("sends", new JSONArray());
        return order;
    }

    /** nickname, alias, gender, age, [mobile] of the face-to-face form. */
    private static void takeFacePatient(JSONObject order, Req req) {
        order.put("nickname", text(req.param("nickname")));
        order.put("alias", text(req.param("alias")));
        order.put("gender", req.intParam("gender", 0));
        order.put("age", text(req.param("age")));
        order.put("mobile", text(req.param("mobile")));
    }

    /**
     * The prescribing form common to all submits, and the drug lines and fees of the draft. State 9 (patent drugs)
     * sends no supplier and dosage keys: they come from the draft. Fees the app sends are in yuan.
     */
    private void takeForm(JSONObject order, Req req, JSONObject tmp, boolean patent, String serviceFeeKey) {
        order.put("tmpid", tmp.getIntValue("tmpid"));
        order.put("diagnose", text(req.param("diagnose")));
        order.put("dialectial", text(req.param("dialectial")));
        order.put("is_external", req.intParam("is_external", 0));
        order.put("nsw_type", req.intParam("nsw_type", 0));
        order.put("advice", text(req.param("advice")));
        order.put("pharmacy_notes", text(req.param("pharmacy_notes")));
        order.put("consultation_fee", req.intParam("consultation_fee", 0) * 100);
        int state = patent ? PATENT_STATE : req.intParam("state", tmp.getIntValue("state"));
        int supplyId = patent ? tmp.getIntValue("supplyId") : req.intParam("supplyId", tmp.getIntValue("supplyId"));
        JSONObject supplier = supplierOf(supplyId);
        JSONObject form = formOf(supplier, state);
        if (supplier == null || form == null) {
            throw new Req.Refusal("该药房暂不支持此剂型，请重新选择");
        }
        if (supplier.getIntValue("suspend_order") == 1) {
            String msg = text(supplier, "suspend_order_msg");
            throw new Req.Refusal(msg.isEmpty() ? "该药房暂停接单" : msg);
        }
        if (patent) {
            order.put("totle_num", 1);
            order.put("day_num", 0);
            order.put("signle_num", 0);
        } else {
            order.put("totle_num", Math.max(1, req.intParam("totle_num", 1)));
            order.put("day_num", req.intParam("day_num", 1));
            order.put("signle_num", req.intParam("signle_num", 1));
            order.put("proportion", req.intParam("proportion", -1));
            order.put("abstain", text(req.param("abstain")));
            order.put("packvolume", text(req.param("packvolume")));
            order.put("pres_usage", text(req.param("pres_usage")));
            order.put("auxiliary_v2", text(req.param("auxiliary_v2")));
            for (String key : new String[] {"content_flag", "brew_flag", "print_set", "content_label", "content_cost",
                    "follow_sheet_days"}) {
                order.put(key, req.intParam(key, 0));
            }
            order.put("add_fee", req.intParam(serviceFeeKey, 0) * 100);
        }
        order.put("supplyId", supplyId);
        order.put("state", state);
        order.put("state_name", form.getString("state_name"));
        takePack(order, form);

        // The draft takes the form's pharmacy, doses and auxiliary materials and is repriced; its lines and fees
        // become the order's.
        tmp.put("state", state);
        tmp.put("supplyId", supplyId);
        if (!patent) {
            tmp.put("totle_num", order.getIntValue("totle_num"));
            tmp.put("auxiliary_v2", order.getString("auxiliary_v2"));
        }
        DraftApi.refresh(store, tmp);
        JSONArray medicals = JSON.parseArray(tmp.getJSONArray("medicals").toJSONString());
        if (medicals.isEmpty()) {
            throw new Req.Refusal("请先添加药品");
        }
        for (Object line : medicals) {
            if (((JSONObject) line).getDoubleValue("unit_price") <= 0) {
                throw new Req.Refusal(((JSONObject) line).getString("name") + "在该药房缺货，请更换药品或药房");
            }
        }
        order.put("medicals", medicals);
        if (patent) {
            order.put("add_fee", patentAddFee(order, tmp, supplier));
        }
        takeFees(order, tmp, supplier, form);
    }

    /**
     * The package chosen (packvolume is the value of one of the form's packs): its name, and the unit one use is
     * measured in (the pack's, else the form's).
     */
    private static void takePack(JSONObject order, JSONObject form) {
        JSONObject single = form.getJSONObject("signle_num");
        String unit = single == null ? "" : text(single, "unit");
        String packName = "";
        JSONArray packs = form.getJSONArray("pack");
        for (int i = 0; packs != null && i < packs.size(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            if (!text(order, "packvolume").isEmpty() && text(pack, "value").equals(order.getString("packvolume"))) {
                packName = text(pack, "name");
                JSONObject packSingle = pack.getJSONObject("signle_num");
                if (packSingle != null) {
                    unit = text(packSingle, "unit");
                }
            }
        }
        order.put("pack_name", packName);
        order.put("signle_unit", unit);
    }

    /**
     * The service fee of a patent-drug prescription, which the app shows but does not send: the draft's, else the
     * doctor's proportion of the drug total in whole yuan (as DraftApi's prescription reply gives it).
     */
    private int patentAddFee(JSONObject order, JSONObject tmp, JSONObject supplier) {
        if (tmp.containsKey("add_fee")) {
            return tmp.getIntValue("add_fee");
        }
        JSONObject doctor = store.find("doctors", "userid", order.getString("docid"));
        int proportion = tmp.containsKey("proportion") ? tmp.getIntValue("proportion")
                : doctor != null && doctor.containsKey("proportion") ? doctor.getIntValue("proportion")
                : supplier.getIntValue("default_proportion");
        return (int) Math.round(tmp.getIntValue("totalFee") * proportion / 100.0 / 100.0) * 100;
    }

    /**
     * Fees in fen: the drugs and the making fee of pastes and pills as the draft has them priced, the pharmacy's own
     * fee (define_fee: price in yuan, flat for type "1", else per dose), the doctor's service and consultation fees.
     */
    private static void takeFees(JSONObject order, JSONObject tmp, JSONObject supplier, JSONObject form) {
        int state = order.getIntValue("state");
        int totalFee = tmp.getIntValue("totalFee");
        JSONObject plaster = tmp.getJSONObject("plaster");
        int plasterFee = state == PATENT_STATE || state == 1 || state == 2 || state == 3 || plaster == null ? 0
                : plaster.getIntValue("plaster_fee");
        int defineFee = 0;
        String defineTitle = "";
        JSONObject define = form.getJSONObject("define_fee");
        if (define != null && state != PATENT_STATE) {
            defineTitle = define.getString("title");
            defineFee = (int) Math.round(Double.parseDouble(define.getString("price")) * 100);
            if (!"1".equals(define.getString("type"))) {
                defineFee *= order.getIntValue("totle_num");
            }
        }
        order.put("total_fee", totalFee);
        order.put("plaster_fee", plasterFee);
        order.put("define_fee", defineFee);
        order.put("define_title", defineTitle);
        order.put("service_fee", supplier.getIntValue("service_fee"));
        order.put("express_fee", 0);
        order.put("discount_fee", 0);
        order.put("allowance", "");
        order.put("allowance_fee", 0);
        order.put("show_fee", totalFee + plasterFee + defineFee + order.getIntValue("add_fee")
                + order.getIntValue("consultation_fee"));
    }

    /** A new face-to-face patient (kind "face_consultations", as add-patient keeps them) for the order. */
    private void addConsultation(int id, String docid, Req req) {
        JSONObject consultation = new JSONObject(true);
        consultation.put("consultation_id", id);
        consultation.put("docid", docid);
        consultation.put("nickname", text(req.param("nickname")));
        consultation.put("alias", text(req.param("alias")));
        consultation.put("gender", req.intParam("gender", 0));
        consultation.put("age", text(req.param("age")));
        consultation.put("diagnose", text(req.param("diagnose")));
        consultation.put("dialectial", text(req.param("dialectial")));
        consultation.put("symptom", "");
        consultation.put("other_img", new JSONArray());
        consultation.put("desperate_times", 99);
        consultation.put("allergic", "");
        consultation.put("using_medicle", "");
        consultation.put("created", ImApi.now());
        consultation.put("updated", ImApi.now());
        store.add("face_consultations", consultation);
    }

    /** The draft named by tmpid, the doctor's. */
    private JSONObject draftOf(JSONObject doctor, Req req) {
        return DraftApi.ownTmp(store, doctor, req.intParam("tmpid", 0));
    }

    /** A submitted draft is no longer a saved draft (it leaves the draft list). */
    private static void usedDraft(JSONObject tmp) {
        tmp.put("draft", 0);
    }

    // ---- lists

    /**
     * page, pageSize + [state (form, 0 all), status (0 all, 1 unpaid, 5 paid, 6 voided)] | [pid] | [name]: the
     * online orders and the face-to-face ones no longer waiting to be claimed, latest first, as HadShuntModel.
     */
    private Object prescribed(Req req) {
        List<JSONObject> orders = prescribedOrders(req.doctor(), req);
        JSONArray rows = new JSONArray();
        for (JSONObject order : page(req, orders)) {
            rows.add(row(order, false));
        }
        return rows;
    }

    private List<JSONObject> prescribedOrders(JSONObject doctor, Req req) {
        int state = req == null ? 0 : req.intParam("state", 0);
        int status = req == null ? 0 : req.intParam("status", 0);
        String pid = req == null ? null : req.param("pid");
        String name = req == null ? null : req.param("name");
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : ordersOf(doctor)) {
            if (!isPrescribed(order)
                    || (state != 0 && order.getIntValue("state") != state)
                    || (pid != null && !pid.isEmpty() && !pid.equals(order.getString("pid")))
                    || !named(order, name)) {
                continue;
            }
            int s = order.getIntValue("status");
            if ((status == 1 && s != UNPAID) || (status == 5 && !(s == 1 || s == 2 || s == 3))
                    || (status == 6 && s != VOIDED)) {
                continue;
            }
            orders.add(order);
        }
        return orders;
    }

    /** An order of the prescribed list: online, or face-to-face and no longer waiting to be claimed. */
    static boolean isPrescribed(JSONObject order) {
        return order.getIntValue("ptype") == ONLINE || (order.getIntValue("ptype") == FACE
                && order.getIntValue("confirmed") == 1 && order.getIntValue("status") != UNPAID);
    }

    /** page, pageSize, ver, [name]: the unpaid face-to-face orders the doctor sent, to be claimed (待认领). */
    private Object claimList(Req req) {
        JSONArray rows = new JSONArray();
        for (JSONObject order : page(req, faceOrders(req.doctor(), 1, req.param("name")))) {
            rows.add(row(order, true));
        }
        return rows;
    }

    /** page, pageSize, ver, [name]: the face-to-face orders assistants wrote, waiting for the doctor (待确认). */
    private Object confirmList(Req req) {
        JSONArray rows = new JSONArray();
        for (JSONObject order : page(req, faceOrders(req.doctor(), 0, req.param("name")))) {
            rows.add(row(order, true));
        }
        return rows;
    }

    private List<JSONObject> faceOrders(JSONObject doctor, int confirmed, String name) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : ordersOf(doctor)) {
            if (order.getIntValue("ptype") == FACE && order.getIntValue("confirmed") == confirmed
                    && order.getIntValue("status") == UNPAID && named(order, name)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The counts of the three lists. */
    private Object prescriptionSum(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject data = new JSONObject(true);
        data.put("prescription_count", prescribedOrders(doctor, null).size());
        data.put("patient_prescription", faceOrders(doctor, 1, null).size());
        data.put("doctor_prescription", faceOrders(doctor, 0, null).size());
        return data;
    }

    /** A list row (HadShuntModel); face-to-face rows carry their consultation_id as prescripiton_id. */
    private JSONObject row(JSONObject order, boolean face) {
        JSONObject row = new JSONObject(true);
        row.put("pid", order.getIntValue("pid"));
        row.put("prescripiton_id", face ? order.getIntValue("consultation_id") : order.getIntValue("prescripiton_id"));
        row.put("order_no", order.getString("order_no"));
        row.put("tmpid", order.getIntValue("tmpid"));
        row.put("nickname", order.getString("nickname"));
        row.put("alias", order.getString("alias"));
        row.put("gender", order.getIntValue("gender"));
        row.put("age", number(order, "age"));
        row.put("diagnose", order.getString("diagnose"));
        row.put("dialectial", order.getString("dialectial"));
        row.put("state", order.getIntValue("state"));
        row.put("state_name", order.getString("state_name"));
        row.put("status", order.getIntValue("status"));
        row.put("status_name", statusName(order));
        row.put("tag", order.getIntValue("confirmed") == 0 ? "待确认" : statusName(order));
        row.put("tag_v2", statusName(order));
        row.put("ptype", order.getIntValue("ptype"));
        row.put("ptype_name", order.getIntValue("ptype") == FACE ? "面诊药方" : "线上药方");
        row.put("brew_flag", order.getIntValue("brew_flag"));
        row.put("drug_usage", drugUsage(order));
        row.put("pres_usage", order.getString("pres_usage"));
        row.put("totle_num", order.getIntValue("totle_num"));
        row.put("day_num", order.getIntValue("day_num"));
        row.put("signle_num", order.getIntValue("signle_num"));
        row.put("add_fee", order.getIntValue("add_fee"));
        row.put("consultation_fee", String.valueOf(order.getIntValue("consultation_fee")));
        row.put("abstain", order.getString("abstain"));
        row.put("advice", order.getString("advice"));
        row.put("docname", order.getString("docname"));
        row.put("verify", "");
        row.put("created", order.getIntValue("created"));
        row.put("show_fee", order.getIntValue("show_fee"));
        row.put("medicals", order.getJSONArray("medicals"));
        JSONObject appraise = appraiseOf(order);
        row.put("appraise_id", appraise == null ? 0 : appraise.getIntValue("appraise_id"));
        JSONObject sheet = followupSheetOf(order);
        if (sheet != null) {
            JSONObject followup = new JSONObject(true);
            followup.put("id", sheet.getIntValue("sheet_id"));
            followup.put("followup_content", text(sheet, "feedback"));
            row.put("followup_sheet", followup);
        }
        return row;
    }

    /**
     * name, [pid], state (form, 0 all), page, pageSize, supplyId, ver: the doctor's earlier prescriptions (all but
     * those still waiting for the doctor's confirmation) to take drugs from, latest first, as PrescribeListModel.
     */
    private Object history(Req req) {
        JSONObject doctor = req.doctor();
        int state = req.intParam("state", 0);
        String pid = req.param("pid");
        String name = req.param("name");
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : ordersOf(doctor)) {
            if (order.getIntValue("confirmed") == 1
                    && (state == 0 || order.getIntValue("state") == state)
                    && (pid == null || pid.isEmpty() || pid.equals(order.getString("pid")))
                    && (named(order, name) || (name != null && text(order, "diagnose").contains(name.trim())))) {
                orders.add(order);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject order : page(req, orders)) {
            JSONObject row = new JSONObject(true);
            row.put("prescripiton_id", order.getIntValue("prescripiton_id"));
            row.put("order_no", order.getString("order_no"));
            row.put("diagnose", order.getString("diagnose"));
            row.put("dialectial", order.getString("dialectial"));
            row.put("nickname", order.getString("nickname"));
            row.put("gender", order.getIntValue("gender"));
            row.put("age", number(order, "age"));
            row.put("state", order.getIntValue("state"));
            row.put("tag", order.getString("state_name"));
            row.put("pres_usage", order.getString("pres_usage"));
            row.put("totle_num", order.getIntValue("totle_num"));
            row.put("day_num", order.getIntValue("day_num"));
            row.put("signle_num", order.getIntValue("signle_num"));
            row.put("packvolume", order.getString("packvolume"));
            row.put("add_fee", order.getIntValue("add_fee"));
            row.put("abstain", order.getString("abstain"));
            row.put("advice", order.getString("advice"));
            row.put("docname", order.getString("docname"));
            row.put("verify", "");
            row.put("created", order.getIntValue("created"));
            row.put("medicals", order.getJSONArray("medicals"));
            rows.add(row);
        }
        return rows;
    }

    // ---- one order

    /** prescripiton_id, id_type (0 the prescription, 1 a face-to-face order's consultation_id, 2 an order_no). */
    private Object orderInfo(Req req) {
        JSONObject doctor = req.doctor();
        String id = req.need("prescripiton_id");
        int idType = req.intParam("id_type", 0);
        JSONObject order;
        if (idType == 1) {
            order = faceOrder(doctor.getString("userid"), id);
        } else if (idType == 2) {
            order = own(doctor, store.find("orders", "order_no", id));
        } else {
            order = own(doctor, store.find("orders", "prescripiton_id", id));
        }
        return detail(found(order));
    }

    /** consultation_id: a face-to-face order. */
    private Object faceOrderInfo(Req req) {
        return detail(found(faceOrder(req.doctor().getString("userid"), req.need("consultation_id"))));
    }

    /**
     * prescripiton_id, type (0 an online order; 1 a face-to-face one, by consultation_id), id_type (1: by
     * consultation_id too): voids an unpaid order. Replies ReuseDrugModel {error_code, error_msg}.
     */
    private Object cancelOrder(Req req) {
        JSONObject doctor = req.doctor();
        String id = req.need("prescripiton_id");
        JSONObject order = req.intParam("type", 0) == 1 || req.intParam("id_type", 0) == 1
                ? faceOrder(doctor.getString("userid"), id)
                : own(doctor, store.find("orders", "prescripiton_id", id));
        found(order);
        if (order.getIntValue("status") == VOIDED) {
            return result(1, "该药方已作废");
        }
        if (order.getIntValue("status") != UNPAID) {
            return result(1, "患者已支付，药方不能作废");
        }
        order.put("status", VOIDED);
        return result(0, "");
    }

    /**
     * order_no, type (0: an order_no; 1: a face-to-face order's consultation_id), [state], [id_type]: prescribe again.
     * The order's drugs, form and patient go into a new draft. Replies ReuseDrugModel.
     */
    private Object reused(Req req) {
        JSONObject doctor = req.doctor();
        String id = req.need("order_no");
        JSONObject order = found(req.intParam("type", 0) == 1
                ? faceOrder(doctor.getString("userid"), id)
                : own(doctor, store.find("orders", "order_no", id)));
        JSONObject tmp = DraftApi.newTmp(store, doctor.getString("userid"), order.getIntValue("state"),
                order.getIntValue("supplyId"));
        tmp.put("medicals", JSON.parseArray(order.getJSONArray("medicals").toJSONString()));
        tmp.put("pid", order.getIntValue("pid") == 0 ? "" : order.getString("pid"));
        tmp.put("consultation_id", order.getIntValue("consultation_id"));
        for (String key : new String[] {"nickname", "alias", "gender", "age", "mobile", "diagnose", "dialectial",
                "advice", "pharmacy_notes", "abstain", "pres_usage", "auxiliary_v2", "is_external", "nsw_type",
                "day_num", "signle_num", "proportion", "content_flag", "brew_flag", "print_set", "content_label",
                "content_cost", "follow_sheet_days", "add_fee", "consultation_fee"}) {
            if (order.containsKey(key)) {
                tmp.put(key, order.get(key));
            }
        }
        if (order.getIntValue("state") != PATENT_STATE) {
            tmp.put("totle_num", order.getIntValue("totle_num"));
            tmp.put("packvolume", number(order, "packvolume"));
        }
        DraftApi.refresh(store, tmp);

        JSONObject data = result(0, "");
        data.put("tmpid", tmp.getIntValue("tmpid"));
        data.put("consultation_id", order.getIntValue("ptype") == FACE ? order.getIntValue("consultation_id") : -1);
        data.put("pid", order.getIntValue("pid"));
        data.put("supplyId", order.getIntValue("supplyId"));
        data.put("medicalFlag", medicalFlag(order));
        data.put("totle_num", order.getIntValue("totle_num"));
        data.put("mobile", text(order, "mobile"));
        return data;
    }

    /** order_id, mobile: the order's link goes to the mobile by SMS (written to the log). */
    private Object sendMobile(Req req) {
        JSONObject doctor = req.doctor();
        return send(found(own(doctor, store.find("orders", "order_id", req.need("order_id")))), req.need("mobile"));
    }

    /** consultation_id + mobile (by SMS) | consultation_id + pid (to the patient's chat): a face-to-face order. */
    private Object faceSend(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject order = found(faceOrder(doctor.getString("userid"), req.need("consultation_id")));
        String mobile = req.param("mobile");
        if (mobile != null && !mobile.isEmpty()) {
            return send(order, mobile);
        }
        JSONObject patient = patientOf(doctor, req.need("pid"));
        return send(order, "pat" + patient.getIntValue("pid"));
    }

    private Object send(JSONObject order, String to) {
        if (order.getIntValue("status") != UNPAID) {
            throw new Req.Refusal("该药方不能发送");
        }
        if (!to.startsWith("pat")) {
            System.out.println("SMS to " + to + ": 您的医生" + order.getString("docname") + "为您开具了药方（"
                    + order.getString("order_no") + "），请及时购药");
        }
        JSONObject sent = new JSONObject(true);
        sent.put("to", to);
        sent.put("time", ImApi.now());
        JSONArray sends = order.getJSONArray("sends");
        if (sends == null) {
            sends = new JSONArray();
            order.put("sends", sends);
        }
        sends.add(sent);
        JSONObject data = new JSONObject(true);
        data.put("order_no", order.getString("order_no"));
        data.put("to", to);
        return data;
    }

    /** The order as the app's OrderDetailModel. */
    private JSONObject detail(JSONObject order) {
        JSONObject model = new JSONObject(true);
        model.put("prescripiton_id", order.getIntValue("prescripiton_id"));
        model.put("order_id", order.getIntValue("order_id"));
        model.put("order_no", order.getString("order_no"));
        model.put("consultation_id", order.getIntValue("consultation_id"));
        model.put("pid", order.getIntValue("pid") == 0 ? "" : order.getString("pid"));
        model.put("uniqueId", order.getString("uniqueId"));
        model.put("state", order.getIntValue("state"));
        model.put("state_name", order.getString("state_name"));
        model.put("status", order.getIntValue("status"));
        model.put("tag_v2", order.getIntValue("confirmed") == 0 ? "待确认" : statusName(order));
        model.put("nickname", order.getString("nickname"));
        model.put("gender", order.getIntValue("gender"));
        model.put("age", text(order, "age"));
        model.put("mobile", text(order, "mobile"));
        model.put("diagnose", order.getString("diagnose"));
        model.put("dialectial", order.getString("dialectial"));
        model.put("drugUsage", "用法|" + drugUsage(order));
        model.put("signleUsage", text(order, "pack_name").isEmpty() ? "" : "包装|" + order.getString("pack_name"));
        model.put("pres_usage", text(order, "pres_usage"));
        model.put("abstain", text(order, "abstain"));
        model.put("advice", text(order, "advice"));
        model.put("docname", order.getString("docname"));
        model.put("verify", "");
        model.put("physician_stamp", text(order, "physician_stamp"));
        model.put("pharmacist_stamp", "");
        model.put("created", order.getIntValue("created"));
        model.put("pay_time", order.getIntValue("pay_time"));
        model.put("medicals", order.getJSONArray("medicals"));
        for (String key : new String[] {"consultation_fee", "service_fee", "add_fee", "express_fee", "discount_fee",
                "allowance_fee", "define_fee", "total_fee", "show_fee"}) {
            model.put(key, order.getIntValue(key));
        }
        model.put("allowance", text(order, "allowance"));
        model.put("open_user_define_money", order.getIntValue("define_fee") > 0 ? "1" : "0");
        model.put("user_define_money_title", text(order, "define_title"));
        JSONObject plaster = new JSONObject(true);
        plaster.put("plaster_fee", order.getIntValue("plaster_fee"));
        model.put("plaster", plaster);
        model.put("express_stype", order.getIntValue("express_stype"));
        JSONObject supplier = supplierOf(order.getIntValue("supplyId"));
        JSONObject supplierInfo = new JSONObject(true);
        supplierInfo.put("name", supplier == null ? "" : supplier.getString("name"));
        supplierInfo.put("address", supplier == null ? "" : text(supplier, "address"));
        supplierInfo.put("mobile", supplier == null ? "" : text(supplier, "mobile"));
        supplierInfo.put("mechanism_state", supplier == null ? 0 : supplier.getIntValue("supply_type"));
        supplierInfo.put("state", order.getIntValue("state"));
        supplierInfo.put("supplyId", order.getIntValue("supplyId"));
        model.put("supplier", supplierInfo);
        JSONObject address = order.getJSONObject("user_address");
        if (address == null) {
            address = new JSONObject(true);
            address.put("name", "");
            address.put("mobile", "");
            address.put("address", "");
        }
        model.put("user_address", address);
        if (order.containsKey("last_status")) {
            model.put("last_status", order.getJSONObject("last_status"));
        }
        model.put("share", share(order));
        return model;
    }

    /**
     * How an unpaid order reaches the patient: WeChat (the order's page), its QR code to scan, and SMS, and the
     * patient's chat when the order has a patient.
     */
    private static JSONObject share(JSONObject order) {
        JSONObject share = new JSONObject(true);
        JSONArray item = new JSONArray();
        item.add("wx");
        item.add("qr");
        if (order.getIntValue("pid") != 0) {
            item.add("pt");
        }
        item.add("mob");
        share.put("item", item);
        String url = "https://doctor.clinic.example/prescription/order-project-details?id="
                + order.getString("order_no");
        share.put("qrcode", QrCode.dataUrl(url));
        share.put("wx_share_type", 0);
        share.put("share_title", order.getString("docname") + "医生为" + order.getString("nickname") + "开具的药方");
        share.put("share_desc", order.getString("state_name") + "，" + drugUsage(order));
        share.put("share_url", url);
        share.put("share_img", "");
        share.put("mini_programs", new JSONObject());
        return share;
    }

    // ---- shared helpers

    /** "共7剂，每日1剂，每剂分2次服用" and the like; patent drugs: "共3种". */
    static String drugUsage(JSONObject order) {
        int state = order.getIntValue("state");
        if (state == PATENT_STATE) {
            JSONArray medicals = order.getJSONArray("medicals");
            return "共" + (medicals == null ? 0 : medicals.size()) + "种";
        }
        if (state == 1 || state == 2 || state == 3) {
            return "共" + order.getIntValue("totle_num") + "剂，每日" + order.getIntValue("day_num") + "剂，每剂分"
                    + order.getIntValue("signle_num") + (state == 3 ? "次使用" : "次服用");
        }
        return "共" + order.getIntValue("totle_num") + "剂，每日" + order.getIntValue("day_num") + "次，每次"
                + order.getIntValue("signle_num") + text(order, "signle_unit");
    }

    static String statusName(JSONObject order) {
        switch (order.getIntValue("status")) {
            case UNPAID:
                return order.getIntValue("ptype") == FACE ? "待认领" : "待支付";
            case 1:
                return "已支付";
            case 2:
                return "已发货";
            case 3:
                return "已完成";
            case VOIDED:
                return "已作废";
            default:
                return "";
        }
    }

    /** 0 herbs, 1 patent drugs, 2 granules (the supplier's form says is_granule). */
    private int medicalFlag(JSONObject order) {
        if (order.getIntValue("state") == PATENT_STATE) {
            return 1;
        }
        JSONObject form = formOf(supplierOf(order.getIntValue("supplyId")), order.getIntValue("state"));
        return form != null && form.getIntValue("is_granule") == 1 ? 2 : 0;
    }

    /** The doctor's orders, latest first. */
    private List<JSONObject> ordersOf(JSONObject doctor) {
        List<JSONObject> orders = store.findAll("orders", "docid", doctor.getString("userid"));
        orders.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("created"))
                .thenComparingInt(o -> o.getIntValue("order_id")).reversed());
        return orders;
    }

    private JSONObject faceOrder(String docid, Object consultationId) {
        for (JSONObject order : store.findAll("orders", "consultation_id", consultationId)) {
            if (order.getIntValue("ptype") == FACE && docid.equals(order.getString("docid"))) {
                return order;
            }
        }
        return null;
    }

    private static JSONObject own(JSONObject doctor, JSONObject order) {
        return order != null && doctor.getString("userid").equals(order.getString("docid")) ? order : null;
    }

    private static JSONObject found(JSONObject order) {
        if (order == null) {
            throw new Req.Refusal("药方不存在");
        }
        return order;
    }

    private JSONObject patientOf(JSONObject doctor, String pid) {
        for (JSONObject patient : store.findAll("patients", "pid", pid)) {
            if (doctor.getString("userid").equals(patient.getString("docid"))) {
                return patient;
            }
        }
        throw new Req.Refusal("患者不存在");
    }

    JSONObject supplierOf(int supplyId) {
        return store.find("suppliers", "supplyId", supplyId);
    }

    static JSONObject formOf(JSONObject supplier, int state) {
        JSONArray forms = supplier == null ? null : supplier.getJSONArray("forms");
        for (int i = 0; forms != null && i < forms.size(); i++) {
            if (forms.getJSONObject(i).getIntValue("state") == state) {
                return forms.getJSONObject(i);
            }
        }
        return null;
    }

    /** The evaluation the patient left on the order, if any (kind "appraises"). */
    private JSONObject appraiseOf(JSONObject order) {
        for (JSONObject appraise : store.findAll("appraises", "prescripiton_id", order.get("prescripiton_id"))) {
            if (order.getString("docid").equals(appraise.getString("docid"))) {
                return appraise;
            }
        }
        return null;
    }

    /**
     * The latest follow-up sheet the patient filled in after the order and before the doctor's next order for them
     * (kind "followup_sheets").
     */
    private JSONObject followupSheetOf(JSONObject order) {
        if (order.getIntValue("pid") == 0) {
            return null;
        }
        String docid = order.getString("docid");
        int until = Integer.MAX_VALUE;
        for (JSONObject other : store.findAll("orders", "pid", order.get("pid"))) {
            if (docid.equals(other.getString("docid")) && other.getIntValue("created") > order.getIntValue("created")) {
                until = Math.min(until, other.getIntValue("created"));
            }
        }
        JSONObject latest = null;
        for (JSONObject sheet : store.findAll("followup_sheets", "pid", order.get("pid"))) {
            int created = sheet.getIntValue("created");
            if (docid.equals(sheet.getString("docid")) && created >= order.getIntValue("created") && created < until
                    && (latest == null || created > latest.getIntValue("created"))) {
                latest = sheet;
            }
        }
        return latest;
    }

    /** The patient's name or alias contains name (no name: all). */
    private static boolean named(JSONObject order, String name) {
        if (name == null || name.trim().isEmpty()) {
            return true;
        }
        String n = name.trim();
        return text(order, "nickname").contains(n) || text(order, "alias").contains(n);
    }

    /** A text field read as a whole number ("56岁" gives 56), 0 when it is none. */
    private static int number(JSONObject order, String key) {
        try {
            return Integer.parseInt(text(order, key).replace("岁", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject result(int errorCode, String errorMsg) {
        JSONObject data = new JSONObject(true);
        data.put("error_code", errorCode);
        data.put("error_msg", errorMsg);
        return data;
    }

    /** page (1-based), pageSize (default 20). */
    static <T> List<T> page(Req req, List<T> all) {
        int page = Math.max(1, req.intParam("page", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 20));
        int from = (page - 1) * pageSize;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + pageSize, all.size()));
    }

    static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }

    static String text(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }
}
