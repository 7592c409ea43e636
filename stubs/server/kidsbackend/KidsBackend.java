// Stand-in for the app's backend (not the real service): a small HTTP server on 127.0.0.1 that
// answers the app's API under /subProgStudentApi/ from the state in KidsStore, and serves the files
// the app downloads from its file hosts (stubs/server/data/files, by path). Tests and the start run
// use the static methods below.
package kidsbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class KidsBackend {

    private static final String API = "/subProgStudentApi/";
    /** private/ calls made before login: no token needed. */
    private static final Set<String> OPEN_PRIVATE = Set.of("private/weChatAuthLogin", "private/weChatAuthManyAccoutLogin", "private/bindAppleIdWithPhone");

    private static HttpServer server;
    private static KidsStore store;
    private static Path dataDir;
    private static final List<String> requests = new ArrayList<>();

    private KidsBackend() {
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (once; later calls return the same address),
     * points the app's settings kids.api.base and kids.oss.base at it (on every call: each test
     * sandbox has its own server) and returns its base URL.
     * Seed data: system property kids.server.data, default stubs/server/data under the working dir.
     */
    public static synchronized String start() {
        if (server == null) serve();
        System.setProperty("kids.api.base", baseUrl());
        System.setProperty("kids.oss.base", baseUrl());
        return baseUrl();
    }

    private static void serve() {
        dataDir = Paths.get(System.getProperty("kids.server.data", "stubs/server/data")).toAbsolutePath();
        store = new KidsStore(dataDir);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", KidsBackend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "kids-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        store.baseUrl = baseUrl();
    }

    public static synchronized String baseUrl() {
        if (server == null) throw new IllegalStateException("KidsBackend not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Back to the seed data: accounts, progress, works, medals; no tokens, SMS, events, uploads. */
    public static synchronized void reset() {
        store.reset();
        requests.clear();
    }

    /** The last SMS sent to the phone, as the phone shows it; null if none is pending. */
    public static String lastSms(String phone) {
        return store.lastSms(phone);
    }

    /** The six digits of the last SMS code sent to the phone; null if none is pending. */
    public static String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Recorded events, oldest first: {kind: app|kids|hm, userId, time, body: the JSON the app sent}. */
    public static List<JsonObject> events() {
        return store.events();
    }

    /** "METHOD /path" of every request since start or reset. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The stored uploads since start or reset: path → the text fields sent with the file. */
    public static Map<String, Map<String, String>> uploads() {
        return store.uploads();
    }

    /** A valid token for the student, as a login would give. */
    public static String issueToken(int userId) {
        return store.issueToken(userId);
    }

    /** Ends every current session: later calls with those tokens answer 98. */
    public static void expireTokens() {
        store.expireTokens();
    }

    /** Changes the android client version that queryClientVersion answers. */
    public static void setClientVersion(String versionNum, boolean forced) {
        store.setClientVersion(versionNum, forced);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("kids backend stand-in: " + start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (KidsBackend.class) {
                requests.add(ex.getRequestMethod() + " " + path);
            }
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else {
                file(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8",
                    envelope(false, 500, "500", "服务器繁忙", JsonNull.INSTANCE).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(boolean success, int code, String errorCode, String message, JsonElement returnObject) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorMessage", message);
        o.addProperty("remark", "");
        o.add("returnObject", returnObject);
        return o;
    }

    private static void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String token = ex.getRequestHeaders().getFirst("token");
        int status = 200;
        JsonObject answer;
        try {
            int user = 0;
            if (name.startsWith("private/") && !OPEN_PRIVATE.contains(name)) user = store.userOf(token);
            JsonElement result = route(ex.getRequestMethod() + " " + name, user, token, q, body, ex.getRequestHeaders().getFirst("Content-Type"));
            answer = envelope(true, 200, "0", "成功", result == null ? new JsonObject() : result);
        } catch (KidsStore.ApiError e) {
            if (e.code == 404) status = 404;
            answer = envelope(false, e.code, e.errorCode, e.getMessage(), JsonNull.INSTANCE);
        }
        send(ex, status, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement route(String call, int user, String token, Map<String, String> q, byte[] body, String contentType) {
        switch (call) {
            case "GET userinfo/checkIsExistManyAccountByLoginId": return store.accountsOf(q.get("loginId"), q.get("userType"));
            case "POST student/userLogin": return store.passwordLogin(json(body));
            case "GET queryTime":
                if (q.getOrDefault("type", "").isEmpty()) throw KidsStore.bad("1010", "type参数错误");
                return store.verifyCodeTime();
            case "POST studentLoginSmsNew": store.sendSms(json(body)); return null;
            case "POST student/smsLogin": return store.smsLogin(json(body));
            case "POST private/weChatAuthLogin": return store.wechatAuth(json(body));
            case "POST private/weChatAuthManyAccoutLogin": return store.wechatLogin(json(body));
            case "POST private/bindAppleIdWithPhone": store.bindPhone(json(body)); return null;
            case "GET generateStudentQRCodeLoginToken": return store.qrToken();
            case "POST private/userLogout": store.logout(token); return null;
            case "POST private/clientCourse/updateUserAccountPwd": store.updatePassword(user, json(body)); return null;
            case "POST private/clientCourse/updateUserBaseInfo": return store.updateBaseInfo(user, json(body));
            case "GET public/tool/queryClientVersion": return store.clientVersion(q.get("typeFlag"));
            case "GET private/util/querySystemConfigParams": return store.systemConfig(q.get("typeFlag"));
            case "GET private/serverTime": return KidsStore.serverTime();
            case "GET private/lkCourse/queryLkCourseListV3": return store.courseList(user, q.get("unitNum"));
            case "GET private/clientCourse/queryClazz": return store.clazz(user, q.get("pageSize"), q.get("pageIndex"));
            case "GET private/teachPlatform/querySubCourseTeachPlatFormInfoNew":
                return store.subCourse(user, q.get("teachPlatformId"), q.get("userSubCourseId"));
            case "PATCH private/saveVideoPlayTime": store.saveProgress(user, json(body)); return null;
            case "POST private/lkCourse/lkUpdateUserSubCourseStatus": store.saveStatus(user, json(body)); return null;
            case "POST private/lkCourse/setUserSubCourseInfoTime": store.saveDuration(user, json(body)); return null;
            case "GET private/work/checkUserSubCourseStatus": return store.checkJob(user, q.get("userSubCourseId"));
            case "POST private/work/submitMathHomework": store.submitJob(user, json(body)); return null;
            case "POST private/dataBuriedPoint/JudgeLittleInteraction": return store.checkDiamond(user, json(body));
            case "GET private/lkCourse/lkGetPersonalProfile": return store.profile(user);
            case "GET private/lkCourse/queryUserMdedalList": return store.medals(user);
            case "GET private/lkCourse/queryUserNotOpenMdedalList": return store.unopenedMedals(user);
            case "GET private/work/queryLkWork": return store.works(user, q.get("workType"), q.get("pageIndex"), q.get("pageSize"));
            case "GET private/work/updateLkWorkProRecord": store.deleteWorks(user, q.get("workIdsStr")); return null;
            case "POST private/dataBuriedPoint/saveDataBuriedPointInfo": store.recordEvent("app", user, json(body)); return null;
            case "POST private/dataBuriedPoint/saveDataBuriedPointInfoNew": {
                JsonObject event = json(body);
                store.recordEvent(event.has("eventName") || event.has("userId") ? "kids" : "hm", user, event);
                return null;
            }
            case "POST api/accessory/upload": return new JsonPrimitive(upload(contentType, body));
            default: throw new KidsStore.ApiError(404, "404", "接口不存在");
        }
    }

    private static JsonObject json(byte[] body) {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw KidsStore.bad("1010", "参数错误");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Reads a multipart/form-data body: text fields and the part named "file". */
    private static String upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) throw KidsStore.bad("1010", "需要 multipart/form-data");
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] data = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || part.startsWith("--")) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return store.upload(fields, fileName == null ? "file" : fileName, data);
    }

    private static void file(HttpExchange ex, String path) throws IOException {
        byte[] data = store.uploaded(path);
        Path root = dataDir.resolve("files").normalize();
        Path p = root.resolve(path.replaceFirst("^/+", "")).normalize();
        if (data == null && p.startsWith(root) && Files.isRegularFile(p)) data = Files.readAllBytes(p);
        if (!"GET".equals(ex.getRequestMethod()) || data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".json") ? "application/json;charset=UTF-8" : path.endsWith(".zip") ? "application/zip"
                : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html;charset=UTF-8"
                : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
