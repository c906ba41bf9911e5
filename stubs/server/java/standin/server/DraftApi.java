/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the prescription being
 * written, a server-side draft keyed by tmpid. Adding, replacing and removing its drugs (drug-tmp, drug-tmp-all,
 * patent-drug-tmp, patent-drug-update, patent-drug-tmp-all, drug-del, clear-medical), merging a template or an
 * earlier prescription into it (merge), moving it to another dosage form or pharmacy (check-dosage), loading it for
 * the prescribing screen (tmp-prescription, tmp-patent-prescription, face-consultation index / patent-index), its
 * fees (plaster-fee, pill-fee, server-fee, define-fee-config) and the saved drafts (add-draft, drug-draft-list,
 * del-draft).
 *
 * A draft is one record of kind "tmps":
 *   tmpid            int, the app's tmpid
 *   docid            the doctor's userid
 *   state, supplyId  the dosage form (DrugTypeModel.state, 9 = patent drugs) and the pharmacy (Supplier.supplyId);
 *                    supplyId 0 while none is chosen (template editing)
 *   pid              the patient's pid as text, "" for none; consultation_id int, 0 for none
 *   medicals         the drug lines, shaped as the app's Medicals: herbs {mt_id, s_mt_id, name, amount, unit,
 *                    unit_price (fen per unit at the pharmacy, 0 = out of stock), brew, sign (the app sends it as
 *                    doc_sign), is_converted, maximum_max, routine_max, transform, is_conver, converratio}; patent
 *                    drugs {mt_id, s_mt_id, name, amount (packs), unit, unit_price, dosage, dose_unit, usage,
 *                    drug_times, drug_times_name, abstain, days, brand, manufacturer, rx_flag, drugspec, note,
 *                    maximum_max}. Names, units and prices are refreshed from the catalogue on every change.
 *   totle_num        number of doses (0 until the app sends one; fees then use the form's default)
 *   signleFee        fen, one dose: sum of unit_price x amount (for patent drugs: the whole price)
 *   totalFee         fen, signleFee x totle_num (patent drugs: signleFee)
 *   plaster          {quality_min, quality_max (g), plaster_fee (fen)}: the making fee of paste and pills, from the
 *                    pharmacy's make_fee and auxiliary prices; zeros for other forms
 *   draft            1 once saved as a draft (add-draft), listed by drug-draft-list
 *   created, updated epoch seconds
 *   and the form fields as add-draft sends them: nickname, alias, gender, age, mobile, diagnose, dialectial,
 *   is_external, nsw_type, advice, pharmacy_notes, day_num, signle_num, proportion, abstain, packvolume, pres_usage,
 *   auxiliary_v2 ("aux_id value|..."), content_flag, brew_flag, print_set, content_label, content_cost,
 *   follow_sheet_days, and add_fee, consultation_fee kept in fen (the app sends yuan).
 * Other areas may create and reprice drafts through newTmp and refresh.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DraftApi {
    private static final String[] FORM_TEXT = {"nickname", "alias", "age", "mobile", "diagnose", "dialectial",
            "advice", "pharmacy_notes", "abstain", "pres_usage", "auxiliary_v2"};
    private static final String[] FORM_INT = {"gender", "is_external", "nsw_type", "totle_num", "day_num",
            "signle_num", "proportion", "packvolume", "content_flag", "brew_flag", "print_set", "content_label",
            "content_cost", "follow_sheet_days"};

    private final Store store;

    DraftApi(Server server) {
        store = server.store;
        server.post("/app/drug/drug-tmp", this::drugTmp);
        server.post("/app/drug/drug-tmp-all", this::drugTmpAll);
        server.post("/app/drug/patent-drug-tmp", req -> patentDrugTmp(req, false));
        server.post("/app/drug/patent-drug-update", req -> patentDrugTmp(req, true));
        server.post("/app/drug/patent-drug-tmp-all", this::patentDrugTmpAll);
        server.post("/app/drug/drug-del", this::drugDel);
        server.post("/app/drug/clear-medical", this::clearMedical);
        server.post("/app/drug/check-dosage", this::checkDosage);
        server.post("/app/v2/drug/check-dosage", this::checkDosage);
        server.post("/app/drug/merge", this::merge);
        server.post("/app/v2/drug/tmp-prescription", req -> prescription(req, false, false));
        server.post("/app/drug/tmp-patent-prescription", req -> prescription(req, true, false));
        server.post("/app/v2/face-consultation/index", req -> prescription(req, false, true));
        server.post("/app/face-consultation/patent-index", req -> prescription(req, true, true));
        server.post("/app/drug/plaster-fee", req -> makingFee(req, true));
        server.post("/app/drug/pill-fee", req -> makingFee(req, false));
        server.post("/app/v2/drug/server-fee", this::serverFee);
        server.post("/app/v2/drug/define-fee-config", this::defineFeeConfig);
        server.post("/app/index/add-draft", this::addDraft).encrypted();
        server.post("/app/index/drug-draft-list", this::draftList).encrypted();
        server.post("/app/index/del-draft", this::delDraft).encrypted();
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    // ---- the draft record ----

    /** A draft of the doctor's, not stored. */
    static JSONObject blankTmp(String docid, int state, int supplyId) {
        JSONObject tmp = new JSONObject(true);
        tmp.put("tmpid", 0);
        tmp.put("docid", docid);
        tmp.put("state", state);
        tmp.put("supplyId", supplyId);
        tmp.put("pid", "");
        tmp.put("consultation_id", 0);
        tmp.put("medicals", new JSONArray());
        tmp.put("totle_num", 0);
        tmp.put("draft", 0);
        tmp.put("created", now());
        tmp.put("updated", now());
        return tmp;
    }

    /** A new draft of the doctor's, stored, with the next tmpid. */
    public static JSONObject newTmp(Store store, String docid, int state, int supplyId) {
        JSONObject tmp = blankTmp(docid, state, supplyId);
        tmp.put("tmpid", store.nextId("tmps", "tmpid"));
        store.add("tmps", tmp);
        refresh(store, tmp);
        return tmp;
    }

    /** The doctor's draft by tmpid; refused when it is not there or not the doctor's. */
    static JSONObject ownTmp(Store store, JSONObject doctor, int tmpid) {
        JSONObject tmp = store.find("tmps", "tmpid", tmpid);
        if (tmp == null || !doctor.getString("userid").equals(tmp.getString("docid"))) {
            throw new Req.Refusal("处方不存在，请重新开方");
        }
        return tmp;
    }

    /** The request's draft (tmpid), or null when tmpid is absent or not positive. */
    private JSONObject requestTmp(Req req) {
        int tmpid = req.intParam("tmpid", 0);
        return tmpid > 0 ? ownTmp(store, req.doctor(), tmpid) : null;
    }

    /** The request's draft, a new one when the app sent none. */
    private JSONObject requestTmpOrNew(Req req) {
        JSONObject tmp = requestTmp(req);
        return tmp != null ? tmp : newTmp(store, req.doctor().getString("userid"), req.intParam("state", 0),
                req.intParam("supplyId", 0));
    }

    /** Takes the form and pharmacy the app sent. */
    private static void takeSupplier(JSONObject tmp, Req req) {
        if (req.params.containsKey("state")) {
            tmp.put("state", req.intParam("state", 0));
        }
        if (req.params.containsKey("supplyId")) {
            tmp.put("supplyId", req.intParam("supplyId", 0));
        }
    }

    static JSONObject line(JSONObject tmp, int mtId) {
        for (Object line : tmp.getJSONArray("medicals")) {
            if (((JSONObject) line).getIntValue("mt_id") == mtId) {
                return (JSONObject) line;
            }
        }
        return null;
    }

    /** A text param, "" when absent or sent as null. */
    private static String text(Req req, String key) {
        String value = req.param(key);
        return value == null || value.equals("null") ? "" : value;
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An herb line from what the app sent. */
    static JSONObject herbLine(int mtId, double amount, String brew, int sign, int isConverted) {
        JSONObject line = new JSONObject(true);
        line.put("mt_id", mtId);
        line.put("amount", amount);
        line.put("brew", brew == null ? "" : brew);
        line.put("sign", sign);
        line.put("is_converted", isConverted);
        return line;
    }

    /** A patent-drug line from what the app sent. */
    static JSONObject patentLine(int mtId, double amount, double dosage, String usage, int drugTimes,
                                 String drugTimesName, String abstain, int days) {
        JSONObject line = new JSONObject(true);
        line.put("mt_id", mtId);
        line.put("amount", amount);
        line.put("dosage", dosage);
        line.put("usage", usage);
        line.put("drug_times", drugTimes);
        line.put("drug_times_name", drugTimesName);
        line.put("abstain", abstain);
        line.put("days", days);
        return line;
    }

    /** A line with the catalogue's name, unit and limits and the pharmacy's price, as the app's Medicals. */
    static JSONObject pricedLine(Store store, JSONObject line, int supplyId) {
        int mtId = line.getIntValue("mt_id");
        JSONObject drug = DrugApi.drug(store, mtId);
        JSONObject out = new JSONObject(true);
        out.put("mt_id", mtId);
        out.put("s_mt_id", supplyId > 0 ? DrugApi.sMtId(supplyId, mtId) : "");
        out.put("name", drug != null ? drug.getString("m_name") : line.getString("name"));
        out.put("amount", line.getDoubleValue("amount"));
        out.put("unit", drug != null ? drug.getString("unit") : line.getString("unit"));
        out.put("unit_price", drug != null ? DrugApi.price(drug, supplyId) : 0);
        if (drug != null && DrugApi.isPatentDrug(store, drug)) {
            out.put("dosage", line.getDoubleValue("dosage"));
            out.put("dose_unit", drug.getString("dose_unit"));
            out.put("usage", line.getString("usage"));
            out.put("drug_times", line.getIntValue("drug_times"));
            out.put("drug_times_name", line.getString("drug_times_name"));
            out.put("abstain", line.getString("abstain"));
            out.put("days", line.getIntValue("days"));
            out.put("brand", drug.getString("brand"));
            out.put("manufacturer", drug.getString("manufacturer"));
            out.put("rx_flag", drug.getIntValue("rx_flag"));
            out.put("drugspec", drug.getString("drugspec"));
            out.put("note", drug.getString("note"));
            out.put("maximum_max", drug.getDoubleValue("maximum_max"));
        } else {
            out.put("brew", line.getString("brew") == null ? "" : line.getString("brew"));
            out.put("sign", line.getIntValue("sign"));
            out.put("is_converted", line.getIntValue("is_converted"));
            out.put("maximum_max", drug != null ? drug.getDoubleValue("maximum_max") : 0);
            out.put("routine_max", drug != null ? drug.getDoubleValue("routine_max") : 0);
            out.put("transform", 1);
            out.put("is_conver", 0);
            out.put("converratio", 1);
        }
        return out;
    }

    /** Doses the fees count: the draft's, else the form's default, at least 1. */
    static int doses(Store store, JSONObject tmp) {
        if (tmp.getIntValue("totle_num") > 0) {
            return tmp.getIntValue("totle_num");
        }
        JSONObject form = DrugApi.form(store.find("suppliers", "supplyId", tmp.getIntValue("supplyId")),
                tmp.getIntValue("state"));
        JSONObject totle = form == null ? null : form.getJSONObject("totle_num");
        return totle == null ? 1 : Math.max(1, totle.getIntValue("default_num"));
    }

    /** Reprices the lines at the draft's pharmacy and recomputes signleFee, totalFee and plaster. */
    public static void refresh(Store store, JSONObject tmp) {
        int supplyId = tmp.getIntValue("supplyId");
        int state = tmp.getIntValue("state");
        JSONArray lines = new JSONArray();
        double fee = 0;
        double weight = 0;
        for (Object item : tmp.getJSONArray("medicals")) {
            JSONObject line = pricedLine(store, (JSONObject) item, supplyId);
            lines.add(line);
            fee += line.getDoubleValue("unit_price") * line.getDoubleValue("amount");
            if (line.containsKey("brew")) {
                weight += line.getDoubleValue("amount") * line.getDoubleValue("transform");
            }
        }
        tmp.put("medicals", lines);
        int doses = doses(store, tmp);
        int signleFee = (int) Math.round(fee);
        tmp.put("signleFee", signleFee);
        tmp.put("totalFee", DrugApi.isPatent(state) ? signleFee : signleFee * doses);
        JSONObject form = DrugApi.form(store.find("suppliers", "supplyId", supplyId), state);
        tmp.put("plaster", plaster(form, weight * doses, tmp.getString("auxiliary_v2")));
    }

    /**
     * The making fee of paste and pills: expected weight of the product (herbs and auxiliary materials times the
     * form's yield range) and the fee, make_fee.base + make_fee.per_100g per started 100 g of herbs + the auxiliary
     * materials at their price.
     */
    static JSONObject plaster(JSONObject form, double herbWeight, String auxiliary) {
        JSONObject plaster = new JSONObject(true);
        plaster.put("quality_min", 0);
        plaster.put("quality_max", 0);
        plaster.put("plaster_fee", 0);
        JSONObject makeFee = form == null ? null : form.getJSONObject("make_fee");
        if (makeFee == null || herbWeight <= 0) {
            return plaster;
        }
        double auxWeight = 0;
        int auxFee = 0;
        for (JSONObject aux : auxiliaries(form, auxiliary)) {
            auxWeight += aux.getIntValue("value");
            auxFee += aux.getIntValue("value") * aux.getIntValue("price");
        }
        double total = herbWeight + auxWeight;
        plaster.put("quality_min", (int) Math.floor(total * form.getDoubleValue("loss_min")));
        plaster.put("quality_max", (int) Math.floor(total * form.getDoubleValue("loss_max")));
        plaster.put("plaster_fee", makeFee.getIntValue("base")
                + makeFee.getIntValue("per_100g") * (int) Math.ceil(herbWeight / 100) + auxFee);
        return plaster;
    }

    /** The form's auxiliary materials named in "aux_id value|aux_id value", with the value chosen. */
    static List<JSONObject> auxiliaries(JSONObject form, String auxiliary) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray known = form == null ? null : form.getJSONArray("auxiliary");
        if (auxiliary == null || known == null) {
            return list;
        }
        for (String item : auxiliary.split("\\|")) {
            String[] parts = item.trim().split("\\s+");
            if (parts.length != 2) {
                continue;
            }
            for (Object entry : known) {
                JSONObject aux = (JSONObject) entry;
                if (aux.getString("aux_id").equals(parts[0])) {
                    JSONObject chosen = new JSONObject(true);
                    chosen.putAll(aux);
                    chosen.put("value", (int) number(parts[1]));
                    list.add(chosen);
                }
            }
        }
        return list;
    }

    /** The clashing pairs among the lines, as the app's ClashListModel. */
    static JSONArray clashes(Store store, JSONArray lines) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < lines.size(); i++) {
            for (int j = i + 1; j < lines.size(); j++) {
                JSONObject a = lines.getJSONObject(i);
                JSONObject b = lines.getJSONObject(j);
                JSONObject rule = DrugApi.clash(store, a.getIntValue("mt_id"), b.getIntValue("mt_id"));
                if (rule != null) {
                    JSONObject clash = new JSONObject(true);
                    clash.put("title", "配伍禁忌");
                    JSONArray ids = new JSONArray();
                    ids.add(a.getIntValue("mt_id"));
                    ids.add(b.getIntValue("mt_id"));
                    clash.put("medical_id", ids);
                    clash.put("medical", a.getString("name") + "、" + b.getString("name"));
                    clash.put("content", "属" + rule.getString("rule") + "，不可同时使用");
                    found.add(clash);
                }
            }
        }
        return found;
    }

    private static JSONArray clashIds(JSONArray clashes) {
        JSONArray ids = new JSONArray();
        for (Object clash : clashes) {
            // A copy: the same array in two places of a reply would be written as a "$ref".
            ids.add(new JSONArray(new ArrayList<>(((JSONObject) clash).getJSONArray("medical_id"))));
        }
        return ids;
    }

    private void changed(JSONObject tmp) {
        tmp.put("updated", now());
        refresh(store, tmp);
    }

    // ---- drug lines ----

    /** supplyId, state, [tmpid], mt_id, amount, brew: adds one herb; creates the draft when tmpid is absent. */
    private Object drugTmp(Req req) {
        int mtId = req.intParam("mt_id", 0);
        JSONObject drug = store.find("drugs", "mt_id", mtId);
        if (drug == null) {
            throw new Req.Refusal("药品不存在");
        }
        JSONObject tmp = requestTmp(req);
        JSONObject data = new JSONObject(true);
        if (tmp != null && line(tmp, mtId) != null) {
            data.put("error_code", 3);
            data.put("error_msg", drug.getString("m_name") + "已在药方中，请勿重复添加");
            data.put("tmpid", tmp.getIntValue("tmpid"));
            return data;
        }
        if (tmp == null) {
            tmp = requestTmpOrNew(req);
        }
        takeSupplier(tmp, req);
        double amount = number(req.param("amount"));
        JSONArray clashWith = new JSONArray();
        String clashMsg = "";
        for (Object item : tmp.getJSONArray("medicals")) {
            JSONObject rule = DrugApi.clash(store, ((JSONObject) item).getIntValue("mt_id"), mtId);
            if (rule != null) {
                clashWith.add(((JSONObject) item).getIntValue("mt_id"));
                clashMsg = rule.getString("content");
            }
        }
        tmp.getJSONArray("medicals").add(herbLine(mtId, amount > 0 ? amount : drug.getDoubleValue("amount"),
                text(req, "brew"), 0, 0));
        changed(tmp);
        clashWith.add(mtId);
        data.put("error_code", clashWith.size() > 1 ? 2 : 0);
        data.put("error_msg", clashMsg);
        data.put("error_data", clashWith.size() > 1 ? clashWith : new JSONArray());
        data.put("tmpid", tmp.getIntValue("tmpid"));
        return data;
    }

    /** supplyId, state, tmpid, medical [{mt_id, [s_mt_id], amount, brew, doc_sign, is_converted}]: the herbs, whole. */
    private Object drugTmpAll(Req req) {
        JSONObject tmp = requestTmpOrNew(req);
        takeSupplier(tmp, req);
        JSONArray lines = new JSONArray();
        for (Object item : sentLines(req)) {
            JSONObject sent = (JSONObject) item;
            int mtId = sent.getIntValue("mt_id");
            if (store.find("drugs", "mt_id", mtId) != null && findIn(lines, mtId) == null) {
                lines.add(herbLine(mtId, sent.getDoubleValue("amount"), sent.getString("brew"),
                        sent.getIntValue("doc_sign"), sent.getIntValue("is_converted")));
            }
        }
        tmp.put("medicals", lines);
        changed(tmp);
        JSONObject data = new JSONObject(true);
        data.put("tmpid", tmp.getIntValue("tmpid"));
        return data;
    }

    /** The medical param: the lines the app sends as JSON text. */
    private static JSONArray sentLines(Req req) {
        String medical = req.param("medical");
        JSONArray lines = medical == null || medical.isEmpty() ? null : JSON.parseArray(medical);
        return lines == null ? new JSONArray() : lines;
    }

    private static JSONObject findIn(JSONArray lines, int mtId) {
        for (Object line : lines) {
            if (((JSONObject) line).getIntValue("mt_id") == mtId) {
                return (JSONObject) line;
            }
        }
        return null;
    }

    /**
     * supplyId, state, [tmpid], mt_id, s_mt_id, amount, dosage, usage, drugTimes, drugTimesName, abstain, days: adds
     * (or with update changes) one patent drug. error_code 3 already there, 1 more packs than allowed.
     */
    private Object patentDrugTmp(Req req, boolean update) {
        int mtId = req.intParam("mt_id", 0);
        if (mtId == 0) {
            mtId = DrugApi.mtIdOf(req.param("s_mt_id"));
        }
        JSONObject drug = store.find("patent_drugs", "mt_id", mtId);
        if (drug == null) {
            throw new Req.Refusal("药品不存在");
        }
        JSONObject tmp = requestTmp(req);
        JSONObject existing = tmp == null ? null : line(tmp, mtId);
        double amount = number(req.param("amount"));
        JSONObject data = new JSONObject(true);
        data.put("tmpid", tmp == null ? 0 : tmp.getIntValue("tmpid"));
        if (existing != null && !update) {
            data.put("error_code", 3);
            data.put("error_msg", drug.getString("m_name") + "已在处方中，请勿重复添加");
            return data;
        }
        if (amount > drug.getIntValue("maximum_max")) {
            data.put("error_code", 1);
            data.put("error_msg", drug.getString("m_name") + "每张处方最多开具" + drug.getIntValue("maximum_max")
                    + drug.getString("unit"));
            return data;
        }
        if (tmp == null) {
            tmp = requestTmpOrNew(req);
        }
        takeSupplier(tmp, req);
        JSONObject line = patentLine(mtId, amount, number(req.param("dosage")), text(req, "usage"),
                req.intParam("drugTimes", 0), text(req, "drugTimesName"), text(req, "abstain"),
                req.intParam("days", 0));
        JSONArray lines = tmp.getJSONArray("medicals");
        if (existing != null) {
            lines.set(lines.indexOf(existing), line);
        } else {
            lines.add(line);
        }
        changed(tmp);
        data.put("error_code", 0);
        data.put("error_msg", "");
        data.put("tmpid", tmp.getIntValue("tmpid"));
        return data;
    }

    /** tmpid, medical [{mt_id, s_mt_id, amount, dosage, days, usage, drug_times, drug_times_name, abstain}]: the patent drugs, whole. */
    private Object patentDrugTmpAll(Req req) {
        JSONObject tmp = requestTmpOrNew(req);
        JSONArray lines = new JSONArray();
        for (Object item : sentLines(req)) {
            JSONObject sent = (JSONObject) item;
            int mtId = sent.getIntValue("mt_id");
            if (store.find("patent_drugs", "mt_id", mtId) != null && findIn(lines, mtId) == null) {
                lines.add(patentLine(mtId, sent.getDoubleValue("amount"), number(sent.get("dosage")),
                        sent.getString("usage"), sent.getIntValue("drug_times"), sent.getString("drug_times_name"),
                        sent.getString("abstain"), sent.getIntValue("days")));
            }
        }
        tmp.put("medicals", lines);
        changed(tmp);
        JSONObject data = new JSONObject(true);
        data.put("tmpid", tmp.getIntValue("tmpid"));
        return data;
    }

    /** tmpid, mt_id, [s_mt_id]: removes one drug. */
    private Object drugDel(Req req) {
        JSONObject tmp = ownTmp(store, req.doctor(), req.intParam("tmpid", 0));
        int mtId = req.intParam("mt_id", 0);
        JSONObject line = line(tmp, mtId != 0 ? mtId : DrugApi.mtIdOf(req.param("s_mt_id")));
        if (line == null) {
            throw new Req.Refusal("该药品不在药方中");
        }
        tmp.getJSONArray("medicals").remove(line);
        changed(tmp);
        return 1;
    }

    /** tmpid: removes every drug. */
    private Object clearMedical(Req req) {
        JSONObject tmp = ownTmp(store, req.doctor(), req.intParam("tmpid", 0));
        tmp.put("medicals", new JSONArray());
        changed(tmp);
        return 1;
    }

    /**
     * tmpid, state, supplyId, [consultation_id]: moves the draft to that form and pharmacy (dropping its drugs when
     * it changes between herbs and patent drugs) and replies the drugs as priced there.
     */
    private Object checkDosage(Req req) {
        JSONObject tmp = requestTmp(req);
        JSONObject data = new JSONObject(true);
        if (tmp == null) {
            data.put("medicals", new JSONArray());
            return data;
        }
        int state = req.intParam("state", tmp.getIntValue("state"));
        if (DrugApi.isPatent(state) != DrugApi.isPatent(tmp.getIntValue("state"))) {
            tmp.put("medicals", new JSONArray());
        }
        takeSupplier(tmp, req);
        if (req.intParam("consultation_id", 0) > 0) {
            tmp.put("consultation_id", req.intParam("consultation_id", 0));
        }
        changed(tmp);
        data.put("medicals", tmp.getJSONArray("medicals"));
        return data;
    }

    /**
     * tmpid, stype (0 an earlier prescription, kind "orders" of OrderApi; 1 a template or classic formula), ids,
     * supplyId, state: adds the
     * source's drugs to the draft (a new one when tmpid is 0). Drugs already there are kept as they are
     * (error_code 3); clashing pairs give error_code 5 with error_msg_new and error_data.
     */
    private Object merge(Req req) {
        JSONObject doctor = req.doctor();
        String docid = doctor.getString("userid");
        int ids = req.intParam("ids", 0);
        JSONObject source;
        if (req.intParam("stype", 1) == 0) {
            source = store.find("orders", "prescripiton_id", ids);
            if (source != null && !docid.equals(source.getString("docid"))) {
                source = null;
            }
        } else {
            source = store.find("templates", "prescripiton_id", ids);
            if (source != null && source.getIntValue("stype") != 0 && !docid.equals(source.getString("docid"))) {
                source = null;
            }
        }
        if (source == null) {
            throw new Req.Refusal("处方不存在");
        }
        JSONObject tmp = requestTmpOrNew(req);
        takeSupplier(tmp, req);
        if (tmp.getIntValue("state") <= 0) {
            tmp.put("state", source.getIntValue("state"));
        }
        boolean patent = DrugApi.isPatent(tmp.getIntValue("state"));
        List<String> repeated = new ArrayList<>();
        JSONArray lines = tmp.getJSONArray("medicals");
        for (Object item : source.getJSONArray("medicals")) {
            JSONObject from = (JSONObject) item;
            JSONObject drug = DrugApi.drug(store, from.getIntValue("mt_id"));
            if (drug == null || DrugApi.isPatentDrug(store, drug) != patent) {
                continue;
            }
            if (line(tmp, from.getIntValue("mt_id")) != null) {
                repeated.add(drug.getString("m_name"));
                continue;
            }
            lines.add(patent ? patentLine(from.getIntValue("mt_id"), from.getDoubleValue("amount"),
                    from.getDoubleValue("dosage"), from.getString("usage"), from.getIntValue("drug_times"),
                    from.getString("drug_times_name"), from.getString("abstain"), from.getIntValue("days"))
                    : herbLine(from.getIntValue("mt_id"), from.getDoubleValue("amount"), from.getString("brew"),
                    from.getIntValue("sign"), from.getIntValue("is_converted")));
        }
        changed(tmp);
        JSONArray clashes = clashes(store, tmp.getJSONArray("medicals"));
        JSONArray errorMsg = new JSONArray();
        if (!repeated.isEmpty()) {
            errorMsg.add(String.join("、", repeated) + "已在药方中，未重复添加");
        }
        JSONObject data = new JSONObject(true);
        data.put("error_code", !clashes.isEmpty() ? 5 : !repeated.isEmpty() ? 3 : 0);
        data.put("error_msg", errorMsg);
        data.put("error_msg_new", clashes);
        data.put("error_data", clashIds(clashes));
        data.put("tmpid", tmp.getIntValue("tmpid"));
        data.put("medicals", tmp.getJSONArray("medicals"));
        return data;
    }

    // ---- the prescribing screen ----

    /**
     * The form and pharmacy for the screen: the one asked for, else the same form at another pharmacy, else the
     * first the doctor can use (institution doctors their own pharmacy first; patent drugs first on the patent
     * routes). Null when the doctor has none.
     */
    private JSONObject[] pick(JSONObject doctor, int state, int supplyId, boolean preferPatent) {
        List<JSONObject> suppliers = DrugApi.suppliers(store, doctor);
        for (JSONObject supplier : suppliers) {
            if (supplier.getIntValue("supplyId") == supplyId && DrugApi.form(supplier, state) != null) {
                return new JSONObject[]{supplier, DrugApi.form(supplier, state)};
            }
        }
        for (JSONObject supplier : suppliers) {
            if (state > 0 && DrugApi.form(supplier, state) != null) {
                return new JSONObject[]{supplier, DrugApi.form(supplier, state)};
            }
        }
        List<JSONObject> ordered = new ArrayList<>();
        for (JSONObject supplier : suppliers) {
            if (doctor.getIntValue("type") != 0 && supplier.getIntValue("supply_type") == 1) {
                ordered.add(0, supplier);
            } else {
                ordered.add(supplier);
            }
        }
        for (int pass = 0; pass < 2; pass++) {
            for (JSONObject supplier : ordered) {
                for (Object form : supplier.getJSONArray("forms")) {
                    int formState = ((JSONObject) form).getIntValue("state");
                    if (pass == 1 || DrugApi.isPatent(formState) == preferPatent) {
                        return new JSONObject[]{supplier, (JSONObject) form};
                    }
                }
            }
        }
        return null;
    }

    /** The proportion of the service fee the doctor starts from. */
    private static int defaultProportion(JSONObject doctor, JSONObject supplier) {
        return doctor.containsKey("proportion") ? doctor.getIntValue("proportion")
                : supplier.getIntValue("default_proportion");
    }

    /** The service fee choices for a drug total (fen): RangeModel {name, value (yuan), proportion}. */
    private static JSONArray range(JSONObject supplier, int totalFee) {
        JSONArray range = new JSONArray();
        JSONArray proportions = supplier.getJSONArray("proportions");
        for (int i = 0; proportions != null && i < proportions.size(); i++) {
            int proportion = proportions.getIntValue(i);
            JSONObject item = new JSONObject(true);
            item.put("name", proportion + "%");
            item.put("value", yuan(totalFee, proportion));
            item.put("proportion", proportion);
            range.add(item);
        }
        return range;
    }

    /** proportion percent of fen, in whole yuan. */
    private static int yuan(int fen, int proportion) {
        return (int) Math.round(fen * proportion / 100.0 / 100.0);
    }

    /**
     * tmp-prescription: patientid, [state, supplyId], [tmpid], totle_num. face-consultation index: [consultation_id],
     * [state, supplyId], [pf_m_id], [tmpid], totle_num. Replies the app's TempPrescribingModel: the draft (the one
     * named, the consultation's, or an empty unsaved one) at the chosen form and pharmacy, with its fees and the
     * form fields saved with it.
     */
    private Object prescription(Req req, boolean patentRoute, boolean face) {
        JSONObject doctor = req.doctor();
        String docid = doctor.getString("userid");
        JSONObject tmp = requestTmp(req);
        int consultationId = req.intParam("consultation_id", 0);
        if (tmp == null && face && consultationId > 0) {
            for (JSONObject saved : store.findAll("tmps", "docid", docid)) {
                if (saved.getIntValue("consultation_id") == consultationId) {
                    tmp = saved;
                }
            }
            if (tmp == null) {
                tmp = newTmp(store, docid, 0, 0);
                tmp.put("consultation_id", consultationId);
            }
        }
        int state = req.intParam("state", tmp != null ? tmp.getIntValue("state") : 0);
        int supplyId = req.intParam("supplyId", tmp != null ? tmp.getIntValue("supplyId") : 0);
        JSONObject[] pick = pick(doctor, state, supplyId, patentRoute);
        if (pick == null) {
            JSONObject data = new JSONObject(true);
            data.put("usable_supply", 0);
            data.put("tmpid", tmp != null ? tmp.getIntValue("tmpid") : 0);
            return data;
        }
        JSONObject supplier = pick[0];
        JSONObject form = pick[1];
        String pid = face ? "" : text(req, "patientid");
        if (tmp == null) {
            tmp = blankTmp(docid, 0, 0);
        }
        tmp.put("state", form.getIntValue("state"));
        tmp.put("supplyId", supplier.getIntValue("supplyId"));
        if (req.intParam("totle_num", 0) > 0) {
            tmp.put("totle_num", req.intParam("totle_num", 0));
        }
        if (!pid.isEmpty()) {
            tmp.put("pid", pid);
        }
        refresh(store, tmp);
        JSONObject patient = null;
        if (!saved(tmp, "pid", "").isEmpty()) {
            for (JSONObject record : store.findAll("patients", "pid", tmp.getString("pid"))) {
                if (docid.equals(record.getString("docid"))) {
                    patient = record;
                }
            }
        }
        return tempModel(doctor, tmp, supplier, form, patient);
    }

    private static String saved(JSONObject tmp, String key, String otherwise) {
        String value = tmp.getString(key);
        return value != null && !value.isEmpty() ? value : otherwise == null ? "" : otherwise;
    }

    private static int savedInt(JSONObject tmp, String key, int otherwise) {
        return tmp.containsKey(key) ? tmp.getIntValue(key) : otherwise;
    }

    /** The draft as the app's TempPrescribingModel. */
    private JSONObject tempModel(JSONObject doctor, JSONObject tmp, JSONObject supplier, JSONObject form,
                                 JSONObject patient) {
        int state = form.getIntValue("state");
        boolean patent = DrugApi.isPatent(state);
        JSONObject m = new JSONObject(true);
        m.put("usable_supply", 1);
        m.put("supply_type", supplier.getIntValue("supply_type"));
        m.put("supplier", DrugApi.supplierModel(supplier, form));
        m.put("supplyIded", supplier.getIntValue("supplyId"));
        m.put("stated", state);
        m.put("tmpid", tmp.getIntValue("tmpid"));
        m.put("consultation_id", tmp.getIntValue("consultation_id"));
        m.put("pid", saved(tmp, "pid", ""));

        // the patient: as saved with the draft, else the patient's record
        m.put("nickname", saved(tmp, "nickname", patient == null ? "" : patient.getString("name")));
        m.put("alias", saved(tmp, "alias", patient == null ? "" : patient.getString("alias")));
        m.put("gender", savedInt(tmp, "gender", patient == null ? 0 : patient.getIntValue("sex")));
        m.put("age", saved(tmp, "age", patient == null ? "" : patient.getString("age")));
        m.put("diagnose", saved(tmp, "diagnose", ""));
        m.put("dialectial", saved(tmp, "dialectial", ""));
        m.put("advice", saved(tmp, "advice", ""));
        m.put("is_external", savedInt(tmp, "is_external", 0));
        m.put("pharmacy_notes", saved(tmp, "pharmacy_notes", ""));

        // the form as saved with the draft, under the app's names for saved values
        m.put("diagnosed", saved(tmp, "diagnose", ""));
        m.put("dialectialed", saved(tmp, "dialectial", ""));
        m.put("abstained", saved(tmp, "abstain", ""));
        m.put("adviced", saved(tmp, "advice", ""));
        m.put("pres_usaged", saved(tmp, "pres_usage", ""));
        m.put("packvolumed", saved(tmp, "packvolume", ""));
        JSONArray auxiliaryed = new JSONArray();
        auxiliaryed.addAll(auxiliaries(form, tmp.getString("auxiliary_v2")));
        m.put("auxiliaryed", auxiliaryed);
        m.put("totle_numed", tmp.getIntValue("totle_num"));
        m.put("day_numed", tmp.getIntValue("day_num"));
        m.put("signle_numed", tmp.getIntValue("signle_num"));
        int packedId = 0;
        JSONArray packs = form.getJSONArray("pack");
        for (int i = 0; packs != null && i < packs.size(); i++) {
            if (tmp.containsKey("packvolume") && packs.getJSONObject(i).getIntValue("value") == tmp.getIntValue("packvolume")) {
                packedId = packs.getJSONObject(i).getIntValue("pack_id");
            }
        }
        m.put("packed_id", packedId);
        m.put("content_flag", savedInt(tmp, "content_flag", 1));
        m.put("brew_flag", savedInt(tmp, "brew_flag", 0));
        m.put("print_set", savedInt(tmp, "print_set", 0));
        m.put("content_label", savedInt(tmp, "content_label", 1));
        m.put("content_cost", savedInt(tmp, "content_cost", 1));
        m.put("follow_sheet_days", savedInt(tmp, "follow_sheet_days", 0));
        m.put("consultation_fee", savedInt(tmp, "consultation_fee", 0));
        m.put("consultation_fee_state", 0);
        m.put("prescription_psw", doctor.getIntValue("prescription_psw"));
        m.put("modify_supplier", 0);
        m.put("message", "");

        // fees
        int totalFee = tmp.getIntValue("totalFee");
        int proportion = savedInt(tmp, "proportion", defaultProportion(doctor, supplier));
        m.put("signleFee", tmp.getIntValue("signleFee"));
        m.put("totalFee", totalFee);
        m.put("plaster", tmp.getJSONObject("plaster"));
        m.put("service_fee", supplier.getIntValue("service_fee"));
        m.put("add_fee_state", 0);
        m.put("add_fee", savedInt(tmp, "add_fee", yuan(totalFee, proportion) * 100));
        m.put("proportion", patent ? -1 : proportion);
        m.put("range", range(supplier, totalFee));

        // option lists
        List<JSONObject> params = store.all("drug_params");
        JSONObject options = params.isEmpty() ? new JSONObject() : params.get(0);
        m.put("pres_usage", options.getJSONArray("pres_usage"));
        m.put("taboo", options.getJSONArray("taboo"));
        m.put("brew", options.getJSONArray("brew"));
        m.put("signle_num", options.getJSONArray("signle_num"));

        JSONArray clashes = clashes(store, tmp.getJSONArray("medicals"));
        m.put("error_code", clashes.isEmpty() ? 0 : 5);
        m.put("error_msg", new JSONArray());
        m.put("error_msg_new", clashes);
        m.put("error_data", new JSONArray());
        m.put("medicals", tmp.getJSONArray("medicals"));
        return m;
    }

    // ---- fees ----

    /**
     * plaster-fee: tmpid, supplyId, auxiliary_v2, totle_num; pill-fee: tmpid, supplyId, totle_num. The making fee of
     * the draft's paste or pills (PlasterFeeModel).
     */
    private Object makingFee(Req req, boolean paste) {
        JSONObject tmp = ownTmp(store, req.doctor(), req.intParam("tmpid", 0));
        if (req.intParam("supplyId", 0) > 0) {
            tmp.put("supplyId", req.intParam("supplyId", 0));
        }
        if (req.intParam("totle_num", 0) > 0) {
            tmp.put("totle_num", req.intParam("totle_num", 0));
        }
        if (paste) {
            tmp.put("auxiliary_v2", text(req, "auxiliary_v2"));
        }
        changed(tmp);
        return tmp.getJSONObject("plaster");
    }

    /** totalFee (fen), supplyId: the service fee choices for that drug total (ServiceFeeModel). */
    private Object serverFee(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject supplier = store.find("suppliers", "supplyId", req.intParam("supplyId", 0));
        if (supplier == null) {
            throw new Req.Refusal("药房不存在");
        }
        int totalFee = req.intParam("totalFee", 0);
        JSONObject data = new JSONObject(true);
        data.put("service_fee", supplier.getIntValue("service_fee"));
        data.put("add_fee", yuan(totalFee, defaultProportion(doctor, supplier)) * 100);
        data.put("range", range(supplier, totalFee));
        return data;
    }

    /** supplyId, state: the pharmacy's own fee for that form (DefineFeeConfigModel). */
    private Object defineFeeConfig(Req req) {
        JSONObject form = DrugApi.form(store.find("suppliers", "supplyId", req.intParam("supplyId", 0)),
                req.intParam("state", 0));
        JSONObject fee = form == null ? null : form.getJSONObject("define_fee");
        JSONObject data = new JSONObject(true);
        data.put("open_user_define_money", fee == null ? "0" : "1");
        data.put("user_define_money_price", fee == null ? "0" : fee.getString("price"));
        data.put("user_define_money_title", fee == null ? "" : fee.getString("title"));
        data.put("user_define_money_type", fee == null ? "1" : fee.getString("type"));
        return data;
    }

    // ---- drafts ----

    /** The prescription form (see the top of this file): saves it with the draft and lists it as a draft. */
    private Object addDraft(Req req) {
        JSONObject tmp = requestTmpOrNew(req);
        takeSupplier(tmp, req);
        if (req.params.containsKey("pid")) {
            tmp.put("pid", text(req, "pid"));
        }
        if (req.intParam("consultation_id", 0) > 0) {
            tmp.put("consultation_id", req.intParam("consultation_id", 0));
        }
        for (String key : FORM_TEXT) {
            if (req.params.containsKey(key)) {
                tmp.put(key, text(req, key));
            }
        }
        for (String key : FORM_INT) {
            if (req.params.containsKey(key)) {
                tmp.put(key, req.intParam(key, 0));
            }
        }
        if (req.params.containsKey("add_fee")) {
            tmp.put("add_fee", req.intParam("add_fee", 0) * 100);
        }
        if (req.params.containsKey("consultation_fee")) {
            tmp.put("consultation_fee", req.intParam("consultation_fee", 0) * 100);
        }
        tmp.put("draft", 1);
        changed(tmp);
        JSONObject data = new JSONObject(true);
        data.put("tmpid", tmp.getIntValue("tmpid"));
        return data;
    }

    /** page, pageSize: the doctor's drafts, last saved first (DraftModel). */
    private Object draftList(Req req) {
        List<JSONObject> drafts = new ArrayList<>();
        for (JSONObject tmp : store.findAll("tmps", "docid", req.doctor().getString("userid"))) {
            if (tmp.getIntValue("draft") == 1) {
                drafts.add(tmp);
            }
        }
        drafts.sort((a, b) -> Integer.compare(b.getIntValue("updated"), a.getIntValue("updated")));
        List<JSONObject> models = new ArrayList<>();
        for (JSONObject tmp : drafts) {
            JSONObject model = new JSONObject(true);
            model.put("tmpid", tmp.getIntValue("tmpid"));
            model.put("nickname", saved(tmp, "nickname", ""));
            model.put("diagnose", saved(tmp, "diagnose", ""));
            model.put("state", tmp.getIntValue("state"));
            model.put("updated", tmp.getIntValue("updated"));
            models.add(model);
        }
        return DrugApi.page(req, models);
    }

    /** tmpid: deletes the draft. */
    private Object delDraft(Req req) {
        store.remove("tmps", ownTmp(store, req.doctor(), req.intParam("tmpid", 0)));
        return 1;
    }
}
