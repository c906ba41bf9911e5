/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: prescription templates.
 * The doctor's common prescriptions (my-record-list, create-record, record-temporary, tmp-lis with stype 1) and the
 * classic formulas by category (tmp-type, tmp-lis with stype 0), a template's details (tmp-lis-info). Merging one into
 * a prescription is DraftApi's merge; earlier prescriptions (tmp-his, tmp-his-info) are OrderApi's.
 *
 * Kinds: "templates" {prescripiton_id, stype (0 classic formula, 1 a doctor's own), docid (null for classic), tid
 * (the classic category), name, state (dosage form), tag (the form's name, or the category for classic formulas),
 * totle_num, day_num, signle_num, abstain, advice, created, medicals [{mt_id, amount, brew, sign, and for patent drugs
 * dosage, usage, drug_times, drug_times_name, abstain, days}]};
 * "formula_types" [{name, selected, subType [{tid, name}]}] as the app's ClassicMenuModel.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TemplateApi {
    private final Store store;

    TemplateApi(Server server) {
        store = server.store;
        server.post("/app/my/my-record-list", this::myRecordList);
        server.post("/app/my/record-temporary", this::recordTemporary);
        server.post("/app/my/create-record", this::createRecord);
        server.post("/app/drug/tmp-type", this::tmpType);
        server.post("/app/drug/tmp-lis", this::tmpLis);
        server.post("/app/drug/tmp-lis-info", this::tmpLisInfo);
    }

    /** The template's drugs as the app's Medicals (names and units from the catalogue, no pharmacy). */
    private JSONArray medicals(JSONObject template) {
        JSONArray list = new JSONArray();
        for (Object line : template.getJSONArray("medicals")) {
            list.add(DraftApi.pricedLine(store, (JSONObject) line, 0));
        }
        return list;
    }

    /** The template as the app's TemplateModel. */
    private JSONObject model(JSONObject template) {
        JSONObject model = new JSONObject(true);
        model.put("prescripiton_id", template.getIntValue("prescripiton_id"));
        model.put("name", template.getString("name"));
        model.put("state", template.getIntValue("state"));
        model.put("tag", template.getString("tag"));
        model.put("medicals", medicals(template));
        return model;
    }

    /** The doctor's own templates, latest first. */
    private List<JSONObject> ownTemplates(JSONObject doctor) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject template : store.findAll("templates", "docid", doctor.getString("userid"))) {
            if (template.getIntValue("stype") == 1) {
                list.add(template);
            }
        }
        list.sort((a, b) -> Integer.compare(b.getIntValue("created"), a.getIntValue("created")));
        return list;
    }

    /** The template's name or one of its herbs' names holds the searched text ("搜索方名、药材名"). */
    private boolean named(JSONObject template, String name) {
        if (name == null || name.trim().isEmpty() || template.getString("name").contains(name.trim())) {
            return true;
        }
        for (Object line : template.getJSONArray("medicals")) {
            JSONObject drug = DrugApi.drug(store, ((JSONObject) line).getIntValue("mt_id"));
            if (drug != null && drug.getString("m_name").contains(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A template the doctor may use: a classic formula or one of the doctor's own; refused otherwise. */
    private JSONObject usable(JSONObject doctor, Object prescripitonId) {
        JSONObject template = store.find("templates", "prescripiton_id", prescripitonId);
        if (template == null || template.getIntValue("stype") != 0
                && !doctor.getString("userid").equals(template.getString("docid"))) {
            throw new Req.Refusal("该药方不存在");
        }
        return template;
    }

    /** page, pageSize, [name] (of the template or of one of its herbs): the doctor's common prescriptions. */
    private Object myRecordList(Req req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject template : ownTemplates(req.doctor())) {
            if (named(template, req.param("name"))) {
                found.add(model(template));
            }
        }
        return DrugApi.page(req, found);
    }

    /**
     * state, prescripiton_id, tmpid: a draft to edit the template's drugs on, the one named by tmpid or a new one
     * holding the template's drugs. Replies RecordTempInfoModel.
     */
    private Object recordTemporary(Req req) {
        JSONObject doctor = req.doctor();
        int tmpid = req.intParam("tmpid", 0);
        int prescripitonId = req.intParam("prescripiton_id", 0);
        int state = req.intParam("state", 0);
        JSONObject tmp;
        if (tmpid > 0) {
            tmp = DraftApi.ownTmp(store, doctor, tmpid);
        } else {
            tmp = DraftApi.newTmp(store, doctor.getString("userid"), state, 0);
            if (prescripitonId > 0) {
                JSONArray lines = new JSONArray();
                for (Object line : usable(doctor, prescripitonId).getJSONArray("medicals")) {
                    JSONObject from = (JSONObject) line;
                    lines.add(from.containsKey("dosage") ? DraftApi.patentLine(from.getIntValue("mt_id"),
                            from.getDoubleValue("amount"), from.getDoubleValue("dosage"), from.getString("usage"),
                            from.getIntValue("drug_times"), from.getString("drug_times_name"),
                            from.getString("abstain"), from.getIntValue("days"))
                            : DraftApi.herbLine(from.getIntValue("mt_id"), from.getDoubleValue("amount"),
                            from.getString("brew"), from.getIntValue("sign"), 0));
                }
                tmp.put("medicals", lines);
                DraftApi.refresh(store, tmp);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("tmpid", tmp.getIntValue("tmpid"));
        data.put("state", tmp.getIntValue("state"));
        data.put("prescripiton_id", prescripitonId);
        data.put("medicals", tmp.getJSONArray("medicals"));
        return data;
    }

    /**
     * [prescripiton_id], tmpid, name, state, medical [{mt_id, amount, brew, doc_sign}]: saves a common prescription
     * (a new one, or the one named); the drugs of the draft when medical is empty. {error_code: 1} when the doctor
     * has another one of that name.
     */
    private Object createRecord(Req req) {
        JSONObject doctor = req.doctor();
        String name = req.need("name").trim();
        int prescripitonId = req.intParam("prescripiton_id", 0);
        JSONObject data = new JSONObject(true);
        for (JSONObject other : ownTemplates(doctor)) {
            if (other.getString("name").equals(name) && other.getIntValue("prescripiton_id") != prescripitonId) {
                data.put("error_code", 1);
                data.put("error_msg", "药方名称重复，请修改");
                return data;
            }
        }
        JSONArray lines = new JSONArray();
        JSONObject draft = req.intParam("tmpid", 0) > 0 ? DraftApi.ownTmp(store, doctor, req.intParam("tmpid", 0)) : null;
        String medical = req.param("medical");
        JSONArray sent = medical == null || medical.isEmpty() ? null : JSON.parseArray(medical);
        if (sent != null) {
            for (Object item : sent) {
                JSONObject line = (JSONObject) item;
                if (DrugApi.drug(store, line.getIntValue("mt_id")) != null) {
                    lines.add(templateLine(line.getIntValue("mt_id"), line.getDoubleValue("amount"),
                            line.getString("brew"), line.getIntValue("doc_sign"),
                            draft == null ? null : DraftApi.line(draft, line.getIntValue("mt_id"))));
                }
            }
        }
        if (lines.isEmpty() && draft != null) {
            for (Object item : draft.getJSONArray("medicals")) {
                JSONObject line = (JSONObject) item;
                lines.add(templateLine(line.getIntValue("mt_id"), line.getDoubleValue("amount"),
                        line.getString("brew"), line.getIntValue("sign"), line));
            }
        }
        if (lines.isEmpty()) {
            throw new Req.Refusal("请先添加药品");
        }
        JSONObject template;
        if (prescripitonId > 0) {
            template = usable(doctor, prescripitonId);
            if (template.getIntValue("stype") != 1) {
                throw new Req.Refusal("该药方不存在");
            }
        } else {
            template = new JSONObject(true);
            template.put("prescripiton_id", store.nextId("templates", "prescripiton_id"));
            template.put("stype", 1);
            template.put("docid", doctor.getString("userid"));
            template.put("tid", "");
            template.put("totle_num", 7);
            template.put("day_num", 1);
            template.put("signle_num", 2);
            template.put("abstain", "");
            template.put("advice", "");
            template.put("created", DraftApi.now());
            store.add("templates", template);
        }
        int state = req.intParam("state", template.getIntValue("state"));
        template.put("name", name);
        template.put("state", state);
        template.put("tag", stateName(state));
        template.put("medicals", lines);
        data.put("error_code", 0);
        data.put("error_msg", "");
        data.put("prescripiton_id", template.getIntValue("prescripiton_id"));
        return data;
    }

    /** A template's drug; a patent drug keeps its usage as the draft (drafted, may be null) holds it. */
    private static JSONObject templateLine(int mtId, double amount, String brew, int sign, JSONObject drafted) {
        JSONObject line = new JSONObject(true);
        line.put("mt_id", mtId);
        line.put("amount", amount);
        line.put("brew", brew == null ? "" : brew);
        line.put("sign", sign);
        if (drafted != null && drafted.containsKey("dosage")) {
            for (String key : new String[]{"dosage", "usage", "drug_times", "drug_times_name", "abstain", "days"}) {
                line.put(key, drafted.get(key));
            }
        }
        return line;
    }

    /** The name of a dosage form, as the pharmacies list it. */
    private String stateName(int state) {
        for (JSONObject supplier : store.all("suppliers")) {
            JSONObject form = DrugApi.form(supplier, state);
            if (form != null) {
                return form.getString("state_name");
            }
        }
        return "";
    }

    /** The classic formulas' categories (ClassicMenuModel). */
    private Object tmpType(Req req) {
        JSONArray types = new JSONArray();
        types.addAll(store.all("formula_types"));
        return types;
    }

    /**
     * page, pageSize, stype ("0" classic formulas, "1" the doctor's own), [tid], [state], [name]: templates of that
     * kind usable in the form (herbs or patent drugs) whose name matches.
     */
    private Object tmpLis(Req req) {
        JSONObject doctor = req.doctor();
        boolean classic = req.intParam("stype", 1) == 0;
        String tid = req.param("tid");
        int state = req.intParam("state", 0);
        List<JSONObject> source = new ArrayList<>();
        if (classic) {
            for (JSONObject template : store.all("templates")) {
                if (template.getIntValue("stype") == 0) {
                    source.add(template);
                }
            }
        } else {
            source = ownTemplates(doctor);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject template : source) {
            if ((tid == null || tid.isEmpty() || tid.equals(template.getString("tid")))
                    && (state <= 0 || DrugApi.isPatent(state) == DrugApi.isPatent(template.getIntValue("state")))
                    && named(template, req.param("name"))) {
                found.add(model(template));
            }
        }
        return DrugApi.page(req, found);
    }

    /** prescripiton_id: one template (TempleteDetailModel). */
    private Object tmpLisInfo(Req req) {
        JSONObject template = usable(req.doctor(), req.need("prescripiton_id"));
        JSONObject model = new JSONObject(true);
        model.put("prescripiton_id", template.getIntValue("prescripiton_id"));
        model.put("name", template.getString("name"));
        model.put("doctor_id", template.getIntValue("docid"));
        model.put("tag", template.getString("tag"));
        model.put("totle_num", template.getIntValue("totle_num"));
        model.put("day_num", template.getIntValue("day_num"));
        model.put("signle_num", template.getIntValue("signle_num"));
        model.put("abstain", template.getString("abstain"));
        model.put("advice", template.getString("advice"));
        model.put("medicals", medicals(template));
        return model;
    }
}
