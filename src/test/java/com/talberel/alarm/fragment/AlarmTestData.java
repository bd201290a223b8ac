package com.talberel.alarm.fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The stand-in's data with its alarms moved into the last hours (newest A-005, ten minutes apart),
 * so the lists' default range (the last seven days) holds them.
 */
public class AlarmTestData {

    public static JsonObject recentAlarms() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        int i = 0;
        for (JsonElement alarm : data.getAsJsonObject("alarms").getAsJsonArray("list")) {
            i++;
            alarm.getAsJsonObject().addProperty("alarmDate", String.valueOf(now - 3600 + i * 600));
        }
        return data;
    }

    public static JsonObject alarm(JsonObject data, String alarmCode) {
        for (JsonElement alarm : data.getAsJsonObject("alarms").getAsJsonArray("list")) {
            if (alarmCode.equals(alarm.getAsJsonObject().get("alarmCode").getAsString())) {
                return alarm.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds count copies of A-001 (codes N-1.., each a second newer than the last) to the platform. */
    public static void addAlarms(JsonObject data, int count) {
        JsonObject first = alarm(data, "A-001");
        for (int i = 1; i <= count; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("alarmCode", "N-" + i);
            copy.addProperty("alarmDate", String.valueOf(System.currentTimeMillis() / 1000 - 60 + i));
            data.getAsJsonObject("alarms").getAsJsonArray("list").add(copy);
        }
    }
}
