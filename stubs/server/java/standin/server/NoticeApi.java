/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the doctor's notices to
 * patients (kind "notices"): {n_id, docid, stype (0 text, 1 link, 2 picture), title, content, link, img_url, created
 * (epoch s), status (1 awaiting review, 2 published, -1 rejected), reject_explain}. A notice written or edited goes to
 * review (status 1); the review is the platform staff's and is not part of the stand-in. Replies are the app's
 * NoticeRecordModel JSON. A seeded notice without created is taken as made when the stand-in starts.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

public class NoticeApi {
    static final int AWAITING_REVIEW = 1;

    private final Store store;

    NoticeApi(Server server) {
        store = server.store;
        int now = ImApi.now();
        for (JSONObject notice : store.all("notices")) {
            if (!notice.containsKey("created")) {
                notice.put("created", now);
            }
        }
        server.post("/app/my/add-notice", this::addNotice);
        server.post("/app/my/get-notice-list", this::noticeList);
        server.post("/app/my/del-notice", this::delNotice);
    }

    /**
     * n_id (0 for a new notice, else the one edited), stype with content (0), title and link (1) or img_url (2): the
     * notice, sent for review.
     */
    private Object addNotice(Req req) {
        JSONObject doctor = req.doctor();
        int stype = req.intParam("stype", -1);
        String title = "";
        String content = "";
        String link = "";
        String imgUrl = "";
        if (stype == 0) {
            content = req.need("content");
        } else if (stype == 1) {
            title = req.need("title");
            link = req.need("link");
        } else if (stype == 2) {
            imgUrl = req.need("img_url");
        } else {
            throw new Req.Refusal("公告类型错误");
        }
        JSONObject notice;
        String nId = req.param("n_id");
        boolean isNew = nId == null || nId.isEmpty() || "0".equals(nId);
        if (isNew) {
            notice = new JSONObject(true);
            notice.put("n_id", store.nextId("notices", "n_id"));
            notice.put("docid", doctor.getString("userid"));
        } else {
            notice = notice(doctor, nId);
        }
        notice.put("stype", stype);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("link", link);
        notice.put("img_url", imgUrl);
        notice.put("created", ImApi.now());
        notice.put("status", AWAITING_REVIEW);
        notice.put("reject_explain", "");
        if (isNew) {
            store.add("notices", notice);
        }
        return 1;
    }

    /** page, pageSize: the doctor's notices, newest first. */
    private Object noticeList(Req req) {
        List<JSONObject> notices = store.findAll("notices", "docid", req.doctor().getString("userid"));
        notices.sort(Comparator.comparingInt((JSONObject n) -> n.getIntValue("created"))
                .thenComparingInt(n -> n.getIntValue("n_id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject notice : ImApi.page(req, notices)) {
            JSONObject model = new JSONObject(true);
            model.put("n_id", notice.getIntValue("n_id"));
            model.put("stype", notice.getIntValue("stype"));
            model.put("title", notice.getString("title"));
            model.put("content", notice.getString("content"));
            model.put("link", notice.getString("link"));
            model.put("img_url", notice.getString("img_url"));
            model.put("created", notice.getIntValue("created"));
            model.put("status", notice.getIntValue("status"));
            model.put("reject_explain", notice.getString("reject_explain"));
            list.add(model);
        }
        return list;
    }

    /** n_id: the notice is removed. */
    private Object delNotice(Req req) {
        store.remove("notices", notice(req.doctor(), req.need("n_id")));
        return 1;
    }

    private JSONObject notice(JSONObject doctor, String nId) {
        JSONObject notice = store.find("notices", "n_id", nId);
        if (notice == null || !doctor.getString("userid").equals(notice.getString("docid"))) {
            throw new Req.Refusal("该公告不存在");
        }
        return notice;
    }
}
