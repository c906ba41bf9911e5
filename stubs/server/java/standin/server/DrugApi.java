/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the drug catalogue.
 * Dosage forms and pharmacies (drug-state, drug-type v1/v2), herb and patent-drug search, the option lists
 * (drug-param), the patent-drug list the app keeps in its local database, and the doctor's saved taboos
 * (add-abstain / del-abstain).
 *
 * Kinds read here (seed.json):
 *   suppliers     a pharmacy: supplyId, name, shot_name, supply_type (0 platform, 1 the institution's own, offered
 *                 only to institution doctors, UserInfoModel.type != 0), the Supplier bean's display fields
 *                 (isDefault, tag, tips_msg, note, detail_url, short_brew_range, suspend_order...), service_fee and
 *                 proportions / default_proportion for the service fee, and forms: one entry per dosage form the
 *                 pharmacy makes, with state, state_name and the Supplier bean's limits (totle_num, day_num,
 *                 signle_num, default_totle_num, pack, auxiliary with a price per unit, minimum_amount, loss), plus
 *                 loss_min/loss_max and make_fee {base, per_100g} (fen) for the making fee, define_fee {title,
 *                 price (yuan), type (1 flat, else per dose)} for the pharmacy's own fee.
 *   drugs         herbs: mt_id, m_name, m_alias, pinyin, py (initials), unit, amount (usual dose), routine_max,
 *                 maximum_max, brew, prices {supplyId: fen per unit}; no price = out of stock there.
 *   patent_drugs  patent drugs: mt_id, m_name, pinyin, py, brand, manufacturer, drugspec, unit, dose_unit, rx_flag,
 *                 maximum_max, note, updated (epoch s), prices {supplyId: fen per unit}.
 *   clashes       incompatible herbs: mt_ids [a, b], rule, content.
 *   drug_params   one record: the DrugParamModel lists.
 *   abstains      da_id, docid, abstain (added by the app).
 * A pharmacy's own id of a drug (s_mt_id) is "<supplyId>-<mt_id>".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class DrugApi {
    static final int PATENT_STATE = 9;

    private final Store store;

    DrugApi(Server server) {
        store = server.store;
        server.post("/app/drug/drug-state", this::drugState);
        server.post("/app/drug/drug-type", this::drugType);
        server.post("/app/v2/drug/drug-type", this::drugTypeV2);
        server.post("/app/drug/drug-search", this::drugSearch);
        server.post("/app/v2/drug/drug-search", this::drugSearch);
        server.post("/app/drug/patent-drug-search", this::patentDrugSearch);
        server.post("/app/v2/drug/patent-drug-search", this::patentDrugSearch);
        server.post("/app/drug/patent-drug-list", this::patentDrugList);
        server.post("/app/drug/drug-param", this::drugParam);
        server.post("/app/drug/add-abstain", this::addAbstain);
        server.post("/app/drug/del-abstain", this::delAbstain);
    }

    // ---- catalogue helpers, also used by DraftApi and TemplateApi ----

    /** The pharmacies the doctor may prescribe from: platform ones, and the institution's own for institution doctors. */
    static List<JSONObject> suppliers(Store store, JSONObject doctor) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject supplier : store.all("suppliers")) {
            if (supplier.getIntValue("supply_type") == 0 || doctor.getIntValue("type") != 0) {
                list.add(supplier);
            }
        }
        return list;
    }

    /** The pharmacy's entry for a dosage form, or null when it does not make it. */
    static JSONObject form(JSONObject supplier, int state) {
        JSONArray forms = supplier == null ? null : supplier.getJSONArray("forms");
        for (int i = 0; forms != null && i < forms.size(); i++) {
            if (forms.getJSONObject(i).getIntValue("state") == state) {
                return forms.getJSONObject(i);
            }
        }
        return null;
    }

    /** The pharmacy for one dosage form as the app's Supplier bean. */
    static JSONObject supplierModel(JSONObject supplier, JSONObject form) {
        JSONObject model = new JSONObject(true);
        for (String key : supplier.keySet()) {
            if (!key.equals("forms") && !key.equals("proportions") && !key.equals("default_proportion")
                    && !key.equals("service_fee")) {
                model.put(key, supplier.get(key));
            }
        }
        for (String key : form.keySet()) {
            if (!key.equals("make_fee") && !key.equals("define_fee") && !key.equals("loss_min")
                    && !key.equals("loss_max")) {
                model.put(key, form.get(key));
            }
        }
        return model;
    }

    static boolean isPatent(int state) {
        return state == PATENT_STATE;
    }

    /** An herb of "drugs" or a patent drug of "patent_drugs" by mt_id, or null. */
    static JSONObject drug(Store store, int mtId) {
        JSONObject drug = store.find("drugs", "mt_id", mtId);
        return drug != null ? drug : store.find("patent_drugs", "mt_id", mtId);
    }

    static boolean isPatentDrug(Store store, JSONObject drug) {
        return store.find("drugs", "mt_id", drug.getIntValue("mt_id")) == null;
    }

    /** Fen per unit at the pharmacy, 0 when it does not stock the drug. */
    static double price(JSONObject drug, int supplyId) {
        JSONObject prices = drug.getJSONObject("prices");
        return prices == null || !prices.containsKey(String.valueOf(supplyId)) ? 0
                : prices.getDoubleValue(String.valueOf(supplyId));
    }

    static String sMtId(int supplyId, int mtId) {
        return supplyId + "-" + mtId;
    }

    /** mt_id of the app's s_mt_id, or 0. */
    static int mtIdOf(String sMtId) {
        int dash = sMtId == null ? -1 : sMtId.indexOf('-');
        try {
            return dash < 0 ? 0 : Integer.parseInt(sMtId.substring(dash + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Name, pinyin or initials match the typed text (case-insensitive); an empty text matches all. */
    static boolean matches(JSONObject drug, String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        String key = text.trim().toLowerCase();
        return contains(drug.getString("m_name"), key) || contains(drug.getString("m_alias"), key)
                || starts(drug.getString("pinyin"), key) || starts(drug.getString("py"), key);
    }

    private static boolean contains(String value, String key) {
        return value != null && !value.isEmpty() && value.toLowerCase().contains(key);
    }

    private static boolean starts(String value, String key) {
        return value != null && !value.isEmpty() && value.toLowerCase().startsWith(key);
    }

    /** The clash rules between two drugs, or null. */
    static JSONObject clash(Store store, int a, int b) {
        for (JSONObject rule : store.all("clashes")) {
            JSONArray ids = rule.getJSONArray("mt_ids");
            if (ids.contains(a) && ids.contains(b) && a != b) {
                return rule;
            }
        }
        return null;
    }

    /** One page of a list, by page (1-based) and pageSize (default 20). */
    static JSONArray page(Req req, List<?> items) {
        int page = Math.max(1, req.intParam("page", 1));
        int pageSize = Math.max(1, req.intParam("pageSize", 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, items.size()); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    /**
     * The dosage forms with the pharmacies that make them, as the app's DrugTypeModel list. With lines (objects with
     * mt_id and amount) each pharmacy carries what one dose of those drugs costs there (signleFee, fen) and names
     * the drugs it lacks (waring_msg).
     */
    static JSONArray drugTypes(Store store, List<JSONObject> suppliers, List<JSONObject> lines, boolean withPatent) {
        TreeSet<Integer> states = new TreeSet<>();
        for (JSONObject supplier : suppliers) {
            for (Object form : supplier.getJSONArray("forms")) {
                states.add(((JSONObject) form).getIntValue("state"));
            }
        }
        JSONArray types = new JSONArray();
        for (int state : states) {
            if (!withPatent && isPatent(state)) {
                continue;
            }
            JSONArray supply = new JSONArray();
            String stateName = "";
            for (JSONObject supplier : suppliers) {
                JSONObject form = form(supplier, state);
                if (form == null) {
                    continue;
                }
                stateName = form.getString("state_name");
                JSONObject model = supplierModel(supplier, form);
                if (lines != null) {
                    double fee = 0;
                    List<String> lacking = new ArrayList<>();
                    for (JSONObject line : lines) {
                        JSONObject drug = drug(store, line.getIntValue("mt_id"));
                        if (drug == null || isPatent(state) != isPatentDrug(store, drug)) {
                            continue;
                        }
                        double price = price(drug, supplier.getIntValue("supplyId"));
                        if (price == 0) {
                            lacking.add(drug.getString("m_name"));
                        }
                        fee += price * line.getDoubleValue("amount");
                    }
                    model.put("signleFee", (int) Math.round(fee));
                    model.put("waring_msg", lacking.isEmpty() ? "" : "缺药：" + String.join("、", lacking));
                }
                supply.add(model);
            }
            JSONObject type = new JSONObject(true);
            type.put("state", state);
            type.put("stateName", stateName);
            type.put("supply", supply);
            types.add(type);
        }
        return types;
    }

    // ---- routes ----

    /** patent: 1 lists every dosage form, 0 leaves out patent drugs. */
    private Object drugState(Req req) {
        return drugTypes(store, suppliers(store, req.doctor()), null, req.intParam("patent", 1) == 1);
    }

    /** The lines to price for drug-type: the medical param when sent, else the draft's. */
    private List<JSONObject> typeLines(Req req) {
        List<JSONObject> lines = new ArrayList<>();
        String medical = req.param("medical");
        if (medical != null && !medical.isEmpty()) {
            for (Object line : JSON.parseArray(medical)) {
                lines.add((JSONObject) line);
            }
            return lines;
        }
        JSONObject tmp = store.find("tmps", "tmpid", req.intParam("tmpid", 0));
        if (tmp != null && req.doctor().getString("userid").equals(tmp.getString("docid"))) {
            for (Object line : tmp.getJSONArray("medicals")) {
                lines.add((JSONObject) line);
            }
        }
        return lines;
    }

    /** tmpid, medical [{mt_id, amount}] or pf_m_id: the platform's forms and pharmacies, priced for the draft. */
    private Object drugType(Req req) {
        List<JSONObject> platform = new ArrayList<>();
        for (JSONObject supplier : suppliers(store, req.doctor())) {
            if (supplier.getIntValue("supply_type") == 0) {
                platform.add(supplier);
            }
        }
        return drugTypes(store, platform, typeLines(req), true);
    }

    /** Same as drug-type, split into the institution's own pharmacies and the platform's. */
    private Object drugTypeV2(Req req) {
        List<JSONObject> mechanism = new ArrayList<>();
        List<JSONObject> platform = new ArrayList<>();
        for (JSONObject supplier : suppliers(store, req.doctor())) {
            (supplier.getIntValue("supply_type") == 1 ? mechanism : platform).add(supplier);
        }
        List<JSONObject> lines = typeLines(req);
        JSONObject data = new JSONObject(true);
        data.put("mechanism_supply", drugTypes(store, mechanism, lines, true));
        data.put("zhiliao_supply", drugTypes(store, platform, lines, true));
        return data;
    }

    /**
     * state, supplyId, name: herbs matching the name, priced at the pharmacy (m_type 0), then the classic formulas
     * (m_type 80) and the doctor's own templates (m_type 81) whose names match, to be merged whole.
     */
    private Object drugSearch(Req req) {
        String name = req.param("name");
        int supplyId = req.intParam("supplyId", 0);
        JSONArray list = new JSONArray();
        if (name == null || name.trim().isEmpty()) {
            return list;
        }
        for (JSONObject drug : store.all("drugs")) {
            if (!matches(drug, name)) {
                continue;
            }
            JSONObject hit = new JSONObject(true);
            hit.put("mt_id", drug.getIntValue("mt_id"));
            hit.put("s_mt_id", sMtId(supplyId, drug.getIntValue("mt_id")));
            hit.put("m_name", drug.getString("m_name"));
            hit.put("m_alias", drug.getString("m_alias"));
            hit.put("brew", drug.getString("brew"));
            hit.put("unit", drug.getString("unit"));
            hit.put("unit_price", price(drug, supplyId));
            hit.put("amount", drug.getDoubleValue("amount"));
            hit.put("maximum_max", drug.getDoubleValue("maximum_max"));
            hit.put("routine_max", drug.getDoubleValue("routine_max"));
            hit.put("transform", 1);
            hit.put("is_conver", 0);
            hit.put("converratio", 1);
            hit.put("p_note", "");
            hit.put("m_type", 0);
            list.add(hit);
        }
        String docid = req.doctor().getString("userid");
        for (JSONObject template : store.all("templates")) {
            boolean classic = template.getIntValue("stype") == 0;
            if (!classic && !docid.equals(template.getString("docid"))
                    || isPatent(template.getIntValue("state")) || !template.getString("name").contains(name.trim())) {
                continue;
            }
            List<String> names = new ArrayList<>();
            for (Object line : template.getJSONArray("medicals")) {
                JSONObject drug = drug(store, ((JSONObject) line).getIntValue("mt_id"));
                if (drug != null) {
                    names.add(drug.getString("m_name"));
                }
            }
            JSONObject hit = new JSONObject(true);
            hit.put("mt_id", template.getIntValue("prescripiton_id"));
            hit.put("m_name", template.getString("name"));
            hit.put("p_note", String.join("、", names));
            hit.put("m_type", classic ? 80 : 81);
            list.add(hit);
        }
        return list;
    }

    /** The app's PatentDrugModel for a patent drug at a pharmacy. */
    private static JSONObject patentModel(JSONObject drug, int supplyId) {
        JSONObject model = new JSONObject(true);
        model.put("mt_id", drug.getIntValue("mt_id"));
        model.put("s_mt_id", sMtId(supplyId, drug.getIntValue("mt_id")));
        model.put("m_name", drug.getString("m_name"));
        model.put("brand", drug.getString("brand"));
        model.put("manufacturer", drug.getString("manufacturer"));
        model.put("drugspec", drug.getString("drugspec"));
        model.put("unit", drug.getString("unit"));
        model.put("unit_price", price(drug, supplyId));
        model.put("maximum_max", drug.getIntValue("maximum_max"));
        model.put("dose_unit", drug.getString("dose_unit"));
        model.put("rx_flag", drug.getIntValue("rx_flag"));
        model.put("note", drug.getString("note"));
        model.put("pinyin", drug.getString("pinyin"));
        return model;
    }

    /**
     * supplyId, name, page, pageSize: the pharmacy's patent drugs matching the name; with supplyId 0 (a common
     * prescription, written for no pharmacy) the whole catalogue's.
     */
    private Object patentDrugSearch(Req req) {
        int supplyId = req.intParam("supplyId", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject drug : store.all("patent_drugs")) {
            if ((supplyId == 0 || price(drug, supplyId) > 0) && matches(drug, req.param("name"))) {
                found.add(patentModel(drug, supplyId));
            }
        }
        return page(req, found);
    }

    /**
     * supplyId, [time] (epoch s of the app's last download): the patent drugs changed since then, for the app's local
     * database of that pharmacy, with status 1 for those on its list and 0 for those off it.
     */
    private Object patentDrugList(Req req) {
        int supplyId = req.intParam("supplyId", 0);
        long since = req.intParam("time", 0);
        JSONArray list = new JSONArray();
        for (JSONObject drug : store.all("patent_drugs")) {
            if (drug.getLongValue("updated") >= since) {
                JSONObject model = patentModel(drug, supplyId);
                model.put("status", price(drug, supplyId) > 0 ? 1 : 0);
                list.add(model);
            }
        }
        return list;
    }

    private Object drugParam(Req req) {
        List<JSONObject> params = store.all("drug_params");
        return params.isEmpty() ? new JSONObject() : params.get(0);
    }

    /** abstain: saves a taboo text to the doctor's common taboos; replies its da_id. */
    private Object addAbstain(Req req) {
        String abstain = req.need("abstain");
        String docid = req.doctor().getString("userid");
        JSONObject record = null;
        for (JSONObject saved : store.findAll("abstains", "docid", docid)) {
            if (abstain.equals(saved.getString("abstain"))) {
                record = saved;
            }
        }
        if (record == null) {
            record = new JSONObject(true);
            record.put("da_id", store.nextId("abstains", "da_id"));
            record.put("docid", docid);
            record.put("abstain", abstain);
            store.add("abstains", record);
        }
        JSONObject data = new JSONObject(true);
        data.put("da_id", record.getIntValue("da_id"));
        return data;
    }

    /** da_id: removes one of the doctor's common taboos. */
    private Object delAbstain(Req req) {
        JSONObject record = store.find("abstains", "da_id", req.need("da_id"));
        if (record == null || !req.doctor().getString("userid").equals(record.getString("docid"))) {
            throw new Req.Refusal("该禁忌不存在");
        }
        store.remove("abstains", record);
        return 1;
    }
}
