/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: uploads. An image or a
 * video is sent as a multipart file part named like its `uploadpath` param and kept by Uploads; the reply gives its
 * id and url as the app reads them (UploadModel {img_id, img_url}; {video_url, video_id}). The doctor's avatar,
 * prescription signature and e-seal image are the upload itself: those paths set the doctor record.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UploadApi {
    private final Store store;
    private final Uploads uploads;

    UploadApi(Server server) {
        store = server.store;
        uploads = server.uploads;
        server.post("/app/comm/hold-img", this::holdImg);
        server.post("/app/comm/hold-video", this::holdVideo).encrypted();
        server.post("/app/comm/del-file", this::delFile).encrypted();
    }

    /** An upload record as the app's UploadModel. */
    public static JSONObject imageModel(JSONObject upload) {
        JSONObject model = new JSONObject(true);
        model.put("img_id", upload.getIntValue("id"));
        model.put("img_url", upload.getString("url"));
        return model;
    }

    /** The uploads of ids joined by "|" (as the app sends them), as UploadModels; "" gives none. */
    public static JSONArray imageModels(Store store, String ids) {
        JSONArray list = new JSONArray();
        if (ids == null || ids.isEmpty()) {
            return list;
        }
        for (String id : ids.split("\\|")) {
            JSONObject upload = store.find("uploads", "id", id.trim());
            if (upload == null) {
                throw new Req.Refusal("图片不存在，请重新上传");
            }
            list.add(imageModel(upload));
        }
        return list;
    }

    /** uploadpath + the file part of that name. */
    private Object holdImg(Req req) throws IOException {
        String uploadPath = req.need("uploadpath");
        // The doctor's own pictures: the field of the doctor record that the upload becomes.
        String doctorKey;
        switch (uploadPath) {
            case "user_avatar":
                doctorKey = "avatar";
                break;
            case "stamp":
                doctorKey = "zhiliao_stamp";
                break;
            case "hn_stamp":
                doctorKey = "hn_stamp";
                break;
            default:
                doctorKey = null;
                break;
        }
        JSONObject doctor = doctorKey != null ? req.doctor() : null;
        JSONObject upload = uploads.save(req, uploadPath);
        if (doctor != null) {
            doctor.put(doctorKey, upload.getString("url"));
        }
        return imageModel(upload);
    }

    /** uploadpath + the video file part of that name. */
    private Object holdVideo(Req req) throws IOException {
        JSONObject upload = uploads.save(req, req.need("uploadpath"));
        JSONObject data = new JSONObject(true);
        data.put("video_url", upload.getString("url"));
        data.put("video_id", upload.getIntValue("id"));
        return data;
    }

    /** f_id: an upload's id; the file and its record go. */
    private Object delFile(Req req) throws IOException {
        JSONObject upload = store.find("uploads", "id", req.need("f_id"));
        if (upload == null) {
            throw new Req.Refusal("文件不存在");
        }
        store.remove("uploads", upload);
        Files.deleteIfExists(Paths.get(upload.getString("path")));
        return 1;
    }
}
