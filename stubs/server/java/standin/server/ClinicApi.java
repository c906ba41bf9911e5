/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: offline clinic visits
 * and phone consultations (the clinic fee and TCM projects of the clinic settings are SettingsApi's). Kinds kept:
 * - "clinic_sessions" {scheduling_id, docid, clinic_name, room_name, start_time, end_time (epoch s)}: the doctor's
 *   clinic sessions; a session is pending until its end_time, then finished. A seeded session with in_days, open and
 *   close ("HH:mm") and no start_time is placed in_days from the day the stand-in starts;
 * - "clinic_bookings" {id, scheduling_id, pid, see_doctor (1 seen)}: patients booked into a session;
 * - "visit_notices" {notice_id, docid, pids, created}: reminders sent to the patients booked into pending sessions;
 * - "phone_orders" {order_no, docid, pid, diagnose, symptom, phone_end_time [start, end] (epoch s, the booked time),
 *   fee (fen), created, dial_datetime (the doctor's call, 0 none), dial_time (s), dial_order_status (0 open,
 *   1 done, 2 cancelled, 3 closed), change_note, refund_fee}: an open order the doctor hasn't called yet waits in
 *   the stay list, the others are in the finish list; it is prescribed for when an order of OrderApi's (not voided)
 *   carries its order_no as phone_order_no.
 * Replies are the app's VisitListModel, ClinicDetailInfoModel and PhoneStayModel JSON.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ClinicApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private final Store store;

    ClinicApi(Server server) {
        store = server.store;
        LocalDate today = LocalDate.now(ZONE);
        for (JSONObject session : store.all("clinic_sessions")) {
            if (!session.containsKey("start_time") && session.containsKey("in_days")) {
                LocalDate day = today.plusDays(session.getIntValue("in_days"));
                session.put("start_time", day.atTime(LocalTime.parse(session.getString("open"))).atZone(ZONE).toEpochSecond());
                session.put("end_time", day.atTime(LocalTime.parse(session.getString("close"))).atZone(ZONE).toEpochSecond());
            }
        }
        server.post("/app/clinic/visit-list", this::visitList);
        server.post("/app/clinic/visit-info", this::visitInfo);
        server.post("/app/clinic/notice-patient", this::noticePatient);
        server.post("/app/phone/stay-list", this::stayList);
        server.post("/app/phone/finish-list", this::finishList);
        server.post("/app/phone/call", this::call);
        server.post("/app/phone/refund", this::refund);
    }

    /** The patient's open phone order with the doctor that waits for the call, or null. */
    public static JSONObject waitingPhoneOrder(Store store, String docid, Object pid) {
        for (JSONObject order : store.findAll("phone_orders", "pid", pid)) {
            if (docid.equals(order.getString("docid")) && waiting(order)) {
                return order;
            }
        }
        return null;
    }

    /** The patient's phone orders with the doctor. */
    public static int phoneOrderCount(Store store, String docid, Object pid) {
        int count = 0;
        for (JSONObject order : store.findAll("phone_orders", "pid", pid)) {
            if (docid.equals(order.getString("docid"))) {
                count++;
            }
        }
        return count;
    }

    private static boolean waiting(JSONObject order) {
        return order.getIntValue("dial_order_status") == 0 && order.getIntValue("dial_datetime") == 0;
    }

    /**
     * page (groups of a day, 20 a page), stype (0 pending, soonest first; 1 finished, latest first): the doctor's
     * sessions by day.
     */
    private Object visitList(Req req) {
        String docid = req.doctor().getString("userid");
        boolean finished = req.intParam("stype", 0) == 1;
        long now = ImApi.now();
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject session : store.findAll("clinic_sessions", "docid", docid)) {
            if ((session.getLongValue("end_time") <= now) == finished) {
                sessions.add(session);
            }
        }
        Comparator<JSONObject> byStart = Comparator.comparingLong((JSONObject s) -> s.getLongValue("start_time"));
        sessions.sort(finished ? byStart.reversed() : byStart);
        List<JSONObject> days = new ArrayList<>();
        for (JSONObject session : sessions) {
            String title = format("yyyy年MM月dd日 EEEE", session.getLongValue("start_time"));
            JSONObject day = days.isEmpty() ? null : days.get(days.size() - 1);
            if (day == null || !title.equals(day.getString("title"))) {
                day = new JSONObject(true);
                day.put("title", title);
                day.put("clinic_info", new JSONArray());
                days.add(day);
            }
            JSONObject info = new JSONObject(true);
            info.put("open_time", openTime(session));
            info.put("clinic_name", session.getString("clinic_name"));
            info.put("room_name", session.getString("room_name"));
            info.put("patient_sum", store.findAll("clinic_bookings", "scheduling_id", session.get("scheduling_id")).size());
            info.put("scheduling_id", session.getIntValue("scheduling_id"));
            day.getJSONArray("clinic_info").add(info);
        }
        return new JSONArray(new ArrayList<>(ImApi.page(req, days)));
    }

    /** scheduling_id: the session and the patients booked into it. */
    private Object visitInfo(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject session = store.find("clinic_sessions", "scheduling_id", req.need("scheduling_id"));
        if (session == null || !docid.equals(session.getString("docid"))) {
            throw new Req.Refusal("出诊安排不存在");
        }
        JSONArray patients = new JSONArray();
        for (JSONObject booking : store.findAll("clinic_bookings", "scheduling_id", session.get("scheduling_id"))) {
            JSONObject patient = PatientApi.patientOf(store, docid, booking.get("pid"));
            if (patient == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("avatar", patient.getString("avatar"));
            row.put("nickname", patient.getString("name"));
            row.put("sex", patient.getIntValue("sex"));
            row.put("age", patient.getString("age"));
            row.put("see_doctor", booking.getIntValue("see_doctor") == 1 ? "已就诊" : "未就诊");
            patients.add(row);
        }
        JSONObject model = new JSONObject(true);
        model.put("title", format("yyyy年MM月dd日 EEEE", session.getLongValue("start_time")) + " " + openTime(session));
        model.put("clinic_name", session.getString("clinic_name"));
        model.put("room_name", session.getString("room_name"));
        model.put("patient", patients);
        return model;
    }

    /** A reminder to the patients booked into the doctor's pending sessions; replies how many were reminded. */
    private Object noticePatient(Req req) {
        String docid = req.doctor().getString("userid");
        long now = ImApi.now();
        JSONArray pids = new JSONArray();
        for (JSONObject session : store.findAll("clinic_sessions", "docid", docid)) {
            if (session.getLongValue("end_time") > now) {
                for (JSONObject booking : store.findAll("clinic_bookings", "scheduling_id", session.get("scheduling_id"))) {
                    if (!pids.contains(booking.get("pid"))) {
                        pids.add(booking.get("pid"));
                    }
                }
            }
        }
        if (pids.isEmpty()) {
            throw new Req.Refusal("暂无预约患者");
        }
        JSONObject notice = new JSONObject(true);
        notice.put("notice_id", store.nextId("visit_notices", "notice_id"));
        notice.put("docid", docid);
        notice.put("pids", pids);
        notice.put("created", now);
        store.add("visit_notices", notice);
        return pids.size();
    }

    /** page, pageSize: the open phone orders the doctor hasn't called yet, by booked time. */
    private Object stayList(Req req) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : store.findAll("phone_orders", "docid", req.doctor().getString("userid"))) {
            if (waiting(order)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparingLong((JSONObject o) -> o.getJSONArray("phone_end_time").getLongValue(0)));
        JSONArray rows = new JSONArray();
        for (JSONObject order : ImApi.page(req, orders)) {
            rows.add(phoneModel(order, false));
        }
        return rows;
    }

    /** page, pageSize: the phone orders called, done, cancelled or closed, latest first. */
    private Object finishList(Req req) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : store.findAll("phone_orders", "docid", req.doctor().getString("userid"))) {
            if (!waiting(order)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparingLong((JSONObject o) -> Math.max(o.getLongValue("dial_datetime"), o.getLongValue("created")))
                .reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject order : ImApi.page(req, orders)) {
            rows.add(phoneModel(order, true));
        }
        return rows;
    }

    /** order_no: the doctor calls the patient (the platform connects the call); the order leaves the stay list. */
    private Object call(Req req) {
        JSONObject order = phoneOrder(req);
        int status = order.getIntValue("dial_order_status");
        if (status == 2) {
            throw new Req.Refusal("订单已取消");
        }
        if (status == 3) {
            throw new Req.Refusal("订单已关闭");
        }
        order.put("dial_datetime", ImApi.now());
        return 1;
    }

    /** order_no, change_note: the open order is cancelled and its fee goes back to the patient. */
    private Object refund(Req req) {
        JSONObject order = phoneOrder(req);
        if (order.getIntValue("dial_order_status") != 0) {
            throw new Req.Refusal("该订单无法取消");
        }
        String note = req.param("change_note");
        order.put("dial_order_status", 2);
        order.put("change_note", note == null ? "" : note);
        order.put("refund_fee", order.getIntValue("fee"));
        order.put("cancel_time", ImApi.now());
        return 1;
    }

    /** The doctor's phone order order_no, refused when there is none. */
    private JSONObject phoneOrder(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject order = store.find("phone_orders", "order_no", req.need("order_no"));
        if (order == null || !docid.equals(order.getString("docid"))) {
            throw new Req.Refusal("订单不存在");
        }
        return order;
    }

    /** The order as the app's PhoneStayModel; finished adds the call and the order's state. */
    private JSONObject phoneModel(JSONObject order, boolean finished) {
        JSONObject patient = PatientApi.patientOf(store, order.getString("docid"), order.get("pid"));
        JSONObject model = new JSONObject(true);
        model.put("order_no", order.getString("order_no"));
        // The patient's IM account, "pat"+pid: the app strips the "pat" (NoTalkFragment, TalkedFragment).
        model.put("pid", "pat" + order.getString("pid"));
        model.put("name", patient == null ? "" : patient.getString("name"));
        model.put("avatar", patient == null ? "" : patient.getString("avatar"));
        // Handed to CallPhoneActivity by the call button of the list (NoTalkFragment).
        model.put("patient_mobile", patient == null ? "" : patient.getString("mobile"));
        model.put("gender", patient == null ? 0 : patient.getIntValue("sex"));
        model.put("age", patient == null ? "" : patient.getString("age"));
        model.put("diagnose", order.getString("diagnose"));
        model.put("symptom", order.getString("symptom"));
        model.put("phone_end_time", order.getJSONArray("phone_end_time"));
        if (finished) {
            model.put("dial_datetime", order.getIntValue("dial_datetime"));
            model.put("dial_time", order.getIntValue("dial_time"));
            model.put("dial_order_status", order.getIntValue("dial_order_status"));
            model.put("is_prescription", prescribed(order) ? 1 : 0);
        }
        return model;
    }

    /** Whether a prescription, not voided, answers the phone order (OrderApi keeps its order_no as phone_order_no). */
    private boolean prescribed(JSONObject phoneOrder) {
        for (JSONObject order : store.findAll("orders", "phone_order_no", phoneOrder.getString("order_no"))) {
            if (phoneOrder.getString("docid").equals(order.getString("docid")) && order.getIntValue("status") != -2) {
                return true;
            }
        }
        return false;
    }

    /** "上午 08:30-11:30": the part of the day and the hours of the session. */
    private static String openTime(JSONObject session) {
        long start = session.getLongValue("start_time");
        int hour = Integer.parseInt(format("H", start));
        String part = hour < 12 ? "上午" : hour < 18 ? "下午" : "晚上";
        return part + " " + format("HH:mm", start) + "-" + format("HH:mm", session.getLongValue("end_time"));
    }

    private static String format(String pattern, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone(ZONE));
        return format.format(new Date(seconds * 1000));
    }
}
