/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: a doctor's assistant.
 * A doctor has at most one assistant: the assistant account (kind "assistants", as AccountApi signs it in) whose
 * docids hold the doctor's userid. Adding one by mobile links an existing assistant account of that mobile or opens
 * a new one (it signs in with an SMS code). The recommended assistant offered for quick entry is the doctor's
 * record in kind "assistant_channels" {docid, name, mobile}.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AssistantApi {
    private final Store store;

    AssistantApi(Server server) {
        store = server.store;
        server.post("/app/assistant/assistant-list", this::assistantList).encrypted();
        server.post("/app/assistant/assistant-opt", this::assistantOpt).encrypted();
        server.post("/app/assistant/assistant-del", this::assistantDel).encrypted();
    }

    /** The app's CurrentAssistentInfoModel: relation (assistant_id "" for none) and default_channel. */
    private Object assistantList(Req req) {
        JSONObject doctor = req.doctor();
        JSONObject assistant = assistantOf(doctor.getString("userid"));
        JSONObject relation = new JSONObject(true);
        relation.put("assistant_id", assistant == null ? "" : assistant.getString("assistant_id"));
        relation.put("alias", assistant == null ? "" : assistant.getString("alias"));
        relation.put("mobile", assistant == null ? "" : assistant.getString("mobile"));
        JSONObject channel = store.find("assistant_channels", "docid", doctor.getString("userid"));
        JSONObject defaultChannel = new JSONObject(true);
        defaultChannel.put("name", channel == null ? "" : channel.getString("name"));
        defaultChannel.put("mobile", channel == null ? "" : channel.getString("mobile"));
        JSONObject data = new JSONObject(true);
        data.put("relation", relation);
        data.put("default_channel", defaultChannel);
        return data;
    }

    /** name, mobile: adds the doctor's assistant; with assistant_id, changes the current one. */
    private Object assistantOpt(Req req) {
        JSONObject doctor = req.doctor();
        String docid = doctor.getString("userid");
        String name = req.need("name");
        String mobile = req.need("mobile");
        String assistantId = req.param("assistant_id");
        JSONObject current = assistantOf(docid);
        if (assistantId == null || assistantId.isEmpty()) {
            if (current != null) {
                throw new Req.Refusal("您已添加助手");
            }
        } else {
            if (current == null || !assistantId.equals(current.getString("assistant_id"))) {
                throw new Req.Refusal("助手不存在");
            }
            if (!mobile.equals(current.getString("mobile"))) {
                // Another person: the old assistant no longer works for this doctor.
                current.getJSONArray("docids").remove(docid);
                current = null;
            }
        }
        if (current == null) {
            current = store.find("assistants", "mobile", mobile);
            if (current == null) {
                current = new JSONObject(true);
                current.put("assistant_id", String.valueOf(store.nextId("assistants", "assistant_id")));
                current.put("mobile", mobile);
                store.add("assistants", current);
            }
            if (current.getJSONArray("docids") == null) {
                current.put("docids", new JSONArray());
            }
            current.getJSONArray("docids").add(docid);
        }
        current.put("alias", name);
        return current.getString("assistant_id");
    }

    /** assistant_id: the doctor's assistant stops working for the doctor (the account stays). */
    private Object assistantDel(Req req) {
        String docid = req.doctor().getString("userid");
        JSONObject current = assistantOf(docid);
        if (current == null || !req.need("assistant_id").equals(current.getString("assistant_id"))) {
            throw new Req.Refusal("助手不存在");
        }
        current.getJSONArray("docids").remove(docid);
        return 1;
    }

    /** The assistant working for the doctor, or null. */
    private JSONObject assistantOf(String docid) {
        for (JSONObject assistant : store.all("assistants")) {
            JSONArray docids = assistant.getJSONArray("docids");
            if (docids != null && docids.contains(docid)) {
                return assistant;
            }
        }
        return null;
    }
}
