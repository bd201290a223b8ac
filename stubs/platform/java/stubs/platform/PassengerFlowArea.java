/*
 * Serves the people-count rule page and count reports under either of two path prefixes, running
 * each request inside synchronized(this), which also covers array() adding missing
 * "passengerFlow", "rules" or "records" entries to the shared data. The rule page keeps the rules
 * whose ruleName contains the query's ruleName and returns the matches from pageNum*pageSize up to
 * (pageNum+1)*pageSize, counting pages from 0, with the total number of matches. Both reports
 * collect channel ids, from the rule's channelRules or from channelIds, and counts builds slot
 * starts from date: 7 days from it for week, the days of its month, the 12 months of its year, or
 * 24 hours for any other countType. Records of other channels or outside [first start, end) are
 * dropped, each remaining record goes into the last slot starting at or before its time, and hold
 * is a running balance floored at 0, so entered 5/exited 2 then 1/6 give holds 3 and 0.
 */
package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform's passenger-flow (people counting) service (part of the platform
 * server stand-in, not of the app): the counting rules and the count records (channel, time,
 * people entered and exited) held under "passengerFlow" in the data file. The rule page filters
 * by name and pages; the counts are summed from the records into the slots of the asked period
 * (day: 24 hours, week: 7 days, month: its days, year: 12 months), with the people staying as
 * the running balance of entered minus exited.
 */
class PassengerFlowArea implements PlatformServer.Area {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final PlatformServer platform;

    PassengerFlowArea(PlatformServer platform) {
        this.platform = platform;
    }

    private JsonArray array(String key) {
        JsonObject data = platform.data();
        if (!data.has("passengerFlow")) {
            data.add("passengerFlow", new JsonObject());
        }
        JsonObject flow = data.getAsJsonObject("passengerFlow");
        if (!flow.has(key)) {
            flow.add(key, new JsonArray());
        }
        return flow.getAsJsonArray(key);
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        String prefix;
        if (path.startsWith("/admin/API/bi/people-count/")) {
            prefix = "/admin/API/bi/people-count/";
        } else if (path.startsWith("/brms/API/bi/people-count/")) {
            prefix = "/brms/API/bi/people-count/";
        } else {
            return false;
        }
        synchronized (this) {
            switch (path.substring(prefix.length())) {
                case "rule/page":
                    PlatformServer.send(exchange, 200, PlatformServer.ok(rulePage(query(exchange))));
                    return true;
                case "report/count-by-rule":
                    JsonObject rule = rule(body.has("ruleId") ? body.get("ruleId").getAsInt() : 0);
                    if (rule == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(404, "no such rule"));
                        return true;
                    }
                    Set<String> channels = new LinkedHashSet<>();
                    for (JsonElement element : rule.getAsJsonArray("channelRules")) {
                        channels.add(PlatformServer.text(element.getAsJsonObject(), "channelId"));
                    }
                    PlatformServer.send(exchange, 200, PlatformServer.ok(counts(body, channels)));
                    return true;
                case "report/count-by-channel":
                    Set<String> ids = new LinkedHashSet<>();
                    if (body.has("channelIds") && body.get("channelIds").isJsonArray()) {
                        for (JsonElement element : body.getAsJsonArray("channelIds")) {
                            ids.add(element.getAsString());
                        }
                    }
                    PlatformServer.send(exchange, 200, PlatformServer.ok(counts(body, ids)));
                    return true;
                default:
                    return false;
            }
        }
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

    private JsonObject rule(int ruleId) {
        for (JsonElement element : array("rules")) {
            if (element.getAsJsonObject().get("ruleId").getAsInt() == ruleId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** pageNum counts from 0; a name keeps the rules whose name contains it */
    private JsonObject rulePage(Map<String, String> query) {
        int pageNum = Integer.parseInt(query.getOrDefault("pageNum", "0"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        String name = query.getOrDefault("ruleName", "");
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement element : array("rules")) {
            if (name.isEmpty() || PlatformServer.text(element.getAsJsonObject(), "ruleName").contains(name)) {
                hits.add(element);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = pageNum * pageSize; i < hits.size() && i < (pageNum + 1) * pageSize; i++) {
            page.add(hits.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRows", hits.size());
        result.add("pageData", page);
        return result;
    }

    /** the slots of the period that starts on date, as [from, to) pairs with their labels */
    private JsonObject counts(JsonObject body, Set<String> channels) {
        String countType = PlatformServer.text(body, "countType");
        LocalDate date = LocalDate.parse(PlatformServer.text(body, "date"));
        List<LocalDateTime> starts = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        LocalDateTime end;
        switch (countType) {
            case "week":
                for (int i = 0; i < 7; i++) {
                    starts.add(date.plusDays(i).atStartOfDay());
                    labels.add(date.plusDays(i).toString());
                }
                end = date.plusDays(7).atStartOfDay();
                break;
            case "month":
                LocalDate first = date.withDayOfMonth(1);
                for (int i = 0; i < first.lengthOfMonth(); i++) {
                    starts.add(first.plusDays(i).atStartOfDay());
                    labels.add(first.plusDays(i).toString());
                }
                end = first.plusMonths(1).atStartOfDay();
                break;
            case "year":
                LocalDate january = date.withDayOfYear(1);
                for (int i = 0; i < 12; i++) {
                    starts.add(january.plusMonths(i).atStartOfDay());
                    labels.add(january.plusMonths(i).toString().substring(0, 7));
                }
                end = january.plusYears(1).atStartOfDay();
                break;
            default:
                for (int i = 0; i < 24; i++) {
                    starts.add(date.atStartOfDay().plusHours(i));
                    labels.add(String.format("%02d:00", i));
                }
                end = date.plusDays(1).atStartOfDay();
                break;
        }
        int[] entered = new int[starts.size()];
        int[] exited = new int[starts.size()];
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement element : array("records")) {
            JsonObject record = element.getAsJsonObject();
            if (!channels.contains(PlatformServer.text(record, "channelId"))) {
                continue;
            }
            LocalDateTime time = LocalDateTime.parse(PlatformServer.text(record, "time"), TIME);
            if (time.isBefore(starts.get(0)) || !time.isBefore(end)) {
                continue;
            }
            int slot = starts.size() - 1;
            while (time.isBefore(starts.get(slot))) {
                slot--;
            }
            entered[slot] += record.get("entered").getAsInt();
            exited[slot] += record.get("exited").getAsInt();
            names.add(PlatformServer.text(record, "channelName"));
        }
        JsonArray enteredList = new JsonArray();
        JsonArray exitedList = new JsonArray();
        JsonArray holdList = new JsonArray();
        JsonArray dateList = new JsonArray();
        JsonArray recordDateList = new JsonArray();
        int enteredTotal = 0;
        int exitedTotal = 0;
        int hold = 0;
        for (int i = 0; i < starts.size(); i++) {
            enteredList.add(entered[i]);
            exitedList.add(exited[i]);
            hold = Math.max(0, hold + entered[i] - exited[i]);
            holdList.add(hold);
            dateList.add(labels.get(i));
            if (entered[i] + exited[i] > 0) {
                recordDateList.add(labels.get(i));
            }
            enteredTotal += entered[i];
            exitedTotal += exited[i];
        }
        JsonArray channelNames = new JsonArray();
        for (String name : names) {
            channelNames.add(name);
        }
        JsonObject result = new JsonObject();
        result.add("enteredSubtotalList", enteredList);
        result.add("exitedSubtotalList", exitedList);
        result.add("holdTotalList", holdList);
        result.add("dateList", dateList);
        result.add("recordDateList", recordDateList);
        result.add("channelNames", channelNames);
        result.addProperty("enteredTotal", enteredTotal);
        result.addProperty("exitedTotal", exitedTotal);
        return result;
    }
}
