/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: the app's update check
 * (read by SplashActivity into User.cv/dUrl/force/upDescription, shown by AboutActivity and CustomUpdateDialog) and
 * the download of the new version. Kind "app_releases" {version, force (1 the update may wait, 2 it must be
 * installed), description, package}: the app's published versions; a release's package is the file of that name in
 * stubs/server/releases, served by GET /download/<package>. Kind "app_settings" {showReport}: the platform's switches
 * for the app, answered with the update check (showReport: the chat offers 举报/投诉).
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class VersionApi {
    static final Path RELEASES = Paths.get("stubs/server/releases");

    private final Store store;

    VersionApi(Server server) {
        store = server.store;
        server.post("/app/comm/check-version", this::checkVersion).open();
        server.get("/download/", this::download);
    }

    /**
     * version (the app's versionName): the newest release when it is newer than the app's, else force 0. The update
     * must be installed (force 2) when any release newer than the app's must.
     */
    private Object checkVersion(Req req) {
        String version = req.need("version");
        JSONObject newest = null;
        int force = 0;
        for (JSONObject release : store.all("app_releases")) {
            if (compare(release.getString("version"), version) > 0) {
                force = Math.max(force, release.getIntValue("force"));
                if (newest == null || compare(release.getString("version"), newest.getString("version")) > 0) {
                    newest = release;
                }
            }
        }
        JSONObject model = new JSONObject(true);
        for (JSONObject settings : store.all("app_settings")) {
            model.put("showReport", settings.getBooleanValue("showReport"));
        }
        if (newest == null) {
            model.put("cv", version);
            model.put("force", 0);
            return model;
        }
        model.put("cv", newest.getString("version"));
        model.put("dUrl", req.baseUrl() + "/download/" + newest.getString("package"));
        model.put("force", force);
        model.put("upDescription", newest.getString("description"));
        return model;
    }

    /** /download/<package>: the package file of a release. */
    private Server.Body download(String path, Map<String, String> query) throws Exception {
        JSONObject release = store.find("app_releases", "package", path.substring("/download/".length()));
        if (release == null) {
            return null;
        }
        return new Server.Body("application/vnd.android.package-archive",
                Files.readAllBytes(RELEASES.resolve(release.getString("package"))));
    }

    /** Dotted version numbers compared part by part: 1.10.0 is newer than 1.9.2. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
