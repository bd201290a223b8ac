/*
 * Answers GIS map, raster map and vehicle GPS requests from the "maps" object of the shared data,
 * which it reads but never changes. handle parses the raw query string and switches on the path,
 * returning false for a path it does not know so the server can ask the next area. GIS points are
 * chosen by their mapId text when a mapId is asked for; otherwise only mapId 0 points are kept,
 * inside an optional longitude/latitude box. point joins a map point with the device channel whose
 * channelCode equals its channelId and sets state to 1 only when both statuses are 1. GPS answers
 * give the last track entry of each asked device code, or the entries whose epoch-second time lies
 * within the inclusive startTime..endTime range, and fences come back with their points turned
 * into a JSON string.
 */
package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Map area of the platform stand-in: the channel points of the GIS map (the channel's position,
 * state and device come from the devices the platform holds), the raster maps and the channels
 * placed on them, and the vehicle server's GPS (last position of a device, its track between two
 * times). The data is the "maps" object of the data file:
 * {"gis": [{channelId, mapId, mapX (longitude), mapY (latitude)}], "raster": [{id, pid, name,
 * path, mapX, mapY}], "gps": {deviceCode: {speed, angle, track: [{time (epoch s), gpsX, gpsY}]}},
 * "fences": [{areaCode, areaName, areaType, maxSpeed, points: [{latitude, longitude}]}]}.
 * Points with mapId 0 lie on the GIS map, the others on the raster map of that id.
 */
class MapArea implements PlatformServer.Area {
    private final PlatformServer platform;

    MapArea(PlatformServer platform) {
        this.platform = platform;
    }

    private JsonObject maps() {
        JsonObject data = platform.data();
        return data.has("maps") ? data.getAsJsonObject("maps") : new JsonObject();
    }

    private JsonArray list(String key) {
        JsonObject maps = maps();
        return maps.has(key) ? maps.getAsJsonArray(key) : new JsonArray();
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        Map<String, String> query = query(exchange);
        JsonObject result = new JsonObject();
        switch (path) {
            case "/admin/API/BRM/Map/GetAllGisChannels": {
                // GIS points inside the box; the bit-map channels when a map id is asked for
                JsonArray points = new JsonArray();
                for (JsonElement e : list("gis")) {
                    JsonObject p = e.getAsJsonObject();
                    boolean inside;
                    if (query.containsKey("mapId")) {
                        inside = query.get("mapId").equals(PlatformServer.text(p, "mapId"));
                    } else {
                        inside = p.get("mapId").getAsInt() == 0 && within(p, query);
                    }
                    if (inside) {
                        points.add(point(p));
                    }
                }
                result.add("result", points);
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/BRM/Map/GetAllChannelsCount": {
                int count = 0;
                for (JsonElement e : list("gis")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.get("mapId").getAsInt() == 0 && within(p, query)) {
                        count++;
                    }
                }
                result.addProperty("result", count);
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/BRM/Map/GetGisChannel": {
                // the client sends the id up to its first '$' and the last part as the map id; a
                // point matches on its whole id, or on its device and last part
                String channelId = query.getOrDefault("channelId", "");
                String mapId = query.getOrDefault("mapId", "0");
                JsonObject found = null;
                for (JsonElement e : list("gis")) {
                    JsonObject p = e.getAsJsonObject();
                    String id = PlatformServer.text(p, "channelId");
                    if (id.equals(channelId) || (id.startsWith(channelId + "$") && id.endsWith("$" + mapId))) {
                        found = p;
                        break;
                    }
                }
                if (found == null) {
                    PlatformServer.send(exchange, 200, PlatformServer.error(404, "channel not on a map"));
                    return true;
                }
                result.add("result", point(found));
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/BRM/Map/GetBitMapInfos": {
                JsonArray maps = new JsonArray();
                for (JsonElement e : list("raster")) {
                    maps.add(e.getAsJsonObject().deepCopy());
                }
                result.add("result", maps);
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/vehicleServer/gps/getLastLocation": {
                JsonArray last = new JsonArray();
                for (String code : strings(body, "deviceCodeList")) {
                    JsonObject gps = gps(code);
                    JsonArray track = gps.has("track") ? gps.getAsJsonArray("track") : new JsonArray();
                    if (track.size() == 0) {
                        continue;
                    }
                    JsonObject at = track.get(track.size() - 1).getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceCode", code);
                    item.addProperty("deviceName", deviceName(code));
                    item.add("gpsX", at.get("gpsX"));
                    item.add("gpsY", at.get("gpsY"));
                    item.addProperty("speed", PlatformServer.text(gps, "speed"));
                    item.addProperty("angle", gps.has("angle") ? gps.get("angle").getAsDouble() : 0);
                    item.addProperty("isOnline", deviceOnline(code) ? 1 : 0);
                    last.add(item);
                }
                JsonObject resp = new JsonObject();
                resp.addProperty("code", PlatformServer.CODE_OK);
                resp.add("result", last);
                PlatformServer.send(exchange, 200, resp);
                return true;
            }
            case "/vehicleServer/api/device/gps/track": {
                long start = Long.parseLong(query.getOrDefault("startTime", "0"));
                long end = Long.parseLong(query.getOrDefault("endTime", String.valueOf(Long.MAX_VALUE)));
                JsonArray results = new JsonArray();
                JsonObject gps = gps(query.getOrDefault("deviceCode", ""));
                for (JsonElement e : gps.has("track") ? gps.getAsJsonArray("track") : new JsonArray()) {
                    JsonObject at = e.getAsJsonObject();
                    long time = at.get("time").getAsLong();
                    if (time >= start && time <= end) {
                        JsonObject item = new JsonObject();
                        item.addProperty("gpsX", at.get("gpsX").getAsString());
                        item.addProperty("gpsY", at.get("gpsY").getAsString());
                        results.add(item);
                    }
                }
                result.add("results", results);
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/vehicleServer/api/electricFence": {
                JsonArray children = new JsonArray();
                for (JsonElement e : list("fences")) {
                    JsonObject fence = e.getAsJsonObject().deepCopy();
                    fence.addProperty("areaPointsJson", fence.remove("points").toString());
                    children.add(fence);
                }
                JsonObject areas = new JsonObject();
                areas.add("children", children);
                JsonObject resp = new JsonObject();
                resp.addProperty("statusCode", "200");
                resp.addProperty("result", areas.toString());
                PlatformServer.send(exchange, 200, resp);
                return true;
            }
            default:
                return false;
        }
    }

    /** a map point as the platform answers it, with the channel's name, state and device */
    private JsonObject point(JsonObject p) {
        String channelId = PlatformServer.text(p, "channelId");
        JsonObject out = new JsonObject();
        out.addProperty("channelId", channelId);
        out.add("mapX", p.get("mapX"));
        out.add("mapY", p.get("mapY"));
        out.addProperty("mapId", p.get("mapId").getAsInt());
        for (JsonElement d : platform.data().getAsJsonArray("devices")) {
            JsonObject device = d.getAsJsonObject();
            for (JsonElement c : device.getAsJsonArray("channels")) {
                JsonObject channel = c.getAsJsonObject();
                if (channelId.equals(PlatformServer.text(channel, "channelCode"))) {
                    out.addProperty("deviceCode", PlatformServer.text(device, "deviceCode"));
                    out.addProperty("deviceType", PlatformServer.text(device, "type"));
                    out.addProperty("manufacture", PlatformServer.text(device, "manufacturer"));
                    out.addProperty("name", PlatformServer.text(channel, "name"));
                    out.addProperty("state", channel.get("status").getAsInt() == 1 && device.get("status").getAsInt() == 1 ? 1 : 0);
                    out.addProperty("org", PlatformServer.text(device, "groupId"));
                }
            }
        }
        return out;
    }

    private JsonObject gps(String deviceCode) {
        JsonObject all = maps().has("gps") ? maps().getAsJsonObject("gps") : new JsonObject();
        return all.has(deviceCode) ? all.getAsJsonObject(deviceCode) : new JsonObject();
    }

    private JsonObject device(String deviceCode) {
        for (JsonElement d : platform.data().getAsJsonArray("devices")) {
            if (deviceCode.equals(PlatformServer.text(d.getAsJsonObject(), "deviceCode"))) {
                return d.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private String deviceName(String deviceCode) {
        return PlatformServer.text(device(deviceCode), "name");
    }

    private boolean deviceOnline(String deviceCode) {
        return "1".equals(PlatformServer.text(device(deviceCode), "status"));
    }

    /** inside the box minMapX..maxMapX (longitude), minMapY..maxMapY (latitude) of the query */
    private static boolean within(JsonObject p, Map<String, String> query) {
        if (!query.containsKey("minMapX")) {
            return true;
        }
        double x = p.get("mapX").getAsDouble();
        double y = p.get("mapY").getAsDouble();
        return x >= Double.parseDouble(query.get("minMapX")) && x <= Double.parseDouble(query.get("maxMapX"))
                && y >= Double.parseDouble(query.get("minMapY")) && y <= Double.parseDouble(query.get("maxMapY"));
    }

    private static java.util.List<String> strings(JsonObject object, String key) {
        java.util.List<String> values = new java.util.ArrayList<>();
        if (object != null && object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
