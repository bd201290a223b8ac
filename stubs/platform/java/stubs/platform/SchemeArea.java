package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in for the platform's alarm scheme paths (part of the platform server stand-in): the list,
 * one scheme in full, switching a scheme on or off, deleting one. Schemes are held in memory,
 * seeded from the "schemes" key of the data file ({id, name, state "Enable"/"Disable", sources
 * [{sourceId, alarmType}], linkVideos [{codeChannelId}]}).
 */
class SchemeArea implements PlatformServer.Area {
    private final JsonArray schemes;

    SchemeArea(PlatformServer server) {
        JsonObject data = server.data();
        if (!data.has("schemes")) {
            data.add("schemes", new JsonArray());
        }
        schemes = data.getAsJsonArray("schemes");
    }

    @Override
    public synchronized boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                                       PlatformServer.Session session, JsonObject user) throws IOException {
        if (!path.startsWith("/admin/API/alarm/scheme/")) {
            return false;
        }
        JsonObject scheme = request != null && request.has("id") ? find(request.get("id").getAsInt()) : null;
        switch (path) {
            case "/admin/API/alarm/scheme/list": {
                JsonArray list = new JsonArray();
                for (JsonElement element : schemes) {
                    JsonObject brief = new JsonObject();
                    for (String key : new String[]{"id", "name", "state"}) {
                        brief.add(key, element.getAsJsonObject().get(key));
                    }
                    list.add(brief);
                }
                JsonObject result = new JsonObject();
                result.add("pageData", list);
                PlatformServer.send(exchange, 200, PlatformServer.ok(result));
                return true;
            }
            case "/admin/API/alarm/scheme/detail":
                PlatformServer.send(exchange, 200, PlatformServer.ok(scheme));
                return true;
            case "/admin/API/alarm/scheme/switch":
            case "/admin/API/alarm/scheme/delete":
                if (scheme == null) {
                    PlatformServer.send(exchange, 200, PlatformServer.error(404, "no such scheme"));
                } else {
                    if (path.endsWith("switch")) {
                        scheme.addProperty("state", PlatformServer.text(request, "state"));
                    } else {
                        schemes.remove(scheme);
                    }
                    PlatformServer.send(exchange, 200, PlatformServer.ok(null));
                }
                return true;
            default:
                return false;
        }
    }

    private JsonObject find(int id) {
        for (JsonElement element : schemes) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
