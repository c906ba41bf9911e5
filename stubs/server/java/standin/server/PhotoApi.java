/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: photo prescriptions. Kinds
 * kept:
 * - "photo_orders" {photo_order_id, docid, imgs [upload id], state, state_name, status (0 waiting for the pharmacy to
 *   price it, 2 refused), verify_reason, created}: a handwritten prescription the doctor photographed and sent in
 *   (拍方); nothing in the stand-in prices them, so they wait until the doctor withdraws one;
 * - "photo_requests" {p_id, docid, type (0 from patients and doctors, 1 from stores), stype (1 patient, 2 doctor,
 *   3 store), pid, name, mobile, created, state, pf_m_id, pf_m_name, imgs [URL], note, examine (0 waiting,
 *   1 prescribed, 2 refused), reason, order_no}: a photographed prescription someone asks the doctor to prescribe
 *   from (拍方购药); the prescription itself is submitted by OrderApi (photo-drug-order).
 * Replies are the app's PicPrescribingHistoryModel, PicPrescribingDetailModel and PicAuthModel JSON.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PhotoApi {
    /** photo_orders status. */
    static final int PRICING = 0;
    static final int REFUSED = 2;
    /** photo_requests examine. */
    static final int WAITING = 0;
    static final int PRESCRIBED = 1;
    static final int DECLINED = 2;

    private final Store store;

    PhotoApi(Server server) {
        store = server.store;
        server.post("/app/drug/photo-order", this::photoOrder);
        server.post("/app/drug/photo-order-list", this::photoOrderList);
        server.post("/app/drug/photo-order-info", this::photoOrderInfo);
        server.post("/app/drug/photo-cancel-order", this::photoCancelOrder);
        server.post("/app/face-consultation/photo-prescription-list", this::requestList).encrypted();
        server.post("/app/face-consultation/photo-prescription-examine", this::examine).encrypted();
    }

    /** imgs ("id|id" of hold-img uploads), state (the form): a photographed prescription is sent in. */
    private Object photoOrder(Req req) {
        JSONObject doctor = req.doctor();
        int state = req.intParam("state", 0);
        String stateName = stateName(state);
        if (stateName == null) {
            throw new Req.Refusal("请选择剂型");
        }
        JSONArray imgs = new JSONArray();
        for (Object image : UploadApi.imageModels(store, req.need("imgs"))) {
            imgs.add(((JSONObject) image).getIntValue("img_id"));
        }
        if (imgs.isEmpty()) {
            throw new Req.Refusal("请先拍方");
        }
        JSONObject order = new JSONObject(true);
        order.put("photo_order_id", store.nextId("photo_orders", "photo_order_id"));
        order.put("docid", doctor.getString("userid"));
        order.put("imgs", imgs);
        order.put("state", state);
        order.put("state_name", stateName);
        order.put("status", PRICING);
        order.put("verify_reason", "");
        order.put("created", ImApi.now());
        store.add("photo_orders", order);
        JSONObject data = new JSONObject(true);
        data.put("photo_order_id", order.getIntValue("photo_order_id"));
        return data;
    }

    /** page, pageSize: the doctor's photo prescriptions, latest first. */
    private Object photoOrderList(Req req) {
        List<JSONObject> orders = store.findAll("photo_orders", "docid", req.doctor().getString("userid"));
        orders.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("created"))
                .thenComparingInt(o -> o.getIntValue("photo_order_id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject order : OrderApi.page(req, orders)) {
            JSONObject row = new JSONObject(true);
            row.put("photo_order_id", order.getString("photo_order_id"));
            row.put("name", order.getString("state_name"));
            row.put("created", order.getIntValue("created"));
            row.put("status", order.getIntValue("status"));
            row.put("status_name", statusName(order));
            rows.add(row);
        }
        return rows;
    }

    /** photo_order_id. */
    private Object photoOrderInfo(Req req) {
        JSONObject order = photoOrderOf(req);
        JSONObject model = new JSONObject(true);
        model.put("status", order.getIntValue("status"));
        model.put("status_name", statusName(order));
        model.put("verify_reason", OrderApi.text(order, "verify_reason"));
        model.put("state", order.getIntValue("state"));
        model.put("state_name", order.getString("state_name"));
        JSONArray ids = order.getJSONArray("imgs");
        JSONArray imgs = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject upload = store.find("uploads", "id", ids.get(i));
            if (upload != null) {
                imgs.add(UploadApi.imageModel(upload));
            }
        }
        model.put("imgs", imgs);
        return model;
    }

    /** photo_order_id: the doctor withdraws a photo prescription (to send it in again). */
    private Object photoCancelOrder(Req req) {
        store.remove("photo_orders", photoOrderOf(req));
        return 1;
    }

    /**
     * type (0 patients' and doctors' requests, 1 stores'), page, pageSize: the requests waiting for the doctor,
     * latest first, as PicAuthModel.
     */
    private Object requestList(Req req) {
        int type = req.intParam("type", 0);
        List<JSONObject> requests = new ArrayList<>();
        for (JSONObject request : store.findAll("photo_requests", "docid", req.doctor().getString("userid"))) {
            if (request.getIntValue("type") == type && request.getIntValue("examine") == WAITING) {
                requests.add(request);
            }
        }
        requests.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("created"))
                .thenComparingInt(r -> r.getIntValue("p_id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject request : OrderApi.page(req, requests)) {
            JSONObject row = new JSONObject(true);
            row.put("p_id", request.getIntValue("p_id"));
            row.put("name", request.getString("name"));
            row.put("mobile", request.getString("mobile"));
            row.put("created", request.getIntValue("created"));
            row.put("status", "待处理");
            row.put("state", request.getIntValue("state"));
            String stateName = stateName(request.getIntValue("state"));
            row.put("state_name", stateName == null ? "" : stateName);
            row.put("stype", request.getIntValue("stype"));
            row.put("pf_m_id", request.getIntValue("pf_m_id"));
            row.put("pf_m_name", OrderApi.text(request, "pf_m_name"));
            JSONArray imgs = request.getJSONArray("imgs");
            row.put("imgs", imgs == null ? new JSONArray() : imgs);
            row.put("note", OrderApi.text(request, "note"));
            rows.add(row);
        }
        return rows;
    }

    /** p_id, reason: the doctor turns a request down; it leaves the list. */
    private Object examine(Req req) {
        JSONObject request = pendingRequest(store, req.doctor(), req.need("p_id"));
        String reason = req.param("reason");
        request.put("examine", DECLINED);
        request.put("reason", reason == null ? "" : reason);
        JSONObject data = new JSONObject(true);
        data.put("p_id", request.getIntValue("p_id"));
        return data;
    }

    /** The doctor's request p_id, still waiting; refused otherwise. */
    static JSONObject pendingRequest(Store store, JSONObject doctor, String pId) {
        JSONObject request = store.find("photo_requests", "p_id", pId);
        if (request == null || !doctor.getString("userid").equals(request.getString("docid"))) {
            throw new Req.Refusal("拍方不存在");
        }
        if (request.getIntValue("examine") != WAITING) {
            throw new Req.Refusal("该拍方已处理");
        }
        return request;
    }

    private JSONObject photoOrderOf(Req req) {
        JSONObject order = store.find("photo_orders", "photo_order_id", req.need("photo_order_id"));
        if (order == null || !req.doctor().getString("userid").equals(order.getString("docid"))) {
            throw new Req.Refusal("拍方记录不存在");
        }
        return order;
    }

    private static String statusName(JSONObject order) {
        return order.getIntValue("status") == REFUSED ? "审核未通过" : "药房划价中";
    }

    /** The name of a prescription form (state) as the suppliers list it, or null for none. */
    private String stateName(int state) {
        for (JSONObject supplier : store.all("suppliers")) {
            JSONObject form = OrderApi.formOf(supplier, state);
            if (form != null) {
                return form.getString("state_name");
            }
        }
        return null;
    }
}
