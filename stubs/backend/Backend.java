package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * 后端替身（stand-in）：代替 App 自己的服务器（不在本代码里），只用于本机运行和 Robolectric 测试。
 * 用 JDK 的 com.sun.net.httpserver 在 localhost:18080（strings.xml 里 base_url 的端口）上回答
 * App 的 HTTP 调用，数据来自同目录的 data.json（考生、工作人员、面试场次、房间），协议文本来自
 * priviate.txt，更新包来自 files/；都从 classpath 读取。
 * 人脸验证和短信只是替身：人脸只检查上传的是不是 JPEG 图片；短信验证码打印到日志
 * （"[backend] SMS code for <phone>: <code>"），不真正发送。
 * 测试和 README 在同一进程里调用 {@link #start()}，再用 logs()/lines()/confirmed() 查看它记下的内容。
 */
public final class Backend {

    public static final int PORT = 18080;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> LOGS = new CopyOnWriteArrayList<>();
    private static final List<String> LINES = new CopyOnWriteArrayList<>();
    private static final Set<Integer> CONFIRMED = ConcurrentHashMap.newKeySet();
    /** 登录令牌 -> 考生 id */
    private static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();
    /** 手机号 -> 最近一次发送的验证码 */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static JsonObject data;

    private Backend() {
    }

    /** 启动服务（重复调用无副作用）。端口被占用时抛出 UncheckedIOException。 */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            byte[] json = resource("data.json");
            if (json == null) {
                throw new IOException("data.json not on the classpath next to backend.Backend");
            }
            data = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot start on port " + PORT, e);
        }
        print("[backend] listening on http://localhost:" + PORT + "/");
    }

    /** 日志接口收到的 JSON 正文，按到达顺序。 */
    public static List<String> logs() {
        return Collections.unmodifiableList(LOGS);
    }

    /** 替身打印过的行（也输出到 System.out），例如短信验证码。 */
    public static List<String> lines() {
        return Collections.unmodifiableList(LINES);
    }

    /** 已确认面试结果的考生 id。 */
    public static Set<Integer> confirmed() {
        return Collections.unmodifiableSet(CONFIRMED);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/priviate.txt")) {
                byte[] text = resource("priviate.txt");
                send(ex, text == null ? 404 : 200, "text/plain; charset=utf-8", text == null ? new byte[0] : text);
                return;
            }
            if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
                return;
            }
            JsonObject reply;
            switch (ex.getRequestMethod() + " " + path) {
                case "GET /api/interviewee/login": reply = login(q); break;
                case "POST /api/interviewee/face": reply = face(ex); break;
                case "GET /api/interviewee/sms/send": reply = smsSend(q); break;
                case "GET /api/interviewee/sms/check": reply = smsCheck(q); break;
                case "GET /api/interviewee/status": reply = status(ex, q); break;
                case "GET /api/agora/all/token": reply = allToken(ex); break;
                case "GET /api/agora/rtm/token": reply = rtmToken(ex); break;
                case "GET /api/interviewee/stu/list": reply = stuList(ex); break;
                case "POST /api/interviewee/stu/confirm": reply = confirm(ex); break;
                case "POST /api/interviewee/log": reply = log(ex); break;
                default:
                    send(ex, 404, "text/plain; charset=utf-8", ("no handler for " + ex.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            print("[backend] error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- 接口 ----

    private static JsonObject login(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "").trim();
        String identity = q.getOrDefault("identity_num", "").trim();
        for (JsonElement e : data.getAsJsonArray("candidates")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "phone").equals(phone) && str(c, "identity_num").equalsIgnoreCase(identity)) {
                String token = hex(16);
                TOKENS.put(token, id(c));
                JsonObject d = new JsonObject();
                d.addProperty("user_id", id(c));
                d.addProperty("token", token);
                d.addProperty("check", str(c, "check"));
                print("[backend] login: " + phone + " -> user " + id(c));
                return reply(10000, "登录成功", d);
            }
        }
        return reply(10001, "手机号或身份证号错误", null);
    }

    /** 人脸识别服务的替身：只看解码后的图片是不是 JPEG（FF D8 FF 开头）。 */
    private static JsonObject face(HttpExchange ex) throws IOException {
        JsonObject c = byToken(ex);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (c == null) {
            return notLoggedIn();
        }
        byte[] image;
        try {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            image = Base64.getMimeDecoder().decode(json.get("image64").getAsString());
        } catch (RuntimeException e) {
            image = new byte[0];
        }
        boolean jpeg = image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8 && (image[2] & 0xFF) == 0xFF;
        print("[backend] face check for user " + id(c) + " (" + image.length + " bytes): " + (jpeg ? "ok" : "failed"));
        return jpeg ? reply(10000, "验证成功", null) : reply(10002, "人脸验证失败", null);
    }

    private static JsonObject smsSend(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "").trim();
        if (byField("phone", phone) == null) {
            return reply(10001, "手机号未登记", null);
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SMS_CODES.put(phone, code);
        print("[backend] SMS code for " + phone + ": " + code);
        return reply(10000, "验证码已发送", null);
    }

    private static JsonObject smsCheck(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "").trim();
        String code = q.getOrDefault("code", "").trim();
        if (!code.isEmpty() && SMS_CODES.remove(phone, code)) {
            return reply(10000, "验证成功", null);
        }
        return reply(10003, "验证码错误", null);
    }

    /** 考生由 user_id（查询参数或请求头）或登录令牌确定。 */
    private static JsonObject status(HttpExchange ex, Map<String, String> q) {
        String uid = q.containsKey("user_id") ? q.get("user_id") : ex.getRequestHeaders().getFirst("user_id");
        JsonObject c = uid != null ? byField("id", uid.trim()) : byToken(ex);
        if (c == null) {
            return reply(10005, "考生不存在", null);
        }
        JsonObject session = data.getAsJsonObject("session");
        JsonObject room = new JsonObject();
        room.addProperty("id", str(session, "id"));
        for (String k : new String[]{"session_status", "propaganda_audio", "public_audio", "has_rest"}) {
            room.addProperty(k, str(c, k));
        }
        room.addProperty("session_name", str(session, "session_name"));
        JsonObject d = new JsonObject();
        d.addProperty("where_room", c.get("where_room").getAsInt());
        d.addProperty("status", c.get("status").getAsInt());
        d.add("room_status", room);
        d.add("share_desk", new JsonArray());
        return reply(10000, null, d);
    }

    /** 声网令牌：RTM 用场次的 room_id；音视频按房间类型各一个，频道号即该房间的 room_id。 */
    private static JsonObject allToken(HttpExchange ex) {
        JsonObject c = byToken(ex);
        if (c == null) {
            return notLoggedIn();
        }
        JsonObject session = data.getAsJsonObject("session");
        String rtmRoom = str(session, "rtm_room_id");
        JsonObject rtm = new JsonObject();
        rtm.addProperty("token", agoraToken("rtm", rtmRoom, id(c)));
        // 用字符串：App 的 bean 把它当 Object 再 toString()，数字会被 Gson 读成 9001.0
        rtm.addProperty("room_id", rtmRoom);
        JsonArray av = new JsonArray();
        for (JsonElement e : session.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("type", str(r, "type"));
            t.addProperty("room_id", r.get("room_id").getAsInt());
            t.addProperty("token", agoraToken("rtc", str(r, "room_id"), id(c)));
            av.add(t);
        }
        JsonObject d = new JsonObject();
        d.addProperty("app_id", str(data, "app_id"));
        d.addProperty("user_id", id(c));
        d.add("rtm_token", rtm);
        d.add("av_tokens", av);
        return reply(10000, null, d);
    }

    private static JsonObject rtmToken(HttpExchange ex) {
        JsonObject c = byToken(ex);
        if (c == null) {
            return notLoggedIn();
        }
        JsonObject d = new JsonObject();
        d.addProperty("token", agoraToken("rtm", str(data.getAsJsonObject("session"), "rtm_room_id"), id(c)));
        return reply(10000, null, d);
    }

    /** 场次成员：工作人员和考生（全部考生同属一个场次）。App 传来的 room_id 其实是自己的 user_id，不用它筛选。 */
    private static JsonObject stuList(HttpExchange ex) {
        if (byToken(ex) == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (String group : new String[]{"staff", "candidates"}) {
            for (JsonElement e : data.getAsJsonArray(group)) {
                JsonObject p = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("id", id(p));
                for (String k : new String[]{"role", "stu_num", "first_name", "name"}) {
                    m.addProperty(k, str(p, k));
                }
                list.add(m);
            }
        }
        return reply(10000, null, list);
    }

    private static JsonObject confirm(HttpExchange ex) {
        JsonObject c = byToken(ex);
        if (c == null) {
            return notLoggedIn();
        }
        CONFIRMED.add(id(c));
        JsonObject playload = new JsonObject();
        playload.addProperty("cmd", "confirm");
        playload.addProperty("status", "1");
        playload.addProperty("message", str(c, "stu_num") + " 已确认面试结果");
        JsonObject rtm = new JsonObject();
        rtm.addProperty("message_type", "cmd");
        rtm.addProperty("from", id(c));
        rtm.addProperty("role", 0);
        rtm.addProperty("to", 0);
        rtm.add("playload", playload);
        JsonObject d = new JsonObject();
        d.addProperty("rtm", GSON.toJson(rtm));
        print("[backend] user " + id(c) + " confirmed the result");
        return reply(10000, "确认成功", d);
    }

    private static JsonObject log(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        LOGS.add(body);
        print("[backend] log: " + body);
        return reply(10000, null, null);
    }

    private static void download(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                ? null : resource("files/" + name);
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    // ---- 工具 ----

    private static JsonObject reply(int code, String message, JsonElement d) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        if (message != null) {
            r.addProperty("message", message);
        }
        if (d != null) {
            r.add("data", d);
        }
        return r;
    }

    private static JsonObject notLoggedIn() {
        return reply(10004, "登录已失效，请重新登录", null);
    }

    private static JsonObject byToken(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        Integer uid = token == null ? null : TOKENS.get(token);
        return uid == null ? null : byField("id", String.valueOf(uid));
    }

    private static JsonObject byField(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("candidates")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String agoraToken(String kind, String channel, int uid) {
        return kind + "-" + channel + "-" + uid + "-" + hex(8);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static void print(String line) {
        LINES.add(line);
        System.out.println(line);
    }
}
