/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the doctor's profile and
 * verification. Fields of the doctor record, as the app's UserInfoModel reads them:
 * - status, as the app's code reads it (CommonUtils.getStatusName/showVerifyDialog, HomeFragment, MineFragment):
 *   1 or 2 not verified (2: basic info given), 3 papers submitted and under review, 4 verified, 5 refused,
 *   6 not verified, offered fast onboarding, 7 onboarded through an institution (works at once, owes its papers by
 *   sub_exam_day), 8 onboarded and papers submitted. base-info gives 2, extend-info 3, mechanism-base-info 7,
 *   mechanism-extend-info 8. Nothing here reviews: a submission stays under review (3) until the record is changed.
 * - the papers id_card, license_img, certificate_img, other_img as [UploadModel], id_card_code, doctor_type;
 * - doctor_desc (introduction), tag (the diseases the doctor treats, shown as disease_tag);
 * - the e-seal: hn_stamp (the image uploaded by hold-img), is_up_seal, stamp_pwd.
 * The catalogue of disease tags to pick from is kind "disease_tags" [{title, list [{name}]}]; the outpatient
 * schedule shown on the profile is kind "schedules" {docid, state, doctor_schedule [hospital_id per slot, 0 none],
 * visiting_hospital [{hospital_id, h_colore}]}. The profile's showcase cases and evaluations are PatientApi's
 * "consilia"/"case_tags" and EvaluateApi's "appraises".
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ProfileApi {
    /** Days an institution-onboarded doctor has to submit the papers. */
    static final int EXAM_DAYS = 30;
    /** Showcase cases and evaluations the profile shows (the app asks for 3 cases when a tag is picked). */
    static final int PROFILE_ITEMS = 3;

    private final Store store;

    ProfileApi(Server server) {
        store = server.store;
        server.post("/app/user/info", this::info);
        server.post("/app/user/base-info", this::baseInfo);
        server.post("/app/user/extend-info", this::extendInfo);
        server.post("/app/user/mechanism-base-info", this::mechanismBaseInfo);
        server.post("/app/user/mechanism-extend-info", this::mechanismExtendInfo);
        server.post("/app/user/edit-introduction", this::editIntroduction);
        server.post("/app/user/check-tag", this::checkTag);
        server.post("/app/user/add-tags", this::addTags);
        server.post("/app/my/get-seal-info", this::sealInfo);
        server.post("/app/my/upload-seal", this::uploadSeal);
    }

    /** The public profile as the app's DoctorInfoModel: desc, disease_tag, schedule, consilia, appraise. */
    private Object info(Req req) {
        JSONObject doctor = req.doctor();
        String docid = doctor.getString("userid");
        JSONObject data = new JSONObject(true);
        String desc = doctor.getString("doctor_desc");
        data.put("desc", desc == null ? "" : desc);
        JSONArray tags = doctor.getJSONArray("tag");
        data.put("disease_tag", tags == null ? new JSONArray() : tags);
        JSONObject schedule = store.find("schedules", "docid", docid);
        if (schedule != null) {
            JSONObject model = new JSONObject(true);
            model.put("state", schedule.getIntValue("state"));
            model.put("doctor_schedule", schedule.getJSONArray("doctor_schedule"));
            model.put("visiting_hospital", schedule.getJSONArray("visiting_hospital"));
            data.put("schedule", model);
        }
        data.put("consilia", consilia(docid));
        data.put("appraise", appraise(docid));
        return data;
    }

    /**
     * The showcase cases part: the tags in use with their numbers of cases, the latest PROFILE_ITEMS cases of the
     * first tag (the one the app shows selected; of all cases when none is tagged), and consilia_count, the number
     * of cases not shown.
     */
    private JSONObject consilia(String docid) {
        List<JSONObject> cases = store.findAll("consilia", "docid", docid);
        JSONArray tags = new JSONArray();
        for (JSONObject tag : store.findAll("case_tags", "docid", docid)) {
            int count = 0;
            for (JSONObject c : cases) {
                JSONArray tagIds = c.getJSONArray("tag_ids");
                if (tagIds != null && tagIds.contains(tag.getIntValue("tag_id"))) {
                    count++;
                }
            }
            if (count > 0) {
                JSONObject model = new JSONObject(true);
                model.put("tag_id", tag.getIntValue("tag_id"));
                model.put("name", tag.getString("name"));
                model.put("count", count);
                tags.add(model);
            }
        }
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject c : cases) {
            JSONArray tagIds = c.getJSONArray("tag_ids");
            if (tags.isEmpty() || (tagIds != null && tagIds.contains(tags.getJSONObject(0).getIntValue("tag_id")))) {
                shown.add(c);
            }
        }
        shown.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("created"))
                .thenComparingInt(c -> c.getIntValue("c_id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject c : shown.subList(0, Math.min(PROFILE_ITEMS, shown.size()))) {
            list.add(PatientApi.consiliaModel(store, c));
        }
        JSONObject data = new JSONObject(true);
        data.put("consilia_count", cases.size() - list.size());
        data.put("tags", tags);
        data.put("list", list);
        return data;
    }

    /**
     * The evaluations part: the first PROFILE_ITEMS evaluations in the order of the evaluation list (pinned first,
     * then latest) and appraise_count, the number not shown.
     */
    private JSONObject appraise(String docid) {
        List<JSONObject> appraises = store.findAll("appraises", "docid", docid);
        appraises.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("istop"))
                .thenComparingInt(a -> a.getIntValue("top_time"))
                .thenComparingInt(a -> a.getIntValue("created"))
                .thenComparingInt(a -> a.getIntValue("appraise_id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject a : appraises.subList(0, Math.min(PROFILE_ITEMS, appraises.size()))) {
            list.add(EvaluateApi.evaluateModel(store, a, EvaluateApi.LIST_REPLIES));
        }
        JSONObject data = new JSONObject(true);
        data.put("appraise_count", appraises.size() - list.size());
        data.put("list", list);
        return data;
    }

    /** mobile, name, hospital, department, ptitle: the basic info of a verification. */
    private Object baseInfo(Req req) {
        JSONObject doctor = req.doctor();
        putBasics(doctor, req);
        doctor.put("status", 2);
        return 1;
    }

    /**
     * mobile, id_card, license_img, certificate_img, other_img (upload ids joined by "|", other_img may be ""),
     * id_card_code: the papers of a verification, then under review.
     */
    private Object extendInfo(Req req) {
        JSONObject doctor = req.doctor();
        JSONArray idCard = UploadApi.imageModels(store, req.need("id_card"));
        JSONArray license = UploadApi.imageModels(store, req.need("license_img"));
        JSONArray certificate = UploadApi.imageModels(store, req.need("certificate_img"));
        JSONArray other = UploadApi.imageModels(store, req.param("other_img"));
        String idCardCode = req.need("id_card_code");
        doctor.put("id_card", idCard);
        doctor.put("license_img", license);
        doctor.put("certificate_img", certificate);
        doctor.put("other_img", other);
        doctor.put("id_card_code", idCardCode);
        doctor.put("status", 3);
        return 1;
    }

    /**
     * mobile, name, hospital, department, ptitle, id_card_code, doctor_type (0/1): onboarding through an
     * institution; the doctor works at once and owes the papers within EXAM_DAYS.
     */
    private Object mechanismBaseInfo(Req req) {
        JSONObject doctor = req.doctor();
        String idCardCode = req.need("id_card_code");
        int doctorType = needInt(req, "doctor_type");
        putBasics(doctor, req);
        doctor.put("id_card_code", idCardCode);
        doctor.put("doctor_type", doctorType);
        doctor.put("sub_exam_day", LocalDate.now().plusDays(EXAM_DAYS).toString());
        doctor.put("status", 7);
        return 1;
    }

    /** type 1 with license_img or type 2 with certificate_img (upload ids joined by "|"): the owed papers. */
    private Object mechanismExtendInfo(Req req) {
        JSONObject doctor = req.doctor();
        int type = needInt(req, "type");
        if (type == 1) {
            doctor.put("license_img", UploadApi.imageModels(store, req.need("license_img")));
        } else if (type == 2) {
            doctor.put("certificate_img", UploadApi.imageModels(store, req.need("certificate_img")));
        } else {
            throw new Req.Refusal("证书类型错误");
        }
        doctor.put("status", 8);
        return 1;
    }

    private static void putBasics(JSONObject doctor, Req req) {
        String name = req.need("name");
        String hospital = req.need("hospital");
        String department = req.need("department");
        String ptitle = req.need("ptitle");
        doctor.put("name", name);
        doctor.put("hospital", hospital);
        doctor.put("department", department);
        doctor.put("ptitle", ptitle);
    }

    /** introduction ("" clears it). */
    private Object editIntroduction(Req req) {
        String introduction = req.param("introduction");
        req.doctor().put("doctor_desc", introduction == null ? "" : introduction);
        return 1;
    }

    /** The disease tags to pick from, [DiseaseListModel{title, list [{name}]}]. */
    private Object checkTag(Req req) {
        JSONArray groups = new JSONArray();
        for (JSONObject group : store.all("disease_tags")) {
            JSONArray list = new JSONArray();
            for (Object item : group.getJSONArray("list")) {
                JSONObject model = new JSONObject(true);
                model.put("name", ((JSONObject) item).getString("name"));
                list.add(model);
            }
            JSONObject model = new JSONObject(true);
            model.put("title", group.getString("title"));
            model.put("list", list);
            groups.add(model);
        }
        return groups;
    }

    /** tags: JSON array text of names, in the doctor's order: the diseases the doctor treats. */
    private Object addTags(Req req) {
        JSONArray tags;
        try {
            tags = JSON.parseArray(req.need("tags"));
        } catch (JSONException e) {
            throw new Req.Refusal("参数tags错误");
        }
        JSONArray names = new JSONArray();
        for (Object tag : tags) {
            names.add(String.valueOf(tag));
        }
        req.doctor().put("tag", names);
        return 1;
    }

    /** The e-seal as the app's HnSealInfoModel. */
    private Object sealInfo(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject data = new JSONObject(true);
        data.put("stamp_name", doctor.getString("name"));
        data.put("name", doctor.getString("name"));
        data.put("id_card", text(doctor, "id_card_code"));
        data.put("mobile", doctor.getString("mobile"));
        data.put("is_up_seal", doctor.getIntValue("is_up_seal"));
        data.put("stamp_pwd", text(doctor, "stamp_pwd"));
        data.put("hn_stamp", text(doctor, "hn_stamp"));
        return data;
    }

    /** hn_pwd (may be ""): sets up the e-seal from the image last uploaded as hn_stamp; once only. */
    private Object uploadSeal(Req req) {
        JSONObject doctor = req.doctor();
        if (doctor.getIntValue("is_up_seal") == 1) {
            throw new Req.Refusal("签章已上传，不能修改");
        }
        if (text(doctor, "hn_stamp").isEmpty()) {
            throw new Req.Refusal("请先采集签章");
        }
        String password = req.param("hn_pwd");
        doctor.put("stamp_pwd", password == null ? "" : password);
        doctor.put("is_up_seal", 1);
        return AccountApi.userInfo(doctor, req.session());
    }

    private static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }

    private static int needInt(Req req, String name) {
        try {
            return Integer.parseInt(req.need(name).trim());
        } catch (NumberFormatException e) {
            throw new Req.Refusal("参数" + name + "错误");
        }
    }
}
