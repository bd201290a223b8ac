package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform's visitor service (part of the platform server stand-in, not of the
 * app): the visitors and the visitor settings held under "visitor" in the data file. Queries
 * filter and page what is held; create, update, clearing overdue invitations and the settings
 * change it. Visitor status: "0" invited, "1" arrived, "2" registration finished, "3" invalid.
 */
class VisitorArea implements PlatformServer.Area {
    static final int CODE_NO_SUCH = 2201;
    static final int CODE_BAD_STATUS = 2202;

    private final PlatformServer platform;

    VisitorArea(PlatformServer platform) {
        this.platform = platform;
    }

    private JsonObject visitor() {
        JsonObject data = platform.data();
        if (!data.has("visitor")) {
            data.add("visitor", new JsonObject());
        }
        return data.getAsJsonObject("visitor");
    }

    private JsonArray visitors() {
        if (!visitor().has("visitors")) {
            visitor().add("visitors", new JsonArray());
        }
        return visitor().getAsJsonArray("visitors");
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        if (!path.startsWith("/admin/API/visitor/")) {
            return false;
        }
        synchronized (this) {
            JsonObject result;
            JsonObject found;
            switch (path.substring("/admin/API/visitor/".length())) {
                case "create":
                    JsonObject created = body.deepCopy();
                    String id = "V" + (visitors().size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
                    created.addProperty("visitorId", id);
                    created.addProperty("status", "0");
                    created.addProperty("inviter", session == null ? "" : session.userName);
                    JsonObject auth = new JsonObject();
                    auth.addProperty("qrcode", "VISITOR:" + id + ":" + UUID.randomUUID());
                    created.add("authInfo", auth);
                    visitors().add(created);
                    result = new JsonObject();
                    result.addProperty("visitorId", id);
                    break;
                case "update":
                    found = find(PlatformServer.text(body, "visitorId"));
                    if (found == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(CODE_NO_SUCH, "no such visitor"));
                        return true;
                    }
                    if (!allowed(PlatformServer.text(found, "status"), PlatformServer.text(body, "status"))) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(CODE_BAD_STATUS, "status change refused"));
                        return true;
                    }
                    for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                        if (!entry.getKey().equals("authInfo") && !entry.getKey().equals("inviter")) {
                            found.add(entry.getKey(), entry.getValue());
                        }
                    }
                    result = new JsonObject();
                    result.addProperty("visitorId", PlatformServer.text(found, "visitorId"));
                    break;
                case "page":
                    result = page(matching(body, null), body);
                    break;
                case "record/page":
                    result = page(matching(body, "12"), body);
                    break;
                case "list":
                    long start = body.has("startTime") ? body.get("startTime").getAsLong() : 0;
                    long end = body.has("endTime") ? body.get("endTime").getAsLong() : 0;
                    JsonArray inTime = new JsonArray();
                    for (JsonElement element : visitors()) {
                        long arrival = number(element.getAsJsonObject(), "expectArrivalTime");
                        if ((start == 0 || arrival >= start) && (end == 0 || arrival <= end)) {
                            inTime.add(element);
                        }
                    }
                    result = page(inTime, body);
                    break;
                case "detail":
                    result = find(PlatformServer.text(body, "visitorId"));
                    if (result == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(CODE_NO_SUCH, "no such visitor"));
                        return true;
                    }
                    break;
                case "clearOverdue":
                    long now = System.currentTimeMillis() / 1000;
                    for (JsonElement element : visitors()) {
                        JsonObject one = element.getAsJsonObject();
                        if ("0".equals(PlatformServer.text(one, "status")) && number(one, "expectLeaveTime") < now) {
                            one.addProperty("status", "3");
                        }
                    }
                    result = new JsonObject();
                    result.addProperty("result", true);
                    break;
                case "qrcode":
                    result = new JsonObject();
                    result.addProperty("qrcode", "VISITOR:" + UUID.randomUUID());
                    result.addProperty("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
                    break;
                case "config":
                    result = config();
                    break;
                case "config/set":
                    JsonObject config = config();
                    config.addProperty("regMethod", body.get("regMethod").getAsInt());
                    config.addProperty("regMethodType", PlatformServer.text(body, "regMethodType"));
                    result = new JsonObject();
                    result.addProperty("result", true);
                    break;
                case "appUser/records":
                    JsonArray mine = new JsonArray();
                    for (JsonElement element : visitors()) {
                        if (session != null && session.userName.equals(PlatformServer.text(element.getAsJsonObject(), "inviter"))) {
                            mine.add(element);
                        }
                    }
                    result = new JsonObject();
                    result.add("pageData", mine);
                    break;
                default:
                    return false;
            }
            PlatformServer.send(exchange, 200, PlatformServer.ok(result));
            return true;
        }
    }

    /**
     * An invitation ("0") may be marked invalid ("3") or arrive ("1"); an arrival may finish its
     * registration ("2"); a finished or invalid pass stays as it is. No status given: no change.
     */
    private static boolean allowed(String from, String to) {
        if (to.isEmpty() || to.equals(from)) {
            return true;
        }
        switch (from) {
            case "0":
                return to.equals("1") || to.equals("3");
            case "1":
                return to.equals("2");
            default:
                return false;
        }
    }

    /** Visitors whose name, phone or plate holds searchKey, of the status asked for (or of statuses). */
    private JsonArray matching(JsonObject body, String statuses) {
        String key = PlatformServer.text(body, "searchKey").toLowerCase();
        String status = PlatformServer.text(body, "status");
        JsonArray matches = new JsonArray();
        for (JsonElement element : visitors()) {
            JsonObject one = element.getAsJsonObject();
            String text = (PlatformServer.text(one, "visitorName") + " " + PlatformServer.text(one, "tel") + " "
                    + PlatformServer.text(one, "plateNo")).toLowerCase();
            if (!key.isEmpty() && !text.contains(key)) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(PlatformServer.text(one, "status"))) {
                continue;
            }
            if (statuses != null && !statuses.contains(PlatformServer.text(one, "status"))) {
                continue;
            }
            matches.add(one);
        }
        return matches;
    }

    private static JsonObject page(JsonArray all, JsonObject body) {
        int pageNum = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : all.size());
        JsonArray pageData = new JsonArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            pageData.add(all.get((int) i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", all.size());
        page.add("pageData", pageData);
        return page;
    }

    private JsonObject config() {
        if (!visitor().has("config")) {
            JsonObject config = new JsonObject();
            config.addProperty("regMethod", 1);
            config.addProperty("regMethodType", "1");
            visitor().add("config", config);
        }
        return visitor().getAsJsonObject("config");
    }

    private JsonObject find(String visitorId) {
        for (JsonElement element : visitors()) {
            if (visitorId.equals(PlatformServer.text(element.getAsJsonObject(), "visitorId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static long number(JsonObject object, String key) {
        String text = PlatformServer.text(object, key);
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }
}
