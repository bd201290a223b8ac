package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform's door access service (part of the platform server stand-in, not of
 * the app): the door persons, departments, access records, door states and the global door
 * control held under "door" in the data file. Queries filter and page what is held; delete, door
 * commands and the global setting change it.
 */
class DoorArea implements PlatformServer.Area {
    /** door commands of the app (DoorDialog, DoorTreeActivity) */
    static final int CMD_OPEN = 5;
    static final int CMD_CLOSE = 6;
    /** a door that is not online refuses commands with this code */
    static final int CODE_OFFLINE = 2101;
    static final int CODE_NO_SUCH = 2102;
    /** push of a changed global door control */
    static final int PUSH_GLOBAL_STATUS = 1101;

    private final PlatformServer platform;

    DoorArea(PlatformServer platform) {
        this.platform = platform;
    }

    private JsonObject door() {
        JsonObject data = platform.data();
        if (!data.has("door")) {
            data.add("door", new JsonObject());
        }
        return data.getAsJsonObject("door");
    }

    private JsonArray array(String key) {
        JsonObject door = door();
        if (!door.has(key)) {
            door.add(key, new JsonArray());
        }
        return door.getAsJsonArray(key);
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        if (!path.startsWith("/admin/API/accessControl/")) {
            return false;
        }
        synchronized (this) {
            JsonObject result;
            switch (path.substring("/admin/API/accessControl/".length())) {
                case "person/page":
                    result = personPage(body);
                    break;
                case "person/detail":
                    result = find("persons", "personId", PlatformServer.text(body, "personId"));
                    if (result == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(CODE_NO_SUCH, "no such person"));
                        return true;
                    }
                    break;
                case "person/delete":
                    Set<String> ids = strings(body.getAsJsonArray("personIds"));
                    JsonArray persons = array("persons");
                    for (int i = persons.size() - 1; i >= 0; i--) {
                        if (ids.contains(PlatformServer.text(persons.get(i).getAsJsonObject(), "personId"))) {
                            persons.remove(i);
                        }
                    }
                    result = null;
                    break;
                case "department/list":
                    result = new JsonObject();
                    JsonArray departments = new JsonArray();
                    String parentId = PlatformServer.text(body, "parentId");
                    for (JsonElement element : array("departments")) {
                        if (parentId.isEmpty() || parentId.equals(PlatformServer.text(element.getAsJsonObject(), "parentId"))) {
                            departments.add(element);
                        }
                    }
                    result.add("departments", departments);
                    break;
                case "record/page":
                    result = recordPage(body);
                    break;
                case "door/command":
                    JsonObject channel = find("doors", "channelId", PlatformServer.text(body, "channelId"));
                    if (channel == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(CODE_NO_SUCH, "no such door"));
                        return true;
                    }
                    if (!"1".equals(PlatformServer.text(channel, "online"))) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(CODE_OFFLINE, "door offline"));
                        return true;
                    }
                    int command = body.get("command").getAsInt();
                    if (command != CMD_OPEN && command != CMD_CLOSE) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(400, "unknown command"));
                        return true;
                    }
                    channel.addProperty("state", command == CMD_OPEN ? "open" : "close");
                    result = new JsonObject();
                    result.addProperty("result", true);
                    break;
                case "door/global":
                    result = global();
                    break;
                case "door/global/set":
                    JsonObject global = global();
                    global.addProperty("status", PlatformServer.text(body, "status"));
                    global.add("channelIds", body.getAsJsonArray("channelIds"));
                    // every client hears of the new global state (push 1101 on the common topic)
                    platform.publish("mq/common/msg/topic", String.valueOf(PUSH_GLOBAL_STATUS), global);
                    result = null;
                    break;
                case "door/videos":
                    JsonObject door = find("doors", "channelId", PlatformServer.text(body, "channelId"));
                    result = new JsonObject();
                    result.add("channelIds", door != null && door.has("videoChannelIds") ? door.get("videoChannelIds") : new JsonArray());
                    break;
                case "elevator/call":
                    result = new JsonObject();
                    result.addProperty("result", !PlatformServer.text(body, "floorNum").isEmpty());
                    break;
                default:
                    return false;
            }
            PlatformServer.send(exchange, 200, PlatformServer.ok(result));
            return true;
        }
    }

    /** Persons whose name or id holds searchKey, page pageNum of pageSize. */
    private JsonObject personPage(JsonObject body) {
        String key = PlatformServer.text(body, "searchKey").toLowerCase();
        JsonArray matches = new JsonArray();
        for (JsonElement element : array("persons")) {
            JsonObject person = element.getAsJsonObject();
            String name = (PlatformServer.text(person, "firstName") + " " + PlatformServer.text(person, "lastName")).toLowerCase();
            if (key.isEmpty() || name.contains(key) || PlatformServer.text(person, "personId").toLowerCase().contains(key)) {
                matches.add(person);
            }
        }
        return page(matches, body);
    }

    /** Records in [startTime, endTime] (seconds), of the person and doors asked for, newest first. */
    private JsonObject recordPage(JsonObject body) {
        long start = Long.parseLong(PlatformServer.text(body, "startTime"));
        long end = Long.parseLong(PlatformServer.text(body, "endTime"));
        String personId = PlatformServer.text(body, "personId");
        Set<String> channels = strings(body.getAsJsonArray("channelIds"));
        java.util.List<JsonObject> matches = new java.util.ArrayList<>();
        for (JsonElement element : array("records")) {
            JsonObject record = element.getAsJsonObject();
            if (!record.has("time")) {
                // seeded as "ago" seconds before the server's start, so the data stays recent
                record.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000 - record.get("ago").getAsLong()));
            }
            long time = Long.parseLong(PlatformServer.text(record, "time"));
            if (time < start || time > end) {
                continue;
            }
            if (!personId.isEmpty() && !personId.equals(PlatformServer.text(record, "personId"))) {
                continue;
            }
            if (!channels.isEmpty() && !channels.contains(PlatformServer.text(record, "channelId"))) {
                continue;
            }
            matches.add(record);
        }
        matches.sort((a, b) -> Long.compare(Long.parseLong(PlatformServer.text(b, "time")),
                Long.parseLong(PlatformServer.text(a, "time"))));
        JsonArray sorted = new JsonArray();
        matches.forEach(sorted::add);
        return page(sorted, body);
    }

    private static JsonObject page(JsonArray all, JsonObject body) {
        int pageNum = Math.max(1, body.get("pageNum").getAsInt());
        int pageSize = Math.max(1, body.get("pageSize").getAsInt());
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

    private JsonObject global() {
        JsonObject door = door();
        if (!door.has("global")) {
            JsonObject global = new JsonObject();
            global.addProperty("status", "0");
            global.add("channelIds", new JsonArray());
            door.add("global", global);
        }
        return door.getAsJsonObject("global");
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement element : array(key)) {
            if (value.equals(PlatformServer.text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (JsonElement element : array) {
                set.add(element.getAsString());
            }
        }
        return set;
    }
}
