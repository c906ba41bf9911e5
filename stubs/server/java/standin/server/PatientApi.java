/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the doctor's patients and
 * their files. Kinds kept:
 * - "patients" {pid, docid, name, alias, sex, age, mobile, avatar, height, weight, duty (1 checked in, 0 only
 *   following), fTime (epoch s as text: first check-in, or follow time)}; pid is also the IM account "pat"+pid;
 * - "medical_records" {mr_id, docid, pid, stype (0 medical record, else ask form), tag, created, updated, diagnose,
 *   dialectial, symptom, desperate_times (text), allergic, using_medicle, prescription (image URL), other_img [URL],
 *   consultation [{title, data}]};
 * - "tmp_medical_records" {tmp_mrid, docid, pid, diagnose, dialectial, symptom, other_img [upload id],
 *   desperate_times (id), allergic, using_medicle, updated}: the record filled in while prescribing;
 * - "face_consultations" {consultation_id, docid, nickname, alias, gender, age, diagnose, dialectial, symptom,
 *   other_img [upload id], desperate_times (id), allergic, using_medicle, created, updated}: a face-to-face patient;
 * - "progress_notes" {pn_id, docid, pid, title, content, created, note_imgs [upload id], tag_ids [tag_id],
 *   prescription {prescription_id, medication_count, progress_state, drug_usage, medication [Medicals],
 *   medication_reduce, medication_add}} (prescription only on notes left by a prescription);
 * - "case_tags" {tag_id, docid, name}, shared by progress notes and showcase cases;
 * - "consilia" {c_id, docid, title, content, created, note_imgs [upload id], tag_ids [tag_id]}: showcase cases;
 * - "followup_sheets" {sheet_id, docid, pid, created, stype (1 read), feedback, appraise}: sheets patients filled in.
 * Replies are the app's PatientInfoModel, MedicalRecordModel, MedicalRecordDetailModel,
 * ConsultationSheetDetailModel, TempPrescribingModel, RecordDetailModel, UsageRecordModel, RecordTagModel,
 * TagsFilterModel and FollowupSheetModel JSON. Images go out as UploadModel {img_id, img_url}.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PatientApi {
    /** Progress notes before or after the one asked for that progress-prescription gives at once. */
    static final int USAGE_WINDOW = 6;

    private final Store store;

    PatientApi(Server server) {
        store = server.store;
        server.post("/app/patient/info", this::info);
        server.post("/app/patient/alias", this::alias);
        server.post("/app/patient/duty-list", this::dutyList);
        server.post("/app/patient/unduty-list", this::undutyList);
        server.post("/app/patient/medical-record-list", this::medicalRecordList);
        server.post("/app/patient/medical-record", this::medicalRecord);
        server.post("/app/patient/consultation-sheet", this::consultationSheet);
        server.post("/app/patient/tmp-medical-record", this::tmpMedicalRecord);
        server.post("/app/patient/add-tmp-medical-record", this::addTmpMedicalRecord);
        server.post("/app/face-consultation/add-patient", this::addFacePatient);
        server.post("/app/patient/get-progress-notes", this::progressNotes);
        server.post("/app/patient/add-progress-notes", this::addProgressNote);
        server.post("/app/patient/progress-prescription", this::progressPrescription);
        server.post("/app/patient/get-tags-count", this::tagsCount);
        server.post("/app/my/get-tags", this::tags);
        server.post("/app/my/get-consilia-list", this::consiliaList);
        server.post("/app/my/add-consilia", this::addConsilia);
        server.post("/app/my/del-consilia", this::delConsilia);
        server.post("/app/clinic/followup-sheet-list", this::followupSheetList);
    }

    /** The doctor's patients that have checked in (duty 1) or only follow (duty 0): UserInfoModel duty_count / unduty_count. */
    public static int patientCount(Store store, String docid, int duty) {
        int count = 0;
        for (JSONObject patient : store.findAll("patients", "docid", docid)) {
            if (patient.getIntValue("duty") == duty) {
                count++;
            }
        }
        return count;
    }

    /** The doctor's patient pid, or null. */
    static JSONObject patientOf(Store store, String docid, Object pid) {
        for (JSONObject patient : store.findAll("patients", "pid", pid)) {
            if (docid.equals(patient.getString("docid"))) {
                return patient;
            }
        }
        return null;
    }

    /** The doctor's patient pid, refused when the doctor has none by that id. */
    static JSONObject patient(Store store, String docid, Object pid) {
        JSONObject patient = patientOf(store, docid, pid);
        if (patient == null) {
            throw new Req.Refusal("患者不存在");
        }
        return patient;
    }

    /** The upload ids of an "id|id" param (empty or missing: none). */
    static JSONArray imgIds(String param) {
        JSONArray ids = new JSONArray();
        if (param != null) {
            for (String id : param.split("\\|")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return ids;
    }

    /** The uploads of ids as the app's UploadModel {img_id, img_url}. */
    static JSONArray uploadModels(Store store, JSONArray ids) {
        JSONArray models = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject upload = store.find("uploads", "id", ids.get(i));
            if (upload != null) {
                JSONObject model = new JSONObject(true);
                model.put("img_id", upload.getIntValue("id"));
                model.put("img_url", upload.getString("url"));
                models.add(model);
            }
        }
        return models;
    }

    /** pid: the patient as the app's PatientInfoModel, with the open chat consultation and phone order. */
    private Object info(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject patient = patient(store, docid, req.need("pid"));
        JSONObject info = patientModel(patient);
        info.put("height", patient.getString("height"));
        info.put("weight", patient.getString("weight"));
        info.putAll(ImApi.chatState(store, docid, patient.get("pid")));
        JSONObject phoneOrder = ClinicApi.waitingPhoneOrder(store, docid, patient.get("pid"));
        info.put("order_no", phoneOrder == null ? "" : phoneOrder.getString("order_no"));
        JSONArray phoneTime = phoneOrder == null ? null : phoneOrder.getJSONArray("phone_end_time");
        info.put("phone_end_time", phoneTime == null ? "[0,0]" : "[" + phoneTime.getLongValue(0) + "," + phoneTime.getLongValue(1) + "]");
        info.put("dial_order_count", ClinicApi.phoneOrderCount(store, docid, patient.get("pid")));
        info.put("prescription_order_count", prescriptionOrderCount(docid, patient.get("pid")));
        return info;
    }

    /** pid, alias: the doctor's name for the patient. */
    private Object alias(Req req) {
        JSONObject patient = patient(store, req.doctor().getString("userid"), req.need("pid"));
        String alias = req.param("alias");
        patient.put("alias", alias == null ? "" : alias.trim());
        return 1;
    }

    /** page, pageSize: the patients that have checked in, latest first. */
    private Object dutyList(Req req) {
        return patientList(req, 1);
    }

    /** page, pageSize: the patients that follow the doctor without having checked in, latest first. */
    private Object undutyList(Req req) {
        return patientList(req, 0);
    }

    private Object patientList(Req req, int duty) {
        List<JSONObject> patients = new ArrayList<>();
        for (JSONObject patient : store.findAll("patients", "docid", req.doctor().getString("userid"))) {
            if (patient.getIntValue("duty") == duty) {
                patients.add(patient);
            }
        }
        patients.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("fTime")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject patient : ImApi.page(req, patients)) {
            rows.add(patientModel(patient));
        }
        return rows;
    }

    /** pid, stype (0 all, else only records of that type), page, pageSize: latest first. */
    private Object medicalRecordList(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject patient = patient(store, docid, req.need("pid"));
        int stype = req.intParam("stype", 0);
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : recordsOf(docid, patient.get("pid"))) {
            if (stype == 0 || record.getIntValue("stype") == stype) {
                records.add(record);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject record : ImApi.page(req, records)) {
            JSONObject row = new JSONObject(true);
            row.put("mr_id", record.getString("mr_id"));
            row.put("stype", record.getIntValue("stype"));
            row.put("created", record.getIntValue("created"));
            row.put("tag", record.getString("tag"));
            row.put("diagnose", record.getString("diagnose"));
            row.put("dialectial", record.getString("dialectial"));
            row.put("consultation", consultationOf(record));
            rows.add(row);
        }
        return rows;
    }

    /** pid, mr_id ("": the latest one): a medical record of the patient's. */
    private Object medicalRecord(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject patient = patient(store, docid, req.need("pid"));
        String mrId = req.param("mr_id");
        JSONObject record = null;
        for (JSONObject r : recordsOf(docid, patient.get("pid"))) {
            if (r.getIntValue("stype") == 0 && (mrId == null || mrId.isEmpty() || mrId.equals(r.getString("mr_id")))) {
                record = r;
                break;
            }
        }
        if (record == null) {
            throw new Req.Refusal("病历不存在");
        }
        JSONObject model = new JSONObject(true);
        model.put("avatar", patient.getString("avatar"));
        model.put("name", patient.getString("name"));
        model.put("sex", patient.getIntValue("sex"));
        model.put("age", patient.getString("age"));
        model.put("diagnose", record.getString("diagnose"));
        model.put("dialectial", record.getString("dialectial"));
        model.put("symptom", record.getString("symptom"));
        model.put("desperate_times", record.getString("desperate_times"));
        model.put("allergic", record.getString("allergic"));
        model.put("using_medicle", record.getString("using_medicle"));
        model.put("prescription", record.getString("prescription"));
        JSONArray otherImg = record.getJSONArray("other_img");
        model.put("other_img", otherImg == null ? new JSONArray() : otherImg);
        return model;
    }

    /** pid, mr_id (the ask form's id): the ask form the patient filled in. */
    private Object consultationSheet(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject patient = patient(store, docid, req.need("pid"));
        String mrId = req.need("mr_id");
        for (JSONObject record : recordsOf(docid, patient.get("pid"))) {
            if (record.getIntValue("stype") != 0 && mrId.equals(record.getString("mr_id"))) {
                JSONObject model = new JSONObject(true);
                model.put("name", patient.getString("name"));
                model.put("sex", patient.getIntValue("sex"));
                model.put("age", patient.getString("age"));
                model.put("updated", record.getIntValue("updated"));
                model.put("consultation", consultationOf(record));
                return model;
            }
        }
        throw new Req.Refusal("问诊单不存在");
    }

    /** pid, tmp_mrid: the record filled in while prescribing, as the app's TempPrescribingModel. */
    private Object tmpMedicalRecord(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject record = store.find("tmp_medical_records", "tmp_mrid", req.need("tmp_mrid"));
        if (record == null || !docid.equals(record.getString("docid"))) {
            throw new Req.Refusal("病历不存在");
        }
        JSONObject model = new JSONObject(true);
        model.put("pid", record.getString("pid"));
        JSONObject patient = patientOf(store, docid, record.getString("pid"));
        if (patient != null) {
            model.put("nickname", patient.getString("name"));
            model.put("alias", patient.getString("alias"));
            model.put("gender", patient.getIntValue("sex"));
            model.put("age", patient.getString("age"));
        }
        putRecordForm(model, record);
        return model;
    }

    /**
     * [tmp_mrid], pid, diagnose, dialectial, symptom, other_img ("id|id"), desperate_times, allergic, using_medicle:
     * the record is saved (changed when tmp_mrid is sent); replies {tmp_mrid}.
     */
    private Object addTmpMedicalRecord(Req req) {
        String docid = req.doctor().getString("userid");
        String pid = req.param("pid");
        if (pid != null && !pid.isEmpty()) {
            patient(store, docid, pid);
        }
        JSONObject record = existingOrNew(req.param("tmp_mrid"), "tmp_medical_records", "tmp_mrid", docid, "病历不存在");
        record.put("pid", pid == null ? "" : pid);
        takeRecordForm(record, req);
        JSONObject data = new JSONObject(true);
        data.put("tmp_mrid", record.getIntValue("tmp_mrid"));
        return data;
    }

    /**
     * consultation_id ("" for a new one), nickname, alias, gender, age, diagnose, dialectial, symptom, other_img,
     * desperate_times, allergic, using_medicle: a face-to-face patient is saved; replies {consultation_id}.
     */
    private Object addFacePatient(Req req) {
        String docid = req.doctor().getString("userid");
        String nickname = req.need("nickname");
        String age = req.need("age");
        String id = req.param("consultation_id");
        JSONObject consultation;
        if (id == null || id.isEmpty() || "0".equals(id)) {
            // Face-to-face orders (OrderApi) carry consultation ids too.
            consultation = new JSONObject(true);
            consultation.put("consultation_id", Math.max(store.nextId("face_consultations", "consultation_id"),
                    store.nextId("orders", "consultation_id")));
            consultation.put("docid", docid);
            store.add("face_consultations", consultation);
        } else {
            consultation = existingOrNew(id, "face_consultations", "consultation_id", docid, "该面诊记录不存在");
        }
        consultation.put("nickname", nickname);
        String alias = req.param("alias");
        consultation.put("alias", alias == null ? "" : alias);
        consultation.put("gender", req.intParam("gender", 0));
        consultation.put("age", age);
        takeRecordForm(consultation, req);
        if (!consultation.containsKey("created")) {
            consultation.put("created", consultation.getIntValue("updated"));
        }
        JSONObject data = new JSONObject(true);
        data.put("consultation_id", consultation.getIntValue("consultation_id"));
        return data;
    }

    /** The record of kind with id (the doctor's), or a new one with the next id when id is empty or 0. */
    private JSONObject existingOrNew(String id, String kind, String idKey, String docid, String missing) {
        if (id != null && !id.isEmpty() && !"0".equals(id)) {
            JSONObject record = store.find(kind, idKey, id);
            if (record == null || !docid.equals(record.getString("docid"))) {
                throw new Req.Refusal(missing);
            }
            return record;
        }
        JSONObject record = new JSONObject(true);
        record.put(idKey, store.nextId(kind, idKey));
        record.put("docid", docid);
        return store.add(kind, record);
    }

    /** The medical part of the prescribing form: diagnose ... using_medicle, images as upload ids. */
    private static void takeRecordForm(JSONObject record, Req req) {
        record.put("diagnose", req.need("diagnose"));
        for (String key : new String[] {"dialectial", "symptom", "allergic", "using_medicle"}) {
            String value = req.param(key);
            record.put(key, value == null ? "" : value);
        }
        record.put("other_img", imgIds(req.param("other_img")));
        record.put("desperate_times", req.intParam("desperate_times", 99));
        record.put("updated", ImApi.now());
    }

    private void putRecordForm(JSONObject model, JSONObject record) {
        model.put("diagnose", record.getString("diagnose"));
        model.put("dialectial", record.getString("dialectial"));
        model.put("symptom", record.getString("symptom"));
        model.put("other_img", uploadModels(store, record.getJSONArray("other_img")));
        model.put("desperate_times", record.getIntValue("desperate_times"));
        model.put("allergic", record.getString("allergic"));
        model.put("using_medicle", record.getString("using_medicle"));
    }

    /** pid, search (in title and content; "" all), page, pageSize: the patient's progress notes, latest first. */
    private Object progressNotes(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject patient = patient(store, docid, req.need("pid"));
        String search = req.param("search");
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject note : notesOf(docid, patient.get("pid"))) {
            if (matches(note, search)) {
                notes.add(note);
            }
        }
        notes.sort(Comparator.comparingInt((JSONObject n) -> n.getIntValue("created"))
                .thenComparingInt(n -> n.getIntValue("pn_id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject note : ImApi.page(req, notes)) {
            JSONObject row = new JSONObject(true);
            row.put("pn_id", note.getIntValue("pn_id"));
            putCase(row, note);
            if (note.containsKey("prescription")) {
                row.put("prescription", note.getJSONObject("prescription"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** pid, [pn_id] (edit), title, content, note_imgs ("id|id"), tag_ids ("id|id,new name|new name"): replies {pn_id}. */
    private Object addProgressNote(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject patient = patient(store, docid, req.need("pid"));
        JSONObject note = existingOrNew(req.param("pn_id"), "progress_notes", "pn_id", docid, "病程记录不存在");
        if (!note.containsKey("created")) {
            note.put("pid", patient.getIntValue("pid"));
            note.put("created", ImApi.now());
        }
        takeCase(note, req, docid);
        JSONObject data = new JSONObject(true);
        data.put("pn_id", note.getIntValue("pn_id"));
        return data;
    }

    /**
     * stype (0 around the note, 1 earlier, 2 later), progress_id (a pn_id): the patient's progress notes that carry a
     * prescription, oldest first, as the app's UsageRecordModel; at most USAGE_WINDOW on each side.
     */
    private Object progressPrescription(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject note = store.find("progress_notes", "pn_id", req.need("progress_id"));
        if (note == null || !docid.equals(note.getString("docid"))) {
            throw new Req.Refusal("病程记录不存在");
        }
        List<JSONObject> usages = new ArrayList<>();
        for (JSONObject n : notesOf(docid, note.get("pid"))) {
            JSONObject prescription = n.getJSONObject("prescription");
            if (prescription != null && prescription.getIntValue("prescription_id") > 0) {
                usages.add(n);
            }
        }
        Comparator<JSONObject> byTime = Comparator.comparingInt((JSONObject n) -> n.getIntValue("created"))
                .thenComparingInt(n -> n.getIntValue("pn_id"));
        usages.sort(byTime);
        // The notes before the one asked for end at `before`; those after start at `after`.
        int before = 0;
        while (before < usages.size() && byTime.compare(usages.get(before), note) < 0) {
            before++;
        }
        int after = before < usages.size() && usages.get(before) == note ? before + 1 : before;
        int stype = req.intParam("stype", 0);
        int from;
        int to;
        if (stype == 1) {
            from = Math.max(0, before - USAGE_WINDOW);
            to = before;
        } else if (stype == 2) {
            from = after;
            to = Math.min(usages.size(), after + USAGE_WINDOW);
        } else {
            from = Math.max(0, before - USAGE_WINDOW);
            to = Math.min(usages.size(), after + USAGE_WINDOW);
        }
        JSONArray rows = new JSONArray();
        for (JSONObject n : usages.subList(from, to)) {
            JSONObject prescription = n.getJSONObject("prescription");
            JSONObject row = new JSONObject(true);
            row.put("pn_id", n.getString("pn_id"));
            row.put("created", n.getLongValue("created"));
            row.put("progress_state", prescription.getIntValue("progress_state"));
            row.put("drug_usage", prescription.getString("drug_usage"));
            row.put("medication_reduce", prescription.getString("medication_reduce"));
            row.put("medication_add", prescription.getString("medication_add"));
            JSONArray medication = prescription.getJSONArray("medication");
            row.put("medication", medication == null ? new JSONArray() : medication);
            row.put("medication_count", prescription.getIntValue("medication_count"));
            rows.add(row);
        }
        return rows;
    }

    /** stype (2: showcase cases, the app's only use): the doctor's tags in use, each with its number of cases. */
    private Object tagsCount(Req req) {
        return tagCounts(store, req.doctor().getString("userid"));
    }

    /** The doctor's tags on showcase cases as the app's TagsFilterModel {tag_id, name, count (cases)}. */
    public static JSONArray tagCounts(Store store, String docid) {
        List<JSONObject> consilia = store.findAll("consilia", "docid", docid);
        JSONArray rows = new JSONArray();
        for (JSONObject tag : store.findAll("case_tags", "docid", docid)) {
            int count = 0;
            for (JSONObject c : consilia) {
                JSONArray tagIds = c.getJSONArray("tag_ids");
                if (tagIds != null && tagIds.contains(tag.getIntValue("tag_id"))) {
                    count++;
                }
            }
            if (count > 0) {
                JSONObject row = new JSONObject(true);
                row.put("tag_id", tag.getIntValue("tag_id"));
                row.put("name", tag.getString("name"));
                row.put("count", count);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The doctor's tags for progress notes and showcase cases. */
    private Object tags(Req req) {
        JSONArray rows = new JSONArray();
        for (JSONObject tag : store.findAll("case_tags", "docid", req.doctor().getString("userid"))) {
            rows.add(tagModel(tag));
        }
        return rows;
    }

    /** search (in title and content; "" all), page, pageSize, [tag_id] (0 or none: all): showcase cases, latest first. */
    private Object consiliaList(Req req) {
        String docid = req.doctor().getString("userid");
        String search = req.param("search");
        int tagId = req.intParam("tag_id", 0);
        List<JSONObject> consilia = new ArrayList<>();
        for (JSONObject c : store.findAll("consilia", "docid", docid)) {
            JSONArray tagIds = c.getJSONArray("tag_ids");
            if (matches(c, search) && (tagId == 0 || (tagIds != null && tagIds.contains(tagId)))) {
                consilia.add(c);
            }
        }
        consilia.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("created"))
                .thenComparingInt(c -> c.getIntValue("c_id")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject c : ImApi.page(req, consilia)) {
            rows.add(consiliaModel(store, c));
        }
        return rows;
    }

    /** A showcase case as the app's RecordDetailModel {c_id, title, content, created, note_imgs, tags}. */
    public static JSONObject consiliaModel(Store store, JSONObject consilia) {
        JSONObject row = new JSONObject(true);
        row.put("c_id", consilia.getIntValue("c_id"));
        putCase(store, row, consilia);
        return row;
    }

    /** c_id (0: new), title, content, note_imgs ("id|id"), tag_ids ("id|id,new name|new name"): replies {c_id}. */
    private Object addConsilia(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject consilia = existingOrNew(req.param("c_id"), "consilia", "c_id", docid, "该案例不存在");
        if (!consilia.containsKey("created")) {
            consilia.put("created", ImApi.now());
        }
        takeCase(consilia, req, docid);
        JSONObject data = new JSONObject(true);
        data.put("c_id", consilia.getIntValue("c_id"));
        return data;
    }

    /** c_id: the showcase case is removed. */
    private Object delConsilia(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject consilia = store.find("consilia", "c_id", req.need("c_id"));
        if (consilia == null || !docid.equals(consilia.getString("docid"))) {
            throw new Req.Refusal("该案例不存在");
        }
        store.remove("consilia", consilia);
        return 1;
    }

    /** page, pageSize: the follow-up sheets the doctor's patients filled in, latest first. */
    private Object followupSheetList(Req req) {
        String docid = req.doctor().getString("userid");
        List<JSONObject> sheets = store.findAll("followup_sheets", "docid", docid);
        sheets.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("created")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject sheet : ImApi.page(req, sheets)) {
            JSONObject patient = patientOf(store, docid, sheet.get("pid"));
            JSONObject row = new JSONObject(true);
            row.put("pid", sheet.getIntValue("pid"));
            row.put("sheet_id", sheet.getIntValue("sheet_id"));
            row.put("nickname", patient == null ? "" : patient.getString("name"));
            row.put("sex", patient == null ? 0 : patient.getIntValue("sex"));
            row.put("age", patient == null ? "" : patient.getString("age"));
            row.put("created", sheet.getIntValue("created"));
            row.put("stype", sheet.getIntValue("stype"));
            row.put("feedback", sheet.getString("feedback"));
            row.put("appraise", sheet.getString("appraise"));
            rows.add(row);
        }
        return rows;
    }

    /** The patient as the app's PatientInfoModel list row. */
    private static JSONObject patientModel(JSONObject patient) {
        JSONObject model = new JSONObject(true);
        model.put("pid", patient.getIntValue("pid"));
        model.put("name", patient.getString("name"));
        model.put("alias", patient.getString("alias"));
        model.put("sex", patient.getIntValue("sex"));
        model.put("age", patient.getString("age"));
        model.put("mobile", patient.getString("mobile"));
        model.put("avatar", patient.getString("avatar"));
        model.put("fTime", patient.getString("fTime"));
        return model;
    }

    /** The patient's medical records and ask forms with the doctor, latest first. */
    private List<JSONObject> recordsOf(String docid, Object pid) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : store.findAll("medical_records", "pid", pid)) {
            if (docid.equals(record.getString("docid"))) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("created")).reversed());
        return records;
    }

    private List<JSONObject> notesOf(String docid, Object pid) {
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject note : store.findAll("progress_notes", "pid", pid)) {
            if (docid.equals(note.getString("docid"))) {
                notes.add(note);
            }
        }
        return notes;
    }

    private static JSONArray consultationOf(JSONObject record) {
        JSONArray consultation = record.getJSONArray("consultation");
        return consultation == null ? new JSONArray() : consultation;
    }

    /** The doctor's prescription orders the patient has paid for (kind "orders", status 1 paid and on). */
    private int prescriptionOrderCount(String docid, Object pid) {
        int count = 0;
        for (JSONObject order : store.findAll("orders", "pid", pid)) {
            if (docid.equals(order.getString("docid")) && order.getIntValue("status") >= 1) {
                count++;
            }
        }
        return count;
    }

    private static boolean matches(JSONObject record, String search) {
        if (search == null || search.trim().isEmpty()) {
            return true;
        }
        String s = search.trim();
        return String.valueOf(record.getString("title")).contains(s) || String.valueOf(record.getString("content")).contains(s);
    }

    /** title, content, note_imgs, tag_ids of a progress note or showcase case; new tag names become the doctor's tags. */
    private void takeCase(JSONObject record, Req req, String docid) {
        String title = req.param("title");
        String content = req.param("content");
        record.put("title", title == null ? "" : title);
        record.put("content", content == null ? "" : content);
        record.put("note_imgs", imgIds(req.param("note_imgs")));
        JSONArray tagIds = new JSONArray();
        String param = req.param("tag_ids");
        if (param != null && !param.isEmpty()) {
            int comma = param.indexOf(',');
            String ids = comma < 0 ? param : param.substring(0, comma);
            String names = comma < 0 ? "" : param.substring(comma + 1);
            for (Object id : imgIds(ids)) {
                JSONObject tag = store.find("case_tags", "tag_id", id);
                if (tag != null && docid.equals(tag.getString("docid")) && !tagIds.contains(id)) {
                    tagIds.add(id);
                }
            }
            for (String name : names.split("\\|")) {
                name = name.trim();
                if (name.isEmpty()) {
                    continue;
                }
                JSONObject tag = null;
                for (JSONObject t : store.findAll("case_tags", "docid", docid)) {
                    if (name.equals(t.getString("name"))) {
                        tag = t;
                    }
                }
                if (tag == null) {
                    tag = new JSONObject(true);
                    tag.put("tag_id", store.nextId("case_tags", "tag_id"));
                    tag.put("docid", docid);
                    tag.put("name", name);
                    store.add("case_tags", tag);
                }
                if (!tagIds.contains(tag.getIntValue("tag_id"))) {
                    tagIds.add(tag.getIntValue("tag_id"));
                }
            }
        }
        record.put("tag_ids", tagIds);
    }

    private void putCase(JSONObject row, JSONObject record) {
        putCase(store, row, record);
    }

    private static void putCase(Store store, JSONObject row, JSONObject record) {
        row.put("title", record.getString("title"));
        row.put("content", record.getString("content"));
        row.put("created", record.getIntValue("created"));
        row.put("note_imgs", uploadModels(store, record.getJSONArray("note_imgs")));
        JSONArray tags = new JSONArray();
        JSONArray tagIds = record.getJSONArray("tag_ids");
        for (int i = 0; tagIds != null && i < tagIds.size(); i++) {
            JSONObject tag = store.find("case_tags", "tag_id", tagIds.get(i));
            if (tag != null) {
                tags.add(tagModel(tag));
            }
        }
        row.put("tags", tags);
    }

    private static JSONObject tagModel(JSONObject tag) {
        JSONObject model = new JSONObject(true);
        model.put("tag_id", tag.getIntValue("tag_id"));
        model.put("name", tag.getString("name"));
        return model;
    }
}
