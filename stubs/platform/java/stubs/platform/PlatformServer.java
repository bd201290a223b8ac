package stubs.platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the video platform server (not part of the app). A small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the paths the app's data adapters call, with its state in
 * memory, seeded from a JSON data file (stubs/platform/data/platform.json).
 *
 * Login is the two-step handshake the client runs in UserAdapterImp.login: the first
 * /admin/API/accounts/authorize is refused with HTTP 401 and carries the challenge (realm,
 * randomKey, encryptType, publickey); the second carries the signature, which is checked against
 * the password held here, and gets a token or a platform error code.
 *
 * Run by itself: java -cp ... stubs.platform.PlatformServer [data file] [HTTPS port] [HTTP port]
 */
public class PlatformServer {
    /** Platform code for a wrong user name or password (the app shows it as error 2011). */
    public static final int CODE_BAD_PASSWORD = 2001;
    public static final int CODE_OK = 1000;
    public static final String TOKEN_HEADER = "X-Auth-Token";

    private final JsonObject data;
    private final String realm;
    private final KeyPair keyPair;
    private final SecureRandom random = new SecureRandom();
    /** randomKey handed out by the first login step -> user name */
    private final Map<String, String> challenges = new HashMap<>();
    /** token -> session */
    private final Map<String, Session> sessions = new HashMap<>();
    private HttpServer server;
    /** plain HTTP beside HTTPS, when started */
    private HttpServer httpServer;
    /** the folder of the data file, which holds the uploaded files */
    private java.nio.file.Path dataDir = Paths.get("stubs/platform/data").toAbsolutePath();
    /** app subscriptions of each user: user name -> msgType -> {msgType, status, msgData} */
    private final Map<String, Map<String, JsonObject>> subscriptions = new HashMap<>();
    /** the MQ broker of the alarm feed (Moquette, embedded), when started */
    private io.moquette.broker.Server broker;
    private int brokerPort;

    /**
     * The paths of one business area (alarms, devices, doors, ...), kept in a file of its own and
     * listed in {@link #areas}. handle answers a path it knows and returns true.
     */
    interface Area {
        boolean handle(String path, HttpExchange exchange, JsonObject body, JsonObject request,
                       Session session, JsonObject user) throws IOException;
    }

    /** the business areas beyond login and configuration, asked in turn for a path */
    final java.util.List<Area> areas = new java.util.ArrayList<>();

    /** the data file's content, for the areas */
    JsonObject data() {
        return data;
    }

    static class Session {
        String userName;
        /** the push token of the client */
        String deviceToken;
        String aesKey;
        String aesIv;
        long lastSeen;
    }

    public PlatformServer(JsonObject data) {
        this.data = data;
        this.realm = data.has("realm") ? data.get("realm").getAsString() : "platform";
        areas.add(new RecordArea(this));
        areas.add(new MapArea(this));
        areas.add(new DoorArea(this));
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        areas.add(new FaceArea(this));
        areas.add(new AlarmArea(this));
        areas.add(new VisitorArea(this));
        areas.add(new SchemeArea(this));
        areas.add(new PassengerFlowArea(this));
        areas.add(new VideoAnalyseArea(this));
    }

    public static PlatformServer fromFile(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        PlatformServer platform = new PlatformServer(JsonParser.parseString(text).getAsJsonObject());
        platform.dataDir = Paths.get(path).toAbsolutePath().getParent().normalize();
        return platform;
    }

    /**
     * Starts HTTPS on the given port of 127.0.0.1 (0 = a free one); returns the port. The
     * certificate is the one for 127.0.0.1 in the key store that the JVM is given
     * (javax.net.ssl.keyStore, stubs/platform/platform.p12), which also trusts it.
     */
    public int start(int port) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server = https;
        return listen(server);
    }

    /** Also listens for plain HTTP (a client whose HTTPS is off) on a port of 127.0.0.1; returns it. */
    public int startHttp(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        return listen(httpServer);
    }

    private int listen(HttpServer listener) {
        listener.createContext("/", this::handle);
        listener.setExecutor(Executors.newCachedThreadPool());
        listener.start();
        return listener.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    /** Starts the MQ broker on a free port of 127.0.0.1; GetMqConfig names it from then on. */
    public int startBroker() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            brokerPort = socket.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(brokerPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        broker = new io.moquette.broker.Server();
        broker.startServer(props);
        return brokerPort;
    }

    /**
     * Publishes an alarm on the alarm topic of the user (the topic the app subscribes after
     * login), as the feed sends it: {"method": "alarm.msg", "info": alarm}.
     */
    public void publishAlarm(String userId, JsonObject alarm) {
        publish("mq/alarm/msg/topic/" + userId, "alarm.msg", alarm);
    }

    /** Publishes {"method": method, "info": info} on a topic of the broker, when it runs. */
    public void publish(String topic, String method, JsonObject info) {
        if (broker == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("method", method);
        message.add("info", info);
        broker.internalPublish(io.netty.handler.codec.mqtt.MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(io.netty.handler.codec.mqtt.MqttQoS.AT_MOST_ONCE)
                .payload(io.netty.buffer.Unpooled.copiedBuffer(message.toString(), StandardCharsets.UTF_8))
                .build(), "platform");
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/platform/data/platform.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8320;
        PlatformServer platform = fromFile(file);
        int bound = platform.start(port);
        int httpPort = platform.startHttp(args.length > 2 ? Integer.parseInt(args[2]) : 0);
        int mqPort = platform.startBroker();
        System.out.println("Platform stand-in on 127.0.0.1:" + bound + " (HTTPS; HTTP on " + httpPort
                + ", MQ broker on " + mqPort + ") with " + file);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject body = readBody(exchange);
            switch (path) {
                case "/admin/API/accounts/authorize":
                    authorize(exchange, body);
                    return;
                case "/admin/API/accounts/unauthorize":
                    unauthorize(exchange, body);
                    return;
                case "/admin/API/accounts/keepalive":
                    keepAlive(exchange, body);
                    return;
                case "/videoService/version/":
                    send(exchange, 200, data.getAsJsonObject("version"));
                    return;
                default:
                    if (path.startsWith("/upload/")) {
                        sendFile(exchange, path.substring(1));
                        return;
                    }
                    break;
            }
            Session session = session(exchange);
            if (session == null) {
                send(exchange, 401, error(401, "token invalid"));
                return;
            }
            JsonObject user = user(session.userName);
            JsonObject request = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
            switch (path) {
                case "/admin/API/BRM/User/GetMenuRights":
                    JsonObject rights = new JsonObject();
                    rights.add("menuRights", user.get("menuRights"));
                    rights.add("forbiddenMenus", user.has("forbiddenMenus") ? user.get("forbiddenMenus") : new JsonArray());
                    send(exchange, 200, ok(rights));
                    return;
                case "/admin/API/BRM/Config/GetEmapInfo":
                    // the platform is its own map server: it serves the map pictures (/upload/...)
                    JsonObject emap = new JsonObject();
                    emap.addProperty("addr", server.getAddress().getHostString() + ":" + server.getAddress().getPort());
                    send(exchange, 200, ok(emap));
                    return;
                case "/admin/API/BRM/User/GetUserData":
                    JsonObject file = new JsonObject();
                    file.addProperty("fileName", request.has("fileName") ? request.get("fileName").getAsString() : "view.xml");
                    file.addProperty("fileData", user.has("viewXml") ? user.get("viewXml").getAsString() : "");
                    send(exchange, 200, ok(file));
                    return;
                case "/admin/API/BRM/Tree/GetGroups":
                    send(exchange, 200, ok(groups(text(request, "rootId"), null)));
                    return;
                case "/admin/API/BRM/Tree/GetGroupInfo":
                    send(exchange, 200, ok(groups(null, text(request, "groupId"))));
                    return;
                case "/admin/API/BRM/Device/GetDevices":
                    send(exchange, 200, ok(devices(user, request)));
                    return;
                case "/admin/API/app/subscribe/message":
                    if ("GET".equals(exchange.getRequestMethod())) {
                        String query = exchange.getRequestURI().getQuery();
                        String msgType = query != null && query.startsWith("msgType=") ? query.substring(8) : "";
                        JsonObject sub = subscriptions.computeIfAbsent(session.userName, k -> new HashMap<>()).get(msgType);
                        if (sub == null) {
                            // nothing saved yet: everything subscribed
                            sub = new JsonObject();
                            sub.addProperty("msgType", msgType);
                            sub.addProperty("status", "1");
                            sub.addProperty("msgData", "");
                        }
                        send(exchange, 200, ok(sub));
                    } else {
                        JsonObject sub = new JsonObject();
                        sub.addProperty("msgType", text(body, "msgType"));
                        sub.addProperty("status", text(body, "status"));
                        sub.addProperty("msgData", text(body, "msgData"));
                        subscriptions.computeIfAbsent(session.userName, k -> new HashMap<>()).put(text(body, "msgType"), sub);
                        send(exchange, 200, ok(null));
                    }
                    return;
                case "/admin/API/app/register/device":
                    session.deviceToken = text(body, "deviceToken");
                    send(exchange, 200, ok(null));
                    return;
                case "/admin/API/BRM/Config/GetMqConfig":
                    if (broker == null) {
                        send(exchange, 200, error(500, "no MQ broker"));
                        return;
                    }
                    JsonObject mq = new JsonObject();
                    mq.addProperty("mqtt", "127.0.0.1:" + brokerPort);
                    mq.addProperty("userName", session.userName);
                    mq.addProperty("password", "");
                    send(exchange, 200, ok(mq));
                    return;
                case "/admin/API/BRM/User/GetRightUsers":
                    send(exchange, 200, ok(rightUsers(request.has("resourceId") ? request.get("resourceId").getAsString() : "")));
                    return;
                default:
                    for (Area area : areas) {
                        if (area.handle(path, exchange, body, request, session, user)) {
                            return;
                        }
                    }
                    send(exchange, 404, error(404, "no such path: " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- accounts

    private synchronized void authorize(HttpExchange exchange, JsonObject body) throws IOException {
        String userName = text(body, "userName");
        if (!body.has("signature")) {
            // first step: refused, with the challenge the client signs in the second step
            String randomKey = hex(16);
            challenges.put(randomKey, userName);
            JsonObject challenge = new JsonObject();
            challenge.addProperty("realm", realm);
            challenge.addProperty("randomKey", randomKey);
            challenge.addProperty("encryptType", "MD5");
            challenge.addProperty("publickey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            send(exchange, 401, challenge);
            return;
        }
        String randomKey = text(body, "randomKey");
        JsonObject user = user(userName);
        // a challenge is good for one answer only
        boolean challenged = userName.equals(challenges.remove(randomKey));
        if (!challenged || user == null || !signatureMatches(body, user, randomKey)) {
            send(exchange, 200, error(CODE_BAD_PASSWORD, "user name or password is wrong"));
            return;
        }
        Session session = new Session();
        session.userName = userName;
        session.aesKey = hex(8);
        session.aesIv = hex(8);
        session.lastSeen = System.currentTimeMillis();
        String token = hex(16);
        sessions.put(token, session);

        JsonObject resp = new JsonObject();
        resp.addProperty("code", CODE_OK);
        resp.addProperty("token", token);
        resp.addProperty("userId", text(user, "userId"));
        resp.addProperty("sipNum", text(user, "sipNum"));
        resp.addProperty("reused", text(user, "reused"));
        resp.addProperty("emapUrl", text(user, "emapUrl"));
        resp.addProperty("duration", data.has("keepAliveSeconds") ? data.get("keepAliveSeconds").getAsInt() : 30);
        resp.addProperty("tokenRate", data.has("tokenRateSeconds") ? data.get("tokenRateSeconds").getAsInt() : 600);
        String clientKey = text(body, "publicKey");
        if (!clientKey.isEmpty()) {
            resp.addProperty("secretKey", rsaEncrypt(session.aesKey, clientKey));
            resp.addProperty("secretVector", rsaEncrypt(session.aesIv, clientKey));
        }
        send(exchange, 200, resp);
    }

    /**
     * userType "0": the client sent md5(md5(userName:realm:password):randomKey), as its SigUtils
     * computes it; any other user type sends the password encrypted with our public key.
     */
    private boolean signatureMatches(JsonObject body, JsonObject user, String randomKey) {
        String password = text(user, "password");
        String signature = text(body, "signature");
        if ("0".equals(text(body, "userType"))) {
            String encryptPswd = md5(text(user, "userName") + ":" + realm + ":" + password);
            return md5(encryptPswd + ":" + randomKey).equals(signature);
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            String sent = new String(cipher.doFinal(Base64.getDecoder().decode(signature)), StandardCharsets.UTF_8);
            return password.equals(sent);
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized void unauthorize(HttpExchange exchange, JsonObject body) throws IOException {
        String token = text(body, "token");
        Session session = sessions.get(token);
        if (session == null || !session.userName.equals(text(body, "userName"))) {
            send(exchange, 401, error(401, "token invalid"));
            return;
        }
        sessions.remove(token);
        send(exchange, 200, ok(null));
    }

    private synchronized void keepAlive(HttpExchange exchange, JsonObject body) throws IOException {
        Session session = sessions.get(text(body, "token"));
        if (session == null) {
            send(exchange, 401, error(401, "token invalid"));
            return;
        }
        session.lastSeen = System.currentTimeMillis();
        send(exchange, 200, ok(null));
    }

    /** Whether a session with this token is open (for tests and logs). */
    public synchronized boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    private synchronized Session session(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        if (token == null) {
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.startsWith("token=")) {
                token = query.substring("token=".length());
            }
        }
        return token == null ? null : sessions.get(token);
    }

    // ---------------------------------------------------------------- data

    JsonObject user(String userName) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "userName").equals(userName)) {
                return user;
            }
        }
        return null;
    }

    /** Users whose resources hold the given id. */
    private JsonObject rightUsers(String resourceId) {
        JsonArray users = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("resources")) {
                for (JsonElement resource : user.getAsJsonArray("resources")) {
                    if (resource.getAsString().equals(resourceId)) {
                        users.add(text(user, "userName"));
                        break;
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        return result;
    }

    // ---------------------------------------------------------------- organisation and devices

    /**
     * The groups under rootId (root included; all when empty), or the one group groupId.
     */
    private JsonObject groups(String rootId, String groupId) {
        JsonArray all = data.has("groups") ? data.getAsJsonArray("groups") : new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonElement element : all) {
            JsonObject group = element.getAsJsonObject();
            String id = text(group, "groupId");
            if (groupId != null ? id.equals(groupId) : (rootId.isEmpty() || isUnder(all, id, rootId))) {
                groups.add(group);
            }
        }
        JsonObject result = new JsonObject();
        result.add("groups", groups);
        return result;
    }

    private static boolean isUnder(JsonArray all, String id, String rootId) {
        for (int depth = 0; depth < all.size() && !id.isEmpty(); depth++) {
            if (id.equals(rootId)) {
                return true;
            }
            String parent = "";
            for (JsonElement element : all) {
                if (text(element.getAsJsonObject(), "groupId").equals(id)) {
                    parent = text(element.getAsJsonObject(), "parentId");
                }
            }
            id = parent;
        }
        return false;
    }

    /**
     * The devices asked for by code (within the group when one is given) or by channel code, each
     * with its channels; a channel carries its rights only when it is among the user's resources.
     */
    private JsonObject devices(JsonObject user, JsonObject request) {
        java.util.Set<String> codes = strings(request, "deviceCodes");
        java.util.Set<String> channelCodes = strings(request, "channelCodes");
        java.util.Set<String> inGroup = null;
        if (!text(request, "groupId").isEmpty()) {
            JsonArray groups = groups(null, text(request, "groupId")).getAsJsonArray("groups");
            inGroup = groups.size() == 0 ? new java.util.HashSet<String>() : strings(groups.get(0).getAsJsonObject(), "devices");
        }
        java.util.Set<String> resources = strings(user, "resources");
        boolean withChannels = !request.has("withChannels") || request.get("withChannels").getAsBoolean();
        JsonArray devices = new JsonArray();
        for (JsonElement element : data.has("devices") ? data.getAsJsonArray("devices") : new JsonArray()) {
            JsonObject device = element.getAsJsonObject();
            String code = text(device, "deviceCode");
            boolean holdsChannel = false;
            JsonArray channels = new JsonArray();
            for (JsonElement channelElement : device.has("channels") ? device.getAsJsonArray("channels") : new JsonArray()) {
                JsonObject channel = channelElement.getAsJsonObject().deepCopy();
                String channelCode = text(channel, "channelCode");
                holdsChannel |= channelCodes.contains(channelCode);
                channel.addProperty("rights", resources.contains(channelCode) && channel.has("rights") ? channel.get("rights").getAsLong() : 0L);
                channels.add(channel);
            }
            if ((codes.contains(code) && (inGroup == null || inGroup.contains(code))) || holdsChannel) {
                JsonObject copy = device.deepCopy();
                copy.add("channels", withChannels ? channels : new JsonArray());
                devices.add(copy);
            }
        }
        JsonObject result = new JsonObject();
        result.add("devices", devices);
        return result;
    }

    private static java.util.Set<String> strings(JsonObject object, String key) {
        java.util.Set<String> values = new java.util.HashSet<>();
        if (object != null && object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok(JsonObject payload) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", CODE_OK);
        resp.addProperty("desc", "Success");
        if (payload != null) {
            resp.add("data", payload);
        }
        return resp;
    }

    static JsonObject error(int code, String desc) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("desc", desc);
        return resp;
    }

    static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            return new JsonObject();
        }
    }

    /** A file uploaded to the platform (a map picture), from the data file's folder. */
    private void sendFile(HttpExchange exchange, String relative) throws IOException {
        java.nio.file.Path file = dataDir.resolve(relative).normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, error(404, "no such file"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String rsaEncrypt(String text, String publicKeyBase64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
