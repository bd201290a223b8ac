package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the platform's record (playback) paths: the records it holds under "records" in
 * the data file (times in seconds), found by channel, time, source, type and stream; the days of
 * a month that records run on; the records of an alarm ("alarmCodes" of a record).
 */
class RecordArea implements PlatformServer.Area {
    private final PlatformServer platform;

    RecordArea(PlatformServer platform) {
        this.platform = platform;
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        switch (path) {
            case "/admin/API/SS/Record/QueryRecords":
                PlatformServer.send(exchange, 200, PlatformServer.ok(queryRecords(request)));
                return true;
            case "/admin/API/SS/Record/GetChannelMonthRecordStatus":
                PlatformServer.send(exchange, 200, PlatformServer.ok(monthStatus(request)));
                return true;
            case "/admin/API/SS/Record/GetAlarmRecords":
                PlatformServer.send(exchange, 200, PlatformServer.ok(alarmRecords(request)));
                return true;
            default:
                return false;
        }
    }

    private JsonArray records() {
        JsonObject data = platform.data();
        return data.has("records") ? data.getAsJsonArray("records") : new JsonArray();
    }

    /** "1" (all) or "" matches every value; else the values must be equal. */
    private static boolean matches(String wanted, String value, String any) {
        return wanted.isEmpty() || wanted.equals(any) || wanted.equals(value);
    }

    private JsonObject queryRecords(JsonObject request) {
        String channelId = PlatformServer.text(request, "channelId");
        long start = number(PlatformServer.text(request, "startTime"), Long.MIN_VALUE);
        long end = number(PlatformServer.text(request, "endTime"), Long.MAX_VALUE);
        JsonArray found = new JsonArray();
        for (JsonElement element : records()) {
            JsonObject record = element.getAsJsonObject();
            if (channelId.equals(PlatformServer.text(record, "channelId"))
                    && number(PlatformServer.text(record, "endTime"), 0) > start
                    && number(PlatformServer.text(record, "startTime"), 0) < end
                    && matches(PlatformServer.text(request, "recordSource"), PlatformServer.text(record, "recordSource"), "1")
                    && matches(PlatformServer.text(request, "recordType"), PlatformServer.text(record, "recordType"), "0")
                    && matches(PlatformServer.text(request, "streamType"), PlatformServer.text(record, "streamType"), "0")) {
                found.add(reply(record));
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", found);
        return result;
    }

    private JsonObject monthStatus(JsonObject request) {
        String channelId = PlatformServer.text(request, "channelId");
        String month = PlatformServer.text(request, "month");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1, 1);
        char[] days = new char[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        java.util.Arrays.fill(days, '0');
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (JsonElement element : records()) {
            JsonObject record = element.getAsJsonObject();
            if (!channelId.equals(PlatformServer.text(record, "channelId"))
                    || !matches(PlatformServer.text(request, "recordSource"), PlatformServer.text(record, "recordSource"), "1")) {
                continue;
            }
            // every day the record runs on, from the day it starts
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(number(PlatformServer.text(record, "startTime"), 0) * 1000);
            long end = number(PlatformServer.text(record, "endTime"), 0) * 1000;
            do {
                String day = format.format(at.getTime());
                if (day.startsWith(month)) {
                    days[Integer.parseInt(day.substring(6)) - 1] = '1';
                }
                at.set(Calendar.HOUR_OF_DAY, 0);
                at.set(Calendar.MINUTE, 0);
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                at.add(Calendar.DAY_OF_MONTH, 1);
            } while (at.getTimeInMillis() < end);
        }
        JsonObject result = new JsonObject();
        result.addProperty("days", new String(days));
        return result;
    }

    private JsonObject alarmRecords(JsonObject request) {
        String alarmCode = PlatformServer.text(request, "alarmCode");
        JsonArray found = new JsonArray();
        for (JsonElement element : records()) {
            JsonObject record = element.getAsJsonObject();
            if (record.has("alarmCodes") && record.getAsJsonArray("alarmCodes").toString().contains("\"" + alarmCode + "\"")) {
                JsonObject item = reply(record);
                item.addProperty("streamId", PlatformServer.text(record, "streamType"));
                item.addProperty("channelId", PlatformServer.text(record, "channelId"));
                found.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", found);
        return result;
    }

    private static JsonObject reply(JsonObject record) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"startTime", "endTime", "recordName", "fileLength", "recordSource",
                "recordType", "streamType", "ssId", "diskId"}) {
            item.addProperty(key, PlatformServer.text(record, key));
        }
        return item;
    }

    private static long number(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
