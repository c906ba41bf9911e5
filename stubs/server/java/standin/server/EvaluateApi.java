/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: what patients say of the
 * doctor. Kinds kept:
 * - "appraises" {appraise_id, docid, pid, appraise (1: the patient rated), service_tag ("a|b"), duration_of_illness,
 *   remarks, imgs [URL], created, istop (1 pinned), top_time, prescripiton_id, state, diagnose, dialectial,
 *   drug_usage, replay [{content, created}]}: evaluations of a prescription, with the doctor's replies;
 * - "appreciations" {id, docid, pid, aid (which banner, 1-9), created}: banners patients sent.
 * Replies are the app's EvaluateModel and AppreciateModel JSON; the patient's name comes from "patients".
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EvaluateApi {
    /** Replies an evaluation shows in the list; the rest are counted in replay_count. */
    static final int LIST_REPLIES = 2;

    private final Store store;

    EvaluateApi(Server server) {
        store = server.store;
        server.post("/app/index/appraise-list", this::appraiseList);
        server.post("/app/index/appraise-info", this::appraiseInfo);
        server.post("/app/index/appraise-replay", this::appraiseReplay);
        server.post("/app/index/appraise-istop", this::appraiseIstop);
        server.post("/app/my/get-doctor-appreciate", this::appreciateList);
    }

    /**
     * The evaluation as the app's EvaluateModel, with the first `replies` replies (all when negative) and the number
     * of the others as replay_count.
     */
    public static JSONObject evaluateModel(Store store, JSONObject appraise, int replies) {
        JSONObject patient = PatientApi.patientOf(store, appraise.getString("docid"), appraise.get("pid"));
        JSONObject model = new JSONObject(true);
        model.put("appraise_id", appraise.getIntValue("appraise_id"));
        model.put("pid", appraise.getIntValue("pid"));
        model.put("nickname", patient == null ? "" : patient.getString("name"));
        model.put("appraise", appraise.getIntValue("appraise"));
        model.put("service_tag", appraise.getString("service_tag"));
        model.put("duration_of_illness", appraise.getString("duration_of_illness"));
        model.put("remarks", appraise.getString("remarks"));
        JSONArray imgs = appraise.getJSONArray("imgs");
        model.put("imgs", imgs == null ? new JSONArray() : imgs);
        model.put("created", appraise.getString("created"));
        model.put("istop", appraise.getIntValue("istop"));
        model.put("state", appraise.getIntValue("state"));
        model.put("prescripiton_id", appraise.getIntValue("prescripiton_id"));
        model.put("diagnose", appraise.getString("diagnose"));
        model.put("dialectial", appraise.getString("dialectial"));
        model.put("drug_usage", appraise.getString("drug_usage"));
        JSONArray all = replies(appraise);
        int shown = replies < 0 ? all.size() : Math.min(replies, all.size());
        model.put("replay", new JSONArray(new ArrayList<>(all.subList(0, shown))));
        model.put("replay_count", all.size() - shown);
        return model;
    }

    /** page, pageSize, stype (1: pinned only, 0: all): the doctor's evaluations, pinned first, then latest first. */
    private Object appraiseList(Req req) {
        String docid = req.doctor().getString("userid");
        boolean pinnedOnly = req.intParam("stype", 0) == 1;
        List<JSONObject> appraises = new ArrayList<>();
        for (JSONObject appraise : store.findAll("appraises", "docid", docid)) {
            if (!pinnedOnly || appraise.getIntValue("istop") == 1) {
                appraises.add(appraise);
            }
        }
        appraises.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("istop"))
                .thenComparingInt(a -> a.getIntValue("top_time"))
                .thenComparingInt(a -> a.getIntValue("created"))
                .thenComparingInt(a -> a.getIntValue("appraise_id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject appraise : ImApi.page(req, appraises)) {
            rows.add(evaluateModel(store, appraise, LIST_REPLIES));
        }
        return rows;
    }

    /** appraise_id: the evaluation with all replies. */
    private Object appraiseInfo(Req req) {
        return evaluateModel(store, appraise(req), -1);
    }

    /** appraise_id, pid, content: the doctor's reply is added to the evaluation. */
    private Object appraiseReplay(Req req) {
        JSONObject appraise = appraise(req);
        if (!req.need("pid").equals(appraise.getString("pid"))) {
            throw new Req.Refusal("评价不存在");
        }
        String content = req.need("content").trim();
        if (content.isEmpty()) {
            throw new Req.Refusal("请输入回复内容");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("content", content);
        reply.put("created", ImApi.now());
        JSONArray all = replies(appraise);
        all.add(reply);
        appraise.put("replay", all);
        return 1;
    }

    /** appraise_id, state (1 pin, 2 unpin). */
    private Object appraiseIstop(Req req) {
        JSONObject appraise = appraise(req);
        int state = req.intParam("state", 0);
        if (state == 1) {
            appraise.put("istop", 1);
            appraise.put("top_time", ImApi.now());
        } else if (state == 2) {
            appraise.put("istop", 0);
            appraise.remove("top_time");
        } else {
            throw new Req.Refusal("参数错误");
        }
        return 1;
    }

    /** page, pageSize: the banners patients sent the doctor, latest first. */
    private Object appreciateList(Req req) {
        String docid = req.doctor().getString("userid");
        List<JSONObject> appreciations = store.findAll("appreciations", "docid", docid);
        appreciations.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("created"))
                .thenComparingInt(a -> a.getIntValue("id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject appreciation : ImApi.page(req, appreciations)) {
            JSONObject patient = PatientApi.patientOf(store, docid, appreciation.get("pid"));
            JSONObject row = new JSONObject(true);
            row.put("aid", appreciation.getIntValue("aid"));
            row.put("name", patient == null ? "" : patient.getString("name"));
            row.put("created", appreciation.getIntValue("created"));
            rows.add(row);
        }
        return rows;
    }

    /** The doctor's evaluation appraise_id, refused when there is none. */
    private JSONObject appraise(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject appraise = store.find("appraises", "appraise_id", req.need("appraise_id"));
        if (appraise == null || !docid.equals(appraise.getString("docid"))) {
            throw new Req.Refusal("评价不存在");
        }
        return appraise;
    }

    private static JSONArray replies(JSONObject appraise) {
        JSONArray replies = appraise.getJSONArray("replay");
        return replies == null ? new JSONArray() : replies;
    }
}
