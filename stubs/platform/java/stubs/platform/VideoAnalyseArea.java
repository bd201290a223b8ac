package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the platform's video-analysis service (part of the platform server stand-in, not
 * of the app): the attribute dictionaries and the people, vehicle and non-vehicle captures held
 * under "videoAnalyse" in the data file. A search keeps the captures of its channels and time span
 * (seconds) whose attributes match: a code asked must equal the capture's, a list asked must hold
 * it, a plate asked must be part of the capture's; then it pages them (pageNum from 1).
 */
class VideoAnalyseArea implements PlatformServer.Area {
    private final PlatformServer platform;

    VideoAnalyseArea(PlatformServer platform) {
        this.platform = platform;
    }

    private JsonObject held() {
        JsonObject data = platform.data();
        return data.has("videoAnalyse") ? data.getAsJsonObject("videoAnalyse") : new JsonObject();
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        String prefix = "/admin/API/videoAnalyse/";
        if (!path.startsWith(prefix)) {
            return false;
        }
        String what = path.substring(prefix.length());
        JsonObject result;
        if (what.equals("dictionary")) {
            result = held().has("dictionary") ? held().getAsJsonObject("dictionary") : new JsonObject();
        } else if (what.equals("human/page") || what.equals("vehicle/page") || what.equals("nonVehicle/page")) {
            String kind = what.substring(0, what.indexOf('/')) + "s";
            JsonArray all = held().has(kind) ? held().getAsJsonArray(kind) : new JsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement element : all) {
                if (matches(element.getAsJsonObject(), body)) {
                    found.add(element);
                }
            }
            int pageNum = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
            int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 20);
            JsonArray pageData = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
                pageData.add(found.get(i));
            }
            result = new JsonObject();
            result.addProperty("totalCount", found.size());
            result.add("pageData", pageData);
        } else {
            return false;
        }
        PlatformServer.send(exchange, 200, PlatformServer.ok(result));
        return true;
    }

    private static boolean matches(JsonObject capture, JsonObject search) {
        long time = capture.get("captureTime").getAsLong();
        long start = search.has("startTime") ? search.get("startTime").getAsLong() : 0;
        long end = search.has("endTime") ? search.get("endTime").getAsLong() : 0;
        if (start > 0 && time < start || end > 0 && time > end) {
            return false;
        }
        for (Map.Entry<String, JsonElement> asked : search.entrySet()) {
            String key = asked.getKey();
            JsonElement value = asked.getValue();
            if (key.equals("startTime") || key.equals("endTime") || key.startsWith("page")) {
                continue;
            }
            if (key.equals("channelIds")) {
                key = "channelId";
            }
            String held = capture.has(key) ? capture.get(key).getAsString() : "";
            if (value.isJsonArray()) {
                if (value.getAsJsonArray().size() > 0 && !value.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(held))) {
                    return false;
                }
            } else if (!value.getAsString().isEmpty()
                    && !(key.equals("plate") ? held.contains(value.getAsString()) : held.equals(value.getAsString()))) {
                return false;
            }
        }
        return true;
    }
}
