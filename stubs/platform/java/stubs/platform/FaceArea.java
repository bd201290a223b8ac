package stubs.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Faces of the platform stand-in: repositories and their persons, person types, the nationality
 * dictionary, face snapshots of channels, searches by picture or features, and the face statistics. Seeded from the "faces" key
 * of the data file; persons added, changed or deleted stay in memory.
 *
 * Comparing faces is the platform's work; here a similarity is the share (percent) of equal bytes
 * of two pictures at the same positions, so the same picture gives 100.
 */
class FaceArea implements PlatformServer.Area {
    private final JsonObject faces;
    private int nextId = 1000;

    FaceArea(PlatformServer platform) {
        JsonObject data = platform.data();
        if (!data.has("faces")) {
            data.add("faces", new JsonObject());
        }
        faces = data.getAsJsonObject("faces");
        for (String key : new String[]{"repositories", "persons", "personTypes", "snapshots", "countries"}) {
            if (!faces.has(key)) {
                faces.add(key, new JsonArray());
            }
        }
    }

    @Override
    public boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                          PlatformServer.Session session, JsonObject user) throws IOException {
        if (!path.startsWith("/admin/API/face/")) {
            return false;
        }
        synchronized (this) {
            if (path.startsWith("/admin/API/face/picture/")) {
                picture(exchange, path.substring("/admin/API/face/picture/".length()));
                return true;
            }
            JsonObject result;
            switch (path) {
                case "/admin/API/face/repository/page":
                    result = page(repositories(PlatformServer.text(request, "searchKey")), request);
                    break;
                case "/admin/API/face/person/page":
                    result = page(persons(PlatformServer.text(request, "repositoryId"), PlatformServer.text(request, "searchKey")), request);
                    break;
                case "/admin/API/face/person/detail": {
                    JsonObject person = person(PlatformServer.text(request, "id"));
                    if (person == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(2404, "no such person"));
                        return true;
                    }
                    result = view(person);
                    break;
                }
                case "/admin/API/face/person/add":
                case "/admin/API/face/person/update": {
                    String refused = save(request, path.endsWith("add"));
                    if (refused != null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(2400, refused));
                        return true;
                    }
                    result = new JsonObject();
                    result.addProperty("id", PlatformServer.text(request, "id"));
                    break;
                }
                case "/admin/API/face/person/delete": {
                    JsonObject person = person(PlatformServer.text(request, "id"));
                    if (person == null) {
                        PlatformServer.send(exchange, 200, PlatformServer.error(2404, "no such person"));
                        return true;
                    }
                    faces.getAsJsonArray("persons").remove(person);
                    result = null;
                    break;
                }
                case "/admin/API/face/personType/list":
                    result = new JsonObject();
                    result.add("pageData", faces.getAsJsonArray("personTypes"));
                    break;
                case "/admin/API/face/person/searchByPicture":
                    result = page(byPicture(persons(PlatformServer.text(request, "repositoryId"), ""), request, "picture"), request);
                    break;
                case "/admin/API/face/person/searchByFeature":
                    result = page(personsByFeature(request), request);
                    break;
                case "/admin/API/face/snap/searchByPicture":
                    result = page(byPicture(snapshots(request), request, "picture"), request);
                    break;
                case "/admin/API/face/snap/searchByFeature":
                    result = page(snapshots(request), request);
                    break;
                case "/admin/API/face/dictionary/country":
                    result = new JsonObject();
                    result.add("pageData", faces.getAsJsonArray("countries"));
                    break;
                case "/admin/API/face/report":
                    result = report(request);
                    break;
                default:
                    return false;
            }
            PlatformServer.send(exchange, 200, PlatformServer.ok(result));
            return true;
        }
    }

    // ---------------------------------------------------------------- repositories and persons

    private List<JsonObject> repositories(String searchKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : faces.getAsJsonArray("repositories")) {
            JsonObject repository = element.getAsJsonObject();
            if (!PlatformServer.text(repository, "name").contains(searchKey)) {
                continue;
            }
            JsonObject view = repository.deepCopy();
            List<JsonObject> persons = persons(PlatformServer.text(repository, "id"), "");
            view.addProperty("counts", persons.size());
            JsonArray covers = new JsonArray();
            for (int i = 0; i < persons.size() && i < 3; i++) {
                covers.add(PlatformServer.text(persons.get(i), "imageUrl"));
            }
            view.add("coverUrls", covers);
            list.add(view);
        }
        return list;
    }

    /** Persons of a repository (all when repositoryId is empty) whose name or ID holds the key. */
    private List<JsonObject> persons(String repositoryId, String searchKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : faces.getAsJsonArray("persons")) {
            JsonObject person = element.getAsJsonObject();
            if ((repositoryId.isEmpty() || PlatformServer.text(person, "repositoryId").equals(repositoryId))
                    && (PlatformServer.text(person, "name").contains(searchKey)
                    || PlatformServer.text(person, "personId").contains(searchKey))) {
                list.add(view(person));
            }
        }
        return list;
    }

    private List<JsonObject> personsByFeature(JsonObject request) {
        List<String> types = new ArrayList<>();
        if (request.has("personTypeIds")) {
            for (JsonElement type : request.getAsJsonArray("personTypeIds")) {
                types.add(type.getAsString());
            }
        }
        String name = PlatformServer.text(request, "personName");
        String personId = PlatformServer.text(request, "personId");
        String gender = PlatformServer.text(request, "gender");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject person : persons(PlatformServer.text(request, "repositoryId"), "")) {
            if (PlatformServer.text(person, "name").contains(name)
                    && PlatformServer.text(person, "personId").contains(personId)
                    && (gender.isEmpty() || gender.equals(PlatformServer.text(person, "gender")))
                    && (types.isEmpty() || types.contains(PlatformServer.text(person, "personTypeId")))) {
                list.add(person);
            }
        }
        return list;
    }

    private JsonObject person(String id) {
        for (JsonElement element : faces.getAsJsonArray("persons")) {
            if (PlatformServer.text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A person as the app sees it: with its repository's and type's names, without the picture. */
    private JsonObject view(JsonObject person) {
        JsonObject view = person.deepCopy();
        view.remove("picture");
        view.addProperty("repositoryName", name("repositories", "id", PlatformServer.text(person, "repositoryId"), "name"));
        view.addProperty("personTypeName", name("personTypes", "personTypeId", PlatformServer.text(person, "personTypeId"), "personTypeName"));
        return view;
    }

    private String name(String list, String idKey, String id, String nameKey) {
        for (JsonElement element : faces.getAsJsonArray(list)) {
            if (PlatformServer.text(element.getAsJsonObject(), idKey).equals(id)) {
                return PlatformServer.text(element.getAsJsonObject(), nameKey);
            }
        }
        return "";
    }

    /** Adds or changes a person; gives the reason when the platform refuses. */
    private String save(JsonObject request, boolean add) {
        String repositoryId = PlatformServer.text(request, "repositoryId");
        if (name("repositories", "id", repositoryId, "id").isEmpty()) {
            return "no such repository";
        }
        if (PlatformServer.text(request, "name").isEmpty() || PlatformServer.text(request, "personId").isEmpty()) {
            return "name and ID are required";
        }
        JsonObject person;
        if (add) {
            if (PlatformServer.text(request, "imageData").isEmpty()) {
                return "a photo is required";
            }
            person = new JsonObject();
            request.addProperty("id", String.valueOf(nextId++));
            faces.getAsJsonArray("persons").add(person);
        } else {
            person = person(PlatformServer.text(request, "id"));
            if (person == null) {
                return "no such person";
            }
        }
        for (String key : new String[]{"id", "repositoryId", "name", "personId", "personTypeId", "gender", "birthday", "nationality", "memo"}) {
            if (request.has(key)) {
                person.addProperty(key, PlatformServer.text(request, key));
            }
        }
        String imageData = PlatformServer.text(request, "imageData");
        if (!imageData.isEmpty()) {
            person.addProperty("picture", imageData.substring(imageData.indexOf(',') + 1));
            person.addProperty("imageUrl", "/admin/API/face/picture/" + PlatformServer.text(person, "id"));
        }
        return null;
    }

    private void picture(HttpExchange exchange, String id) throws IOException {
        JsonObject person = person(id);
        byte[] bytes = person == null ? new byte[0] : decode(PlatformServer.text(person, "picture"));
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(person == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- snapshots and searches

    /** Snapshots of the asked channels and time span that fit the age and gender asked, newest first. */
    private List<JsonObject> snapshots(JsonObject request) {
        List<String> channels = new ArrayList<>();
        if (request.has("channelIds")) {
            for (JsonElement channel : request.getAsJsonArray("channelIds")) {
                channels.add(channel.getAsString());
            }
        }
        long begin = number(request, "beginTime", Long.MIN_VALUE);
        long end = number(request, "endTime", Long.MAX_VALUE);
        long beginAge = number(request, "beginAge", Long.MIN_VALUE);
        long endAge = number(request, "endAge", Long.MAX_VALUE);
        String gender = PlatformServer.text(request, "gender");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : faces.getAsJsonArray("snapshots")) {
            JsonObject snap = element.getAsJsonObject();
            long time = number(snap, "beginTime", 0);
            long age = number(snap, "age", -1);
            if (channels.contains(PlatformServer.text(snap, "channelId")) && time >= begin && time <= end
                    && age >= beginAge && age <= endAge
                    && (gender.isEmpty() || gender.equals(PlatformServer.text(snap, "gender")))) {
                JsonObject view = snap.deepCopy();
                list.add(view);
            }
        }
        list.sort((a, b) -> Long.compare(number(b, "beginTime", 0), number(a, "beginTime", 0)));
        return list;
    }

    /** The items whose picture is at least as similar to imageData as asked, most similar first. */
    private List<JsonObject> byPicture(List<JsonObject> items, JsonObject request, String pictureKey) {
        byte[] picture = decode(PlatformServer.text(request, "imageData"));
        long threshold = number(request, "similarity", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject stored = item.has("channelId") ? item : person(PlatformServer.text(item, "id"));
            int similarity = similarity(picture, decode(PlatformServer.text(stored, pictureKey)));
            if (similarity >= threshold) {
                JsonObject view = item.deepCopy();
                view.remove(pictureKey);
                view.addProperty("similarity", String.valueOf(similarity));
                list.add(view);
            }
        }
        list.sort((a, b) -> Long.compare(number(b, "similarity", 0), number(a, "similarity", 0)));
        return list;
    }

    static int similarity(byte[] a, byte[] b) {
        int length = Math.max(a.length, b.length);
        if (length == 0) {
            return 0;
        }
        int same = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] == b[i]) {
                same++;
            }
        }
        return same * 100 / length;
    }

    // ---------------------------------------------------------------- statistics

    private static final String[] AGE_GROUPS = {"1~9", "10~19", "20~29", "30~39", "40~49", "50~59", "60~69", "70~"};

    /**
     * Snapshot counts of the asked channels by gender: one slot per hour of a day, per day of a
     * week (startTime..endTime) or per day of a month (yyyy-MM); for the age report one slot per
     * age group of the whole span.
     */
    private JsonObject report(JsonObject request) {
        ZoneId zone = ZoneId.systemDefault();
        String dateType = PlatformServer.text(request, "dateType");
        long from;
        int slots;
        long slotSeconds;
        if ("day".equals(dateType)) {
            from = number(request, "dateTime", 0);
            slots = 24;
            slotSeconds = 3600;
        } else if ("week".equals(dateType)) {
            from = number(request, "startTime", 0);
            slots = 7;
            slotSeconds = 86400;
        } else {
            YearMonth month = YearMonth.parse(PlatformServer.text(request, "dateTime"));
            from = month.atDay(1).atStartOfDay(zone).toEpochSecond();
            slots = month.lengthOfMonth();
            slotSeconds = 86400;
        }
        long to = from + slots * slotSeconds;
        boolean byAge = "age".equals(PlatformServer.text(request, "reportType"));
        int size = byAge ? AGE_GROUPS.length : slots;
        int[][] counts = new int[3][size];
        List<String> channels = List.of(PlatformServer.text(request, "channelIds").split(","));
        for (JsonElement element : faces.getAsJsonArray("snapshots")) {
            JsonObject snap = element.getAsJsonObject();
            long time = number(snap, "beginTime", 0);
            if (!channels.contains(PlatformServer.text(snap, "channelId")) || time < from || time >= to) {
                continue;
            }
            int slot = byAge ? (int) Math.min(number(snap, "age", 0) / 10, AGE_GROUPS.length - 1) : (int) ((time - from) / slotSeconds);
            String gender = PlatformServer.text(snap, "gender");
            counts["1".equals(gender) ? 0 : "2".equals(gender) ? 1 : 2][slot]++;
        }
        JsonObject result = new JsonObject();
        JsonArray axis = new JsonArray();
        for (int i = 0; i < size; i++) {
            axis.add(byAge ? AGE_GROUPS[i] : String.valueOf(i + 1));
        }
        result.add("xAxis", axis);
        String[] keys = {"male", "female", "unknow"};
        for (int g = 0; g < 3; g++) {
            JsonArray list = new JsonArray();
            for (int count : counts[g]) {
                list.add(String.valueOf(count));
            }
            result.add(keys[g], list);
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject page(List<JsonObject> list, JsonObject request) {
        int page = (int) Math.max(1, number(request, "page", 1));
        int pageSize = (int) Math.max(1, number(request, "pageSize", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < list.size() && i < page * pageSize; i++) {
            data.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRows", list.size());
        result.add("pageData", data);
        return result;
    }

    private static long number(JsonObject object, String key, long empty) {
        String text = PlatformServer.text(object, key);
        return text.isEmpty() ? empty : Long.parseLong(text);
    }

    private static byte[] decode(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
