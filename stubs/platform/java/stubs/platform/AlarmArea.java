package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the platform's alarm paths (part of the platform server stand-in): alarm query,
 * handling and its history, alarm types, face alarm details, stay-number rules and the FTP
 * configuration (BRM and express paths), and the vehicle server's fence and ADAS alarm lists,
 * their handling and the attachments of an ADAS alarm. Alarms are held in memory, seeded from the
 * "alarms" key of the data file; a handle changes the alarm and adds a step to its history.
 *
 * Handle status on the platform: "0" unhandled, "1" resolved, "2" ignored, "3" pending (claimed),
 * "4" suggested.
 */
class AlarmArea implements PlatformServer.Area {
    private final JsonObject alarms;

    AlarmArea(PlatformServer server) {
        JsonObject data = server.data();
        alarms = data.has("alarms") ? data.getAsJsonObject("alarms") : new JsonObject();
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        switch (path) {
            case "/admin/API/BRM/Alarm/QueryAlarms":
                PlatformServer.send(exchange, 200, PlatformServer.ok(query(request)));
                return true;
            case "/admin/API/BRM/Alarm/HandleAlarm": {
                JsonObject alarm = find(list("list"), PlatformServer.text(request, "alarmCode"));
                if (alarm == null) {
                    PlatformServer.send(exchange, 200, PlatformServer.error(404, "no such alarm"));
                    return true;
                }
                handled(alarm, PlatformServer.text(request, "handleStatus"), PlatformServer.text(request, "handleUser"),
                        PlatformServer.text(request, "handleMessage"));
                PlatformServer.send(exchange, 200, PlatformServer.ok(null));
                return true;
            }
            case "/admin/API/BRM/Alarm/GetAlarmProcedures": {
                JsonObject alarm = find(list("list"), PlatformServer.text(request, "alarmCode"));
                JsonObject result = new JsonObject();
                result.add("procedures", alarm != null && alarm.has("procedures") ? alarm.get("procedures") : new JsonArray());
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/BRM/Alarm/GetAlarmTypes": {
                JsonObject result = new JsonObject();
                result.add("groups", list("types"));
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/BRM/Alarm/GetAlarmFaceRecognitionInfo":
            case "/admin/API/BRM/Alarm/GetAlarmFaceDetectionInfo": {
                JsonObject alarm = find(list("list"), PlatformServer.text(request, "alarmCode"));
                PlatformServer.send(exchange, 200, PlatformServer.ok(alarm != null && alarm.has("face") ? alarm.getAsJsonObject("face") : null));
                return true;
            }
            case "/admin/API/BRM/Alarm/GetAlarmStayNumberRuleInfo": {
                JsonObject alarm = find(list("list"), PlatformServer.text(request, "alarmCode"));
                JsonObject result = null;
                if (alarm != null && alarm.has("stayNumber")) {
                    JsonObject rule = rule(alarm.get("ruleId").getAsInt());
                    result = rule == null ? new JsonObject() : rule.deepCopy();
                    result.addProperty("alarmTime", Long.parseLong(PlatformServer.text(alarm, "alarmDate")));
                    result.add("stayNumber", alarm.get("stayNumber"));
                }
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/alarm/rule/stay-number/list": {
                JsonArray results = new JsonArray();
                for (JsonElement element : list("rules")) {
                    JsonObject brief = new JsonObject();
                    brief.add("ruleId", element.getAsJsonObject().get("ruleId"));
                    brief.add("ruleName", element.getAsJsonObject().get("ruleName"));
                    results.add(brief);
                }
                JsonObject result = new JsonObject();
                result.add("results", results);
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/config/FTP":
                PlatformServer.send(exchange, 200, PlatformServer.ok(alarms.has("ftp") ? alarms.getAsJsonObject("ftp") : null));
                return true;
            case "/vehicleServer/api/adasAlarmList": {
                JsonObject resp = new JsonObject();
                resp.addProperty("statusCode", 200);
                resp.add("result", vehicleQuery(list("adas"), body, true));
                PlatformServer.send(exchange, 200, resp);
                return true;
            }
            case "/vehicleServer/api/alarm": {
                JsonObject resp = new JsonObject();
                resp.addProperty("statusCode", 200);
                // the vehicle server sends its list as JSON text
                resp.addProperty("result", vehicleQuery(list("vehicle"), body, false).toString());
                PlatformServer.send(exchange, 200, resp);
                return true;
            }
            case "/vehicleServer/api/alarm/handle":
            case "/vehicleServer/api/updateAlarm": {
                JsonArray source = list(path.endsWith("handle") ? "adas" : "vehicle");
                JsonObject alarm = find(source, PlatformServer.text(body, "alarmCode"));
                JsonObject resp = new JsonObject();
                resp.addProperty("statusCode", alarm == null ? 404 : 200);
                resp.addProperty("success", alarm != null);
                if (alarm != null) {
                    alarm.addProperty("handleStat", PlatformServer.text(body, "handleStatus"));
                    alarm.addProperty("handleUser", PlatformServer.text(body, "handleUser"));
                    alarm.addProperty("handleMessage", PlatformServer.text(body, "handleMessage"));
                    alarm.addProperty("handleDate", now());
                }
                PlatformServer.send(exchange, 200, resp);
                return true;
            }
            default:
                if (path.startsWith("/vehicleServer/api/getAlarmAttachments/")) {
                    // the video is a path on this server, given as an address of the host and scheme the client reached
                    JsonObject alarm = find(list("adas"), path.substring(path.lastIndexOf('/') + 1));
                    JsonObject resp = new JsonObject();
                    resp.addProperty("statusCode", 200);
                    if (alarm != null && alarm.has("attachments")) {
                        JsonObject result = alarm.getAsJsonObject("attachments").deepCopy();
                        result.addProperty("videoUrl", (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host") + PlatformServer.text(result, "videoUrl"));
                        resp.add("result", result);
                    }
                    PlatformServer.send(exchange, 200, resp);
                    return true;
                }
                if (path.startsWith("/admin/API/alarm/rule/stay-number/")) {
                    JsonObject rule = rule(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
                    PlatformServer.send(exchange, 200, PlatformServer.ok(rule));
                    return true;
                }
                return false;
        }
    }

    private synchronized void handled(JsonObject alarm, String status, String user, String message) {
        alarm.addProperty("handleStatus", status);
        alarm.addProperty("handleUser", user);
        alarm.addProperty("handleMessage", message);
        alarm.addProperty("handleDate", now());
        if (!alarm.has("procedures")) {
            alarm.add("procedures", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("handleStatus", status);
        step.addProperty("handleUser", user);
        step.addProperty("handleMessage", message);
        // the history's times are epoch seconds
        step.addProperty("handleDate", String.valueOf(System.currentTimeMillis() / 1000));
        alarm.getAsJsonArray("procedures").add(step);
    }

    /** BRM.Alarm.QueryAlarms: filter by the search info, newest first, one page. */
    private synchronized JsonObject query(JsonObject request) {
        JsonObject search = request.has("searchInfo") ? request.getAsJsonObject("searchInfo") : new JsonObject();
        JsonObject page = request.has("pageInfo") ? request.getAsJsonObject("pageInfo") : new JsonObject();
        String code = PlatformServer.text(search, "alarmCode");
        Set<String> channels = split(PlatformServer.text(search, "channelId"));
        Set<String> devices = split(PlatformServer.text(search, "deviceCode"));
        Set<String> statuses = strings(search, "handleStatus");
        Set<String> types = strings(search, "alarmType");
        Set<String> grades = strings(search, "alarmGrade");
        String handleUser = PlatformServer.text(search, "handleUser");
        String start = PlatformServer.text(search, "startAlarmDate");
        String end = PlatformServer.text(search, "endAlarmDate");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : list("list")) {
            JsonObject alarm = element.getAsJsonObject();
            long date = Long.parseLong(PlatformServer.text(alarm, "alarmDate"));
            if ((!code.isEmpty() && !code.equals(PlatformServer.text(alarm, "alarmCode")))
                    // a stay-number alarm's source is also named by its rule (the filter's rule list sends rule ids)
                    || (!channels.isEmpty() && !channels.contains(PlatformServer.text(alarm, "channelId"))
                        && !channels.contains(PlatformServer.text(alarm, "ruleId")))
                    // a source is named by its device's code or by its channel's (the app's alarm tree sends channels)
                    || (!devices.isEmpty() && !devices.contains(PlatformServer.text(alarm, "deviceCode")) && !devices.contains(PlatformServer.text(alarm, "channelId")))
                    || (!statuses.isEmpty() && !statuses.contains(PlatformServer.text(alarm, "handleStatus")))
                    || (!types.isEmpty() && !types.contains(PlatformServer.text(alarm, "alarmType")))
                    || (!grades.isEmpty() && !grades.contains(PlatformServer.text(alarm, "alarmGrade")))
                    || (!handleUser.isEmpty() && !handleUser.equals(PlatformServer.text(alarm, "handleUser")))
                    || (!start.isEmpty() && date < Long.parseLong(start))
                    || (!end.isEmpty() && date > Long.parseLong(end))) {
                continue;
            }
            hits.add(alarm);
        }
        hits.sort((a, b) -> Long.compare(Long.parseLong(PlatformServer.text(b, "alarmDate")), Long.parseLong(PlatformServer.text(a, "alarmDate"))));
        JsonArray result = new JsonArray();
        for (JsonObject alarm : page(hits, number(page, "pageNo", 1), number(page, "pageSize", 20))) {
            JsonObject copy = alarm.deepCopy();
            copy.remove("procedures");
            copy.remove("face");
            copy.addProperty("alarmStat", PlatformServer.text(alarm, "alarmStatus"));
            copy.addProperty("alarmId", PlatformServer.text(alarm, "alarmCode"));
            result.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("alarms", result);
        data.addProperty("totalCount", hits.size());
        return data;
    }

    /** the vehicle server's lists: by device, type and handle status, one page (page from 1) */
    private synchronized JsonArray vehicleQuery(JsonArray source, JsonObject body, boolean adas) {
        Set<String> devices = strings(body, "deviceCodeList");
        Set<String> types = strings(body, "alarmTypeList");
        Set<String> statuses = adas ? split(PlatformServer.text(body, "handleStat")) : strings(body, "handleStatList");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : source) {
            JsonObject alarm = element.getAsJsonObject();
            if ((!devices.isEmpty() && !devices.contains(PlatformServer.text(alarm, "deviceCode")))
                    || (!types.isEmpty() && !types.contains(PlatformServer.text(alarm, "alarmType")))
                    || (!statuses.isEmpty() && !statuses.contains(PlatformServer.text(alarm, "handleStat")))) {
                continue;
            }
            hits.add(alarm);
        }
        JsonArray result = new JsonArray();
        for (JsonObject alarm : page(hits, number(body, "page", 1), number(body, "pageSize", 20))) {
            result.add(alarm);
        }
        return result;
    }

    private static List<JsonObject> page(List<JsonObject> hits, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= hits.size() ? new ArrayList<>() : hits.subList(from, Math.min(hits.size(), from + pageSize));
    }

    private JsonObject rule(int ruleId) {
        for (JsonElement element : list("rules")) {
            if (element.getAsJsonObject().get("ruleId").getAsInt() == ruleId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray list(String key) {
        if (!alarms.has(key)) {
            alarms.add(key, new JsonArray());
        }
        return alarms.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray source, String alarmCode) {
        for (JsonElement element : source) {
            if (PlatformServer.text(element.getAsJsonObject(), "alarmCode").equals(alarmCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> split(String joined) {
        Set<String> set = new HashSet<>();
        if (!joined.isEmpty()) {
            set.addAll(Arrays.asList(joined.split(";")));
        }
        return set;
    }

    private static Set<String> strings(JsonObject object, String key) {
        Set<String> set = new HashSet<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                set.add(element.getAsString());
            }
        }
        return set;
    }

    private static int number(JsonObject object, String key, int fallback) {
        String text = PlatformServer.text(object, key);
        return text.isEmpty() ? fallback : Integer.parseInt(text);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
