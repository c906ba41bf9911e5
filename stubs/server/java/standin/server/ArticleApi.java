/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the doctor's shared
 * articles ("extension"), the share info of the doctor's shareable pages, and the doctor's personal official account.
 * - Articles (kind "articles"): {ex_id, docid, title, stype (0 link, 1 picture-and-text), status (0 in effect, 1 no
 *   longer valid: its link was replaced by a re-share), created (epoch s), browse_num, add_patient_num, user_link (the
 *   link article's page), content (the picture article's JSON array text [{type 0 text|1 image URL|2 video URL,
 *   content}]), share_img, share_content}. Replies are the app's ArticleRecordModel; preview_link and link are this
 *   server's addresses of the article. A seeded article without created is taken as made when the stand-in starts.
 * - Share info (index/share, the app's ShareModel) of the pages in kind "share_pages" {share_page, share_type,
 *   wx_share_type, page, mini_program{...}}, filled in with the signed-in doctor.
 * - Official account (kind "official_accounts"): {docid, name, img_id, img_url, status (0 applied, 1 set up by the
 *   platform's staff), doctor_qrcode_url}.
 * - Pages: an article's preview (GET /extension/preview?ex_id=), a plain HTML page built from the stored article;
 *   the doctor's QR code for patients (GET /doctor/qrcode/<docid>.png), a PNG of the code of the doctor's page (the
 *   invitation's share page), whose address each doctor record carries as my_qrcode.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ArticleApi {
    static final int LINK = 0;
    static final int PICTURE = 1;
    static final int IN_EFFECT = 0;
    static final int REPLACED = 1;

    private final Store store;

    ArticleApi(Server server) {
        store = server.store;
        int now = ImApi.now();
        for (JSONObject article : store.all("articles")) {
            if (!article.containsKey("created")) {
                article.put("created", now);
            }
        }
        server.post("/app/index/extension-list", this::extensionList).encrypted();
        server.post("/app/index/extension-link", this::extensionLink).encrypted();
        server.post("/app/index/extension-content", this::extensionContent).encrypted();
        server.post("/app/index/extension-content-reuse", this::extensionContentReuse).encrypted();
        server.post("/app/index/extension-delete", this::extensionDelete).encrypted();
        server.post("/app/index/extension-reuse-share", this::extensionReuseShare).encrypted();
        server.post("/app/index/get-extension-share", this::getExtensionShare).encrypted();
        server.post("/app/index/share", this::share);
        server.post("/app/offical-account/info", this::officialAccountInfo).encrypted();
        server.post("/app/offical-account/add", this::officialAccountAdd).encrypted();
        server.get("/extension/preview", this::previewPage);
        server.get("/doctor/qrcode/", this::doctorQrcode);
        String base = "http://127.0.0.1:" + server.port();
        for (JSONObject doctor : store.all("doctors")) {
            if (!doctor.containsKey("my_qrcode")) {
                doctor.put("my_qrcode", base + "/doctor/qrcode/" + doctor.getString("userid") + ".png");
            }
        }
    }

    /** ex_id: the article as a page, its title over its text, pictures and video, or the link it shares. */
    private Server.Body previewPage(String path, Map<String, String> query) {
        JSONObject article = store.find("articles", "ex_id", query.get("ex_id"));
        if (article == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(article.getString("title"))).append("</title></head><body><h1>")
                .append(escape(article.getString("title"))).append("</h1>");
        if (article.getIntValue("stype") == LINK) {
            String link = escape(article.getString("user_link"));
            html.append("<p><a href=\"").append(link).append("\">").append(link).append("</a></p>");
        } else {
            JSONArray blocks = JSON.parseArray(article.getString("content"));
            for (int i = 0; i < blocks.size(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                String content = escape(block.getString("content"));
                int type = block.getIntValue("type");
                if (type == 0) {
                    html.append("<p>").append(content).append("</p>");
                } else if (type == 1) {
                    html.append("<p><img src=\"").append(content).append("\" style=\"max-width:100%\"></p>");
                } else if (type == 2) {
                    html.append("<p><video src=\"").append(content).append("\" controls style=\"max-width:100%\"></video></p>");
                }
            }
        }
        return Server.Body.html(html.append("</body></html>").toString());
    }

    /** <docid>.png: the code of the doctor's page that the invitation shares. */
    private Server.Body doctorQrcode(String path, Map<String, String> query) {
        String docid = path.substring("/doctor/qrcode/".length()).replace(".png", "");
        JSONObject doctor = store.find("doctors", "userid", docid);
        JSONObject page = store.find("share_pages", "share_page", "0");
        if (doctor == null || page == null) {
            return null;
        }
        String dataUrl = QrCode.dataUrl(page.getString("page") + "?docid=" + docid);
        return new Server.Body("image/png", Base64.getDecoder().decode(dataUrl.substring(dataUrl.indexOf(',') + 1)));
    }

    /** page, pageSize: the doctor's articles, newest first. */
    private Object extensionList(Req req) {
        List<JSONObject> articles = store.findAll("articles", "docid", req.doctor().getString("userid"));
        articles.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("created"))
                .thenComparingInt(a -> a.getIntValue("ex_id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject article : ImApi.page(req, articles)) {
            list.add(model(req, article));
        }
        return list;
    }

    /** title, link: a link article. */
    private Object extensionLink(Req req) {
        JSONObject doctor = req.doctor();
        String title = req.need("title");
        String link = req.need("link");
        JSONObject article = newArticle(doctor, title, LINK);
        article.put("user_link", link);
        article.put("share_img", doctor.getString("avatar"));
        article.put("share_content", title);
        store.add("articles", article);
        return model(req, article);
    }

    /** title, content (JSON array text of blocks, the video first): a picture-and-text article. */
    private Object extensionContent(Req req) {
        JSONObject doctor = req.doctor();
        String title = req.need("title");
        JSONArray blocks;
        try {
            blocks = JSON.parseArray(req.need("content"));
        } catch (JSONException e) {
            throw new Req.Refusal("文章内容格式错误");
        }
        if (blocks == null || blocks.isEmpty()) {
            throw new Req.Refusal("请填写文章内容");
        }
        String shareImg = null;
        String shareContent = null;
        for (int i = 0; i < blocks.size(); i++) {
            JSONObject block = blocks.getJSONObject(i);
            int type = block.getIntValue("type");
            if (type == 0 && shareContent == null) {
                shareContent = block.getString("content");
            } else if (type == 1 && shareImg == null) {
                shareImg = block.getString("content");
            }
        }
        JSONObject article = newArticle(doctor, title, PICTURE);
        article.put("content", blocks.toJSONString());
        article.put("share_img", shareImg != null ? shareImg : doctor.getString("avatar"));
        article.put("share_content", shareContent == null ? title
                : shareContent.length() > 50 ? shareContent.substring(0, 50) : shareContent);
        store.add("articles", article);
        return model(req, article);
    }

    /** ex_id: title and content of a picture article, to write a new one from. */
    private Object extensionContentReuse(Req req) {
        JSONObject article = article(req);
        if (article.getIntValue("stype") != PICTURE) {
            throw new Req.Refusal("链接分享请直接修改链接");
        }
        JSONObject data = new JSONObject(true);
        data.put("title", article.getString("title"));
        data.put("content", article.getString("content"));
        return data;
    }

    /** ex_id: the article is removed. */
    private Object extensionDelete(Req req) {
        store.remove("articles", article(req));
        return 1;
    }

    /** ex_id: the article shared again under a new record and link; the old link is no longer valid. */
    private Object extensionReuseShare(Req req) {
        JSONObject old = article(req);
        JSONObject article = newArticle(req.doctor(), old.getString("title"), old.getIntValue("stype"));
        article.put("user_link", old.getString("user_link"));
        article.put("content", old.getString("content"));
        article.put("share_img", old.getString("share_img"));
        article.put("share_content", old.getString("share_content"));
        store.add("articles", article);
        old.put("status", REPLACED);
        return model(req, article);
    }

    /** ex_id: the article's share info. */
    private Object getExtensionShare(Req req) {
        return model(req, article(req));
    }

    /** share_page: the share info of that page for the signed-in doctor. */
    private Object share(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject page = store.find("share_pages", "share_page", req.need("share_page"));
        if (page == null) {
            throw new Req.Refusal("该页面暂不支持分享");
        }
        String title = doctor.getString("name") + "医生的线上诊室";
        JSONObject data = new JSONObject(true);
        data.put("share_type", page.getIntValue("share_type"));
        data.put("wx_share_type", page.getIntValue("wx_share_type"));
        data.put("share_title", title);
        data.put("share_timeline", title);
        data.put("share_desc", String.join(" ", text(doctor, "hospital"), text(doctor, "department"),
                text(doctor, "ptitle")).trim());
        data.put("share_url", page.getString("page") + "?docid=" + doctor.getString("userid"));
        data.put("share_img", text(doctor, "avatar"));
        data.put("content_img", text(doctor, "my_qrcode"));
        JSONObject miniProgram = page.getJSONObject("mini_program");
        JSONObject miniPrograms = new JSONObject(true);
        miniPrograms.put("path", miniProgram.getString("path") + "?docid=" + doctor.getString("userid"));
        miniPrograms.put("user_name", miniProgram.getString("user_name"));
        miniPrograms.put("hd_image", text(doctor, "avatar"));
        miniPrograms.put("with_share_ticket", miniProgram.getIntValue("with_share_ticket"));
        miniPrograms.put("miniprogram_type", miniProgram.getIntValue("miniprogram_type"));
        data.put("mini_programs", miniPrograms);
        return data;
    }

    /** The doctor's official account: status -1 when never applied for. */
    private Object officialAccountInfo(Req req) {
        JSONObject account = store.find("official_accounts", "docid", req.doctor().getString("userid"));
        JSONObject data = new JSONObject(true);
        if (account == null) {
            data.put("status", -1);
            return data;
        }
        data.put("status", account.getIntValue("status"));
        data.put("name", account.getString("name"));
        data.put("img_url", account.getString("img_url"));
        data.put("doctor_qrcode_url", account.getString("doctor_qrcode_url"));
        return data;
    }

    /** name, img_id (the account's QR code from hold-img): an application, pending until the platform sets it up. */
    private Object officialAccountAdd(Req req) {
        JSONObject doctor = req.doctor();
        String name = req.need("name").trim();
        if (name.length() < 2) {
            throw new Req.Refusal("请填写正确的公众号名称");
        }
        JSONObject upload = store.find("uploads", "id", req.need("img_id"));
        if (upload == null) {
            throw new Req.Refusal("请上传公众号二维码");
        }
        if (store.find("official_accounts", "docid", doctor.getString("userid")) != null) {
            throw new Req.Refusal("您已申请过个人公众号");
        }
        JSONObject account = new JSONObject(true);
        account.put("docid", doctor.getString("userid"));
        account.put("name", name);
        account.put("img_id", upload.getIntValue("id"));
        account.put("img_url", upload.getString("url"));
        account.put("status", 0);
        account.put("created", ImApi.now());
        store.add("official_accounts", account);
        return "申请已提交";
    }

    private JSONObject newArticle(JSONObject doctor, String title, int stype) {
        JSONObject article = new JSONObject(true);
        article.put("ex_id", store.nextId("articles", "ex_id"));
        article.put("docid", doctor.getString("userid"));
        article.put("title", title);
        article.put("stype", stype);
        article.put("status", IN_EFFECT);
        article.put("created", ImApi.now());
        article.put("browse_num", 0);
        article.put("add_patient_num", 0);
        return article;
    }

    /** The signed-in doctor's article ex_id, refused when there is none. */
    private JSONObject article(Req req) {
        JSONObject article = store.find("articles", "ex_id", req.need("ex_id"));
        if (article == null || !req.doctor().getString("userid").equals(article.getString("docid"))) {
            throw new Req.Refusal("该分享不存在");
        }
        return article;
    }

    /** The article as the app's ArticleRecordModel. */
    private JSONObject model(Req req, JSONObject article) {
        int exId = article.getIntValue("ex_id");
        JSONObject model = new JSONObject(true);
        model.put("ex_id", exId);
        model.put("title", article.getString("title"));
        model.put("stype", article.getIntValue("stype"));
        model.put("status", article.getIntValue("status"));
        model.put("created", article.getIntValue("created"));
        model.put("browse_num", article.getIntValue("browse_num"));
        model.put("add_patient_num", article.getIntValue("add_patient_num"));
        model.put("link", req.baseUrl() + "/extension/share?ex_id=" + exId);
        model.put("preview_link", req.baseUrl() + "/extension/preview?ex_id=" + exId);
        model.put("user_link", article.getString("user_link"));
        model.put("share_img", article.getString("share_img"));
        model.put("share_content", article.getString("share_content"));
        return model;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String text(JSONObject record, String key) {
        String value = record.getString(key);
        return value == null ? "" : value;
    }
}
