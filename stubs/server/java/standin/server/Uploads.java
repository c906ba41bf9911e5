/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: uploaded files. A file
 * part of a multipart request is kept in a temp folder and recorded under kind "uploads" {id, name, type, path, url};
 * GET /files/<id> serves it back with its content type. The url is built from the request's Host header, so it
 * points at this server.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Uploads {
    private final Store store;
    private final Path dir;

    Uploads(Store store) throws IOException {
        this.store = store;
        dir = Files.createTempDirectory("standin-uploads");
    }

    /** Keeps the file sent in field; refused with 400 when the request has none. Returns the upload record. */
    public JSONObject save(Req req, String field) throws IOException {
        Req.Part part = req.file(field);
        if (part == null) {
            throw new Req.Refusal("请选择要上传的文件");
        }
        String type = part.type;
        if (type == null || type.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(part.filename);
            type = guessed != null ? guessed : "application/octet-stream";
        }
        int id = store.nextId("uploads", "id");
        Path file = dir.resolve(String.valueOf(id));
        Files.write(file, part.bytes);
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        record.put("name", part.filename);
        record.put("type", type);
        record.put("path", file.toString());
        record.put("url", req.baseUrl() + "/files/" + id);
        return store.add("uploads", record);
    }

    void serve(HttpExchange exchange, String id) throws IOException {
        JSONObject record;
        synchronized (store) {
            record = store.find("uploads", "id", id);
        }
        if (record == null) {
            Server.send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Server.send(exchange, 200, record.getString("type"), Files.readAllBytes(Paths.get(record.getString("path"))));
    }
}
