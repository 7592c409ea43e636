// Stand-in for the app's backend (not the real service): the state behind KidsBackend — accounts,
// SMS codes, tokens, course progress, works, medals, diamonds, recorded events and uploads — loaded
// from the seed files in stubs/server/data and changed by the requests.
package kidsbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class KidsStore {

    /** A business error: answered with success=false and these codes. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String errorCode;

        ApiError(int code, String errorCode, String message) {
            super(message);
            this.code = code;
            this.errorCode = errorCode;
        }
    }

    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final long SMS_INTERVAL_MS = 60 * 1000L;
    static final Set<String> FINISHED = Set.of("finishedLearning", "workCorrections", "workNotPass", "workPassed");
    static final Set<String> STATUSES = Set.of("notStarted", "learning", "finishedLearning", "workCorrections", "workNotPass", "workPassed");
    private static final Set<String> SERVER_KEYS = Set.of("integral", "studyDates", "progress", "works", "medals", "subCourses");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();

    private JsonObject logins;          // loginId -> {password, hasHemaAccount, students[], openIds[]}
    private JsonObject wechatCodes;     // code -> openId
    private Map<Integer, JsonObject> students;
    private JsonObject courses;         // units[], teachPlatforms[]
    private Map<Integer, JsonObject> teachPlatforms;
    private JsonObject config;          // clientVersions, systemConfigParams, medals[]

    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> loggedOut = new HashSet<>();
    private final Map<Long, Long> verifyTimes = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();   // phone -> {code, text, issuedAt}
    private final Set<String> qrTokens = new HashSet<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Map<String, String>> uploadFields = new HashMap<>();
    private int nextWorkId;
    private int nextMedalId;
    /** The server's own base URL: stored file paths (avatars) are answered as URLs on it. */
    String baseUrl = "";

    KidsStore(Path dataDir) {
        this.dataDir = dataDir;
        reset();
    }

    synchronized void reset() {
        JsonObject accounts = read("accounts.json").getAsJsonObject();
        logins = accounts.getAsJsonObject("logins");
        wechatCodes = accounts.getAsJsonObject("wechatCodes");
        students = new LinkedHashMap<>();
        for (JsonElement e : read("students.json").getAsJsonObject().getAsJsonArray("students")) {
            students.put(e.getAsJsonObject().get("userId").getAsInt(), e.getAsJsonObject());
        }
        courses = read("courses.json").getAsJsonObject();
        teachPlatforms = new LinkedHashMap<>();
        for (JsonElement e : courses.getAsJsonArray("teachPlatforms")) {
            teachPlatforms.put(e.getAsJsonObject().get("teachPlatformId").getAsInt(), e.getAsJsonObject());
        }
        config = read("config.json").getAsJsonObject();
        nextWorkId = 1;
        nextMedalId = 1;
        for (JsonObject s : students.values()) {
            for (JsonElement w : s.getAsJsonArray("works")) nextWorkId = Math.max(nextWorkId, w.getAsJsonObject().get("workId").getAsInt() + 1);
            for (JsonElement m : s.getAsJsonArray("medals")) nextMedalId = Math.max(nextMedalId, m.getAsJsonObject().get("userMdedalId").getAsInt() + 1);
        }
        tokens.clear();
        loggedOut.clear();
        verifyTimes.clear();
        sms.clear();
        qrTokens.clear();
        events.clear();
        uploads.clear();
        uploadFields.clear();
    }

    private JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file missing: " + dataDir.resolve(name), e);
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static ApiError bad(String errorCode, String message) {
        return new ApiError(400, errorCode, message);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ---- accounts, SMS, tokens -------------------------------------------------------------

    private JsonObject login(String loginId) {
        JsonObject l = loginId == null ? null : logins.getAsJsonObject(loginId);
        if (l == null) throw bad("1001", "账号不存在");
        return l;
    }

    private JsonObject student(JsonObject login, int userId) {
        for (JsonElement e : login.getAsJsonArray("students")) {
            if (e.getAsInt() == userId) return students.get(userId);
        }
        throw bad("1001", "该账号下没有这个学员");
    }

    private String loginIdOfOpenId(String openId) {
        for (Map.Entry<String, JsonElement> e : logins.entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonObject().getAsJsonArray("openIds")) {
                if (o.getAsString().equals(openId)) return e.getKey();
            }
        }
        return null;
    }

    synchronized JsonObject accountsOf(String loginId, String userType) {
        if (!"lk".equals(userType)) throw bad("1010", "userType参数错误");
        JsonObject l = logins.getAsJsonObject(loginId == null ? "" : loginId);
        JsonArray list = new JsonArray();
        if (l != null) {
            for (JsonElement e : l.getAsJsonArray("students")) {
                JsonObject s = students.get(e.getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("loginId", loginId);
                item.addProperty("userId", e.getAsInt());
                item.addProperty("academicName", str(s, "academicName"));
                list.add(item);
            }
        }
        JsonObject info = new JsonObject();
        info.add("userList", list);
        info.addProperty("hasHemaAccount", l != null && l.get("hasHemaAccount").getAsBoolean());
        return info;
    }

    /** The login answer: the student's profile fields plus a new token. */
    private JsonObject loggedIn(String loginId, int userId, String openId) {
        JsonObject s = students.get(userId);
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (!SERVER_KEYS.contains(e.getKey())) info.add(e.getKey(), e.getValue().deepCopy());
        }
        info.addProperty("headPortrait", baseUrl + str(s, "headPortrait").substring(1));
        info.addProperty("loginId", loginId);
        info.addProperty("isAlreadyBind", logins.getAsJsonObject(loginId).getAsJsonArray("openIds").size() > 0);
        info.addProperty("age", age(str(s, "userBirthday")));
        info.addProperty("personalIntegral", s.get("integral").getAsInt());
        if (openId != null) info.addProperty("openId", openId);
        info.addProperty("token", issueToken(userId));
        return info;
    }

    synchronized String issueToken(int userId) {
        if (!students.containsKey(userId)) throw new IllegalArgumentException("no student " + userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    synchronized void expireTokens() {
        loggedOut.addAll(tokens.keySet());
        tokens.clear();
    }

    /** The student a private call is made for; 97 no token, 98 logged out, 99 unknown token. */
    synchronized int userOf(String token) {
        if (token == null || token.isEmpty()) throw new ApiError(401, "97", "无授权令牌");
        Integer userId = tokens.get(token);
        if (userId != null) return userId;
        if (loggedOut.contains(token)) throw new ApiError(401, "98", "令牌过期，请重新登录");
        throw new ApiError(401, "99", "非法令牌");
    }

    synchronized JsonObject passwordLogin(JsonObject req) {
        String loginId = str(req, "loginId");
        JsonObject l = login(loginId);
        int userId = num(str(req, "userId"), -1);
        student(l, userId);
        if (!str(l, "password").equals(str(req, "password"))) throw bad("1002", "密码错误");
        return loggedIn(loginId, userId, null);
    }

    synchronized JsonObject verifyCodeTime() {
        long t = System.currentTimeMillis();
        verifyTimes.values().removeIf(expiry -> expiry < t);
        verifyTimes.put(t, t + SMS_VALID_MS);
        JsonObject o = new JsonObject();
        o.addProperty("time", t);
        return o;
    }

    synchronized void sendSms(JsonObject req) {
        String phone = str(req, "phone");
        if (!phone.matches("1\\d{10}")) throw bad("1005", "手机号格式不正确");
        String verification = str(req, "verification");
        long now = System.currentTimeMillis();
        Long used = null;
        for (Map.Entry<Long, Long> e : verifyTimes.entrySet()) {
            if (e.getValue() >= now && md5("<salt-prefix>" + e.getKey() + "<salt-suffix>").equals(verification)) used = e.getKey();
        }
        if (used == null) throw bad("1004", "校验失败，请重新获取");
        verifyTimes.remove(used);
        String[] last = sms.get(phone);
        if (last != null && now - Long.parseLong(last[2]) < SMS_INTERVAL_MS) throw bad("1006", "发送太频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, new String[]{code, "验证码：" + code + "，5分钟内有效，请勿告诉他人。", String.valueOf(now)});
    }

    private void checkSms(String phone, String code) {
        String[] s = sms.get(phone);
        if (s == null || !s[0].equals(code) || System.currentTimeMillis() - Long.parseLong(s[2]) > SMS_VALID_MS) {
            throw bad("1003", "验证码错误或已过期");
        }
        sms.remove(phone);
    }

    synchronized String lastSms(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[1];
    }

    synchronized String lastSmsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    synchronized JsonObject smsLogin(JsonObject req) {
        String loginId = str(req, "loginId");
        JsonObject l = login(loginId);
        int userId = num(str(req, "userId"), -1);
        student(l, userId);
        checkSms(loginId, str(req, "smsCode"));
        return loggedIn(loginId, userId, null);
    }

    synchronized JsonObject wechatAuth(JsonObject req) {
        String openId = str(wechatCodes, str(req, "code"));
        if (openId.isEmpty()) throw bad("1008", "微信授权码无效");
        String loginId = loginIdOfOpenId(openId);
        JsonArray list = new JsonArray();
        JsonObject user;
        if (loginId == null) {
            user = new JsonObject();
            user.addProperty("isAlreadyBind", false);
        } else {
            JsonArray ids = logins.getAsJsonObject(loginId).getAsJsonArray("students");
            if (ids.size() == 0) throw bad("1001", "该微信绑定的账号下没有学员");
            if (ids.size() == 1) {
                user = loggedIn(loginId, ids.get(0).getAsInt(), openId);
            } else {
                user = new JsonObject();
                for (JsonElement e : ids) {
                    JsonObject item = new JsonObject();
                    item.addProperty("userId", e.getAsString());
                    item.addProperty("openId", openId);
                    item.addProperty("academicName", str(students.get(e.getAsInt()), "academicName"));
                    list.add(item);
                }
            }
            user.addProperty("isAlreadyBind", true);
        }
        user.addProperty("openId", openId);
        user.add("userList", list);
        return user;
    }

    synchronized JsonObject wechatLogin(JsonObject req) {
        String openId = str(req, "openId");
        String loginId = loginIdOfOpenId(openId);
        if (loginId == null) throw bad("1001", "该微信未绑定账号");
        student(logins.getAsJsonObject(loginId), num(str(req, "userId"), -1));
        return loggedIn(loginId, num(str(req, "userId"), -1), openId);
    }

    synchronized void bindPhone(JsonObject req) {
        String openId = str(req, "appleId");
        if (openId.isEmpty() || !wechatCodes.entrySet().stream().anyMatch(e -> e.getValue().getAsString().equals(openId))) {
            throw bad("1008", "微信身份无效");
        }
        String loginId = str(req, "loginId");
        JsonObject l = login(loginId);
        checkSms(loginId, str(req, "smsCode"));
        for (Map.Entry<String, JsonElement> e : logins.entrySet()) {
            e.getValue().getAsJsonObject().getAsJsonArray("openIds").remove(new JsonPrimitive(openId));
        }
        l.getAsJsonArray("openIds").add(openId);
    }

    synchronized JsonObject qrToken() {
        String token = UUID.randomUUID().toString();
        qrTokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("qrCodeLoginToken", token);
        return o;
    }

    synchronized void logout(String token) {
        tokens.remove(token);
        loggedOut.add(token);
    }

    synchronized void updatePassword(int userId, JsonObject req) {
        JsonObject l = login(str(students.get(userId), "loginId"));
        if (!str(l, "password").equals(str(req, "oldPwd"))) throw bad("1007", "旧密码错误");
        String pwd = str(req, "newPwd");
        if (pwd.isEmpty() || !pwd.equals(str(req, "comfirmPwd"))) throw bad("1007", "两次输入的新密码不一致");
        l.addProperty("password", pwd);
    }

    private static int age(String birthday) {
        try {
            String[] p = birthday.split("-");
            LocalDate d = LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            return Period.between(d, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    synchronized JsonObject updateBaseInfo(int userId, JsonObject req) {
        JsonObject s = students.get(userId);
        String birthday = str(req, "userBirthday");
        if (!birthday.isEmpty() && age(birthday) < 0) throw bad("1010", "生日格式不正确");
        for (String key : new String[]{"academicName", "userNickName", "sex", "userBirthday"}) {
            if (!str(req, key).isEmpty()) s.addProperty(key, str(req, key));
        }
        JsonObject o = new JsonObject();
        o.addProperty("age", age(str(s, "userBirthday")));
        return o;
    }

    // ---- configuration --------------------------------------------------------------------

    synchronized JsonObject clientVersion(String typeFlag) {
        JsonObject v = config.getAsJsonObject("clientVersions").getAsJsonObject(typeFlag == null ? "" : typeFlag);
        if (v == null) throw bad("1010", "没有该类型的客户端");
        JsonObject o = new JsonObject();
        o.addProperty("versionNum", str(v, "versionNum"));
        o.addProperty("versionDesc", v.get("versionDesc").toString());
        o.addProperty("forcedUpdateFlag", v.get("forcedUpdateFlag").getAsBoolean());
        return o;
    }

    synchronized void setClientVersion(String versionNum, boolean forced) {
        JsonObject v = config.getAsJsonObject("clientVersions").getAsJsonObject("android");
        v.addProperty("versionNum", versionNum);
        v.addProperty("forcedUpdateFlag", forced);
        v.getAsJsonObject("versionDesc").addProperty("VersionName", versionNum);
    }

    synchronized JsonObject systemConfig(String typeFlag) {
        JsonObject c = config.getAsJsonObject("systemConfigParams").getAsJsonObject(typeFlag == null ? "" : typeFlag);
        if (c == null) throw bad("1010", "没有该配置项");
        return c.deepCopy();
    }

    static JsonObject serverTime() {
        JsonObject o = new JsonObject();
        o.addProperty("serverTime", now());
        return o;
    }

    // ---- courses and progress -------------------------------------------------------------

    static int userSubCourseId(int userId, int teachPlatformId) {
        return userId * 1000 + teachPlatformId;
    }

    private JsonObject progress(int userId, int teachPlatformId) {
        JsonObject all = students.get(userId).getAsJsonObject("progress");
        JsonObject p = all.getAsJsonObject(String.valueOf(teachPlatformId));
        if (p == null) {
            p = new JsonObject();
            all.add(String.valueOf(teachPlatformId), p);
        }
        // a course not started yet points at its first step (1); the lesson then opens its first chapter
        if (!p.has("baseStepSequence")) p.addProperty("baseStepSequence", 1);
        String[] ints = {"baseStepSequence", "baseMaxStepSequence", "expandStepSequence", "expandMaxStepSequence",
                "baseVideoPlayTime", "extendVideoPlayTime", "starNums", "jobTries"};
        for (String k : ints) if (!p.has(k)) p.addProperty(k, 0);
        if (!p.has("subCourseStatus")) p.addProperty("subCourseStatus", "notStarted");
        if (!p.has("actualAttendTimestamp")) p.addProperty("actualAttendTimestamp", "");
        if (!p.has("jobRank")) p.addProperty("jobRank", "");
        if (!p.has("studyTime")) p.add("studyTime", new JsonObject());
        return p;
    }

    /** The teachPlatformId of a user sub-course of this student: a seeded id (subCourses), else by userSubCourseId(); -1 if not theirs. */
    private int teachPlatformOf(int userId, String userSubCourseId) {
        JsonObject seeded = students.get(userId).getAsJsonObject("subCourses");
        if (seeded != null && seeded.has(userSubCourseId)) return seeded.get(userSubCourseId).getAsInt();
        int usc = num(userSubCourseId, -1);
        return usc / 1000 == userId ? usc % 1000 : -1;
    }

    /** The progress of a user sub-course of this student, or an error if it is not theirs. */
    private JsonObject ownProgress(int userId, String userSubCourseId) {
        int tpId = teachPlatformOf(userId, userSubCourseId);
        if (!teachPlatforms.containsKey(tpId)) throw bad("1009", "课程不存在");
        return progress(userId, tpId);
    }

    private void studied(int userId) {
        JsonArray dates = students.get(userId).getAsJsonArray("studyDates");
        String today = LocalDate.now().toString();
        for (JsonElement d : dates) if (d.getAsString().equals(today)) return;
        dates.add(today);
    }

    synchronized JsonObject courseList(int userId, String unitNum) {
        JsonObject s = students.get(userId);
        int limit = num(unitNum == null ? "" : unitNum, 0);
        JsonArray infos = new JsonArray();
        JsonArray unitDesc = new JsonArray();
        int currentUnit = 0;
        int currentUsc = 0;
        int index = 0;
        boolean hasRecord = false;
        boolean previousFinished = true;
        for (JsonElement ue : courses.getAsJsonArray("units")) {
            JsonObject unit = ue.getAsJsonObject();
            if (limit > 0 && infos.size() >= limit) break;
            JsonArray cards = new JsonArray();
            for (JsonElement te : unit.getAsJsonArray("teachPlatforms")) {
                JsonObject tp = teachPlatforms.get(te.getAsInt());
                JsonObject p = progress(userId, te.getAsInt());
                String status = str(p, "subCourseStatus");
                boolean started = !"notStarted".equals(status);
                boolean locked = !tp.get("isBuy").getAsBoolean() || !(previousFinished || started);
                hasRecord |= started;
                int usc = userSubCourseId(userId, te.getAsInt());
                JsonObject card = new JsonObject();
                for (String k : new String[]{"teachPlatformId", "courseId", "subCourseId", "subCourseName", "courseTag", "courseType",
                        "status", "cardStyleFlag", "framedPictureJsonb", "preloadConfig", "commonPreloadConfig", "enablePreloadFlag",
                        "isBuy", "preCourseContentInfo", "courseStartTimestamp", "planEndTimestamp", "teacherHeadName", "teacherHeadPortrait", "qrCode"}) {
                    if (tp.has(k)) card.add(k, tp.get(k).deepCopy());
                }
                card.addProperty("userId", userId);
                card.addProperty("userSubCourseId", usc);
                card.addProperty("levelType", str(unit, "levelType"));
                card.addProperty("unitNum", unit.get("unitNum").getAsInt());
                card.addProperty("courseIndex", ++index);
                card.addProperty("isLocked", locked);
                card.addProperty("subCourseStatus", status);
                card.addProperty("actualAttendTimestamp", str(p, "actualAttendTimestamp"));
                card.addProperty("attendStartTimestamp", str(tp, "courseStartTimestamp"));
                card.addProperty("starNums", p.get("starNums").getAsInt());
                card.addProperty("isFormalStudent", String.valueOf(s.get("isFormalStudent").getAsBoolean()));
                cards.add(card);
                if (currentUsc == 0 && !locked && !FINISHED.contains(status)) {
                    currentUsc = usc;
                    currentUnit = unit.get("unitNum").getAsInt();
                }
                previousFinished = FINISHED.contains(status);
            }
            JsonObject info = new JsonObject();
            info.addProperty("unitName", str(unit, "unitName"));
            info.addProperty("unitTitleUrl", str(unit, "unitTitleUrl"));
            info.add("unitCourseList", cards);
            infos.add(info);
            unitDesc.add(str(unit, "unitName"));
        }
        JsonObject home = new JsonObject();
        home.add("unitDescList", unitDesc);
        home.addProperty("hasRecordFlag", hasRecord);
        home.addProperty("unitNum", currentUnit);
        home.addProperty("userSubCourseId", currentUsc);
        home.add("courseInfoList", infos);
        return home;
    }

    /** The course list as the older client reads it: each unit a page {index, infoList}; pageSize units of page pageIndex (from 1), all when empty. */
    synchronized JsonObject clazz(int userId, String pageSize, String pageIndex) {
        JsonObject home = courseList(userId, null);
        JsonArray units = home.getAsJsonArray("courseInfoList");
        int size = num(pageSize == null ? "" : pageSize, units.size());
        int page = Math.max(1, num(pageIndex == null ? "" : pageIndex, 1));
        JsonArray pages = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(units.size(), page * size); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("index", i);
            p.add("infoList", units.get(i).getAsJsonObject().get("unitCourseList"));
            pages.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("courseInfoList", pages);
        o.add("hasRecordFlag", home.get("hasRecordFlag"));
        o.add("userSubCourseId", home.get("userSubCourseId"));
        return o;
    }

    synchronized JsonObject subCourse(int userId, String teachPlatformId, String userSubCourseId) {
        JsonObject p = ownProgress(userId, userSubCourseId);
        int tpId = teachPlatformOf(userId, userSubCourseId);
        if (num(teachPlatformId, -1) != tpId) throw bad("1009", "课程与教学平台不匹配");
        JsonObject tp = teachPlatforms.get(tpId).deepCopy();
        tp.addProperty("userSubCourseId", num(userSubCourseId, -1));
        for (String k : new String[]{"subCourseStatus", "actualAttendTimestamp", "baseStepSequence", "baseMaxStepSequence",
                "expandStepSequence", "expandMaxStepSequence", "baseVideoPlayTime", "extendVideoPlayTime"}) {
            tp.add(k, p.get(k).deepCopy());
        }
        tp.addProperty("starNumber", p.get("starNums").getAsInt());
        return tp;
    }

    synchronized void saveProgress(int userId, JsonObject req) {
        JsonObject p = ownProgress(userId, str(req, "userSubCourseId"));
        for (String k : new String[]{"baseStepSequence", "expandStepSequence", "baseVideoPlayTime", "extendVideoPlayTime"}) {
            int v = num(str(req, k), -1);
            if (v >= 0) p.addProperty(k, v);
        }
        for (String k : new String[]{"baseMaxStepSequence", "expandMaxStepSequence"}) {
            p.addProperty(k, Math.max(p.get(k).getAsInt(), num(str(req, k), 0)));
        }
        start(p);
        studied(userId);
    }

    private static void start(JsonObject p) {
        if ("notStarted".equals(str(p, "subCourseStatus"))) p.addProperty("subCourseStatus", "learning");
        if (str(p, "actualAttendTimestamp").isEmpty()) p.addProperty("actualAttendTimestamp", now());
    }

    synchronized void saveStatus(int userId, JsonObject req) {
        JsonObject p = ownProgress(userId, str(req, "userSubCourseId"));
        String status = str(req, "subCourseStatus");
        if (!STATUSES.contains(status)) throw bad("1010", "课程状态不正确");
        start(p);
        if (!FINISHED.contains(str(p, "subCourseStatus")) || FINISHED.contains(status)) p.addProperty("subCourseStatus", status);
        if (FINISHED.contains(status)) p.addProperty("starNums", Math.max(p.get("starNums").getAsInt(), 2));
        studied(userId);
        awardMedals(userId);
    }

    synchronized void saveDuration(int userId, JsonObject req) {
        JsonObject p = ownProgress(userId, str(req, "userSubCourseId"));
        String type = str(req, "timeType").isEmpty() ? "other" : str(req, "timeType");
        long time = req.has("time") ? req.get("time").getAsLong() : 0;
        if (time < 0) throw bad("1010", "时长不正确");
        JsonObject st = p.getAsJsonObject("studyTime");
        st.addProperty(type, (st.has(type) ? st.get(type).getAsLong() : 0) + time);
        studied(userId);
    }

    synchronized JsonObject checkJob(int userId, String userSubCourseId) {
        JsonObject p = ownProgress(userId, userSubCourseId);
        JsonObject o = new JsonObject();
        o.addProperty("subCourseStatusFlag", str(p, "subCourseStatus"));
        o.addProperty("totalTries", String.valueOf(p.get("jobTries").getAsInt()));
        o.addProperty("jobRank", str(p, "jobRank"));
        return o;
    }

    synchronized void submitJob(int userId, JsonObject req) {
        String uscText = str(req, "userSubCourseId");
        JsonObject p = ownProgress(userId, uscText);
        int rank = num(str(req, "jobRank"), 0);
        start(p);
        p.addProperty("jobTries", p.get("jobTries").getAsInt() + 1);
        p.addProperty("jobRank", str(req, "jobRank"));
        p.addProperty("subCourseStatus", rank >= 1 ? "workPassed" : "workNotPass");
        if (rank >= 1) p.addProperty("starNums", 3);
        JsonObject tp = teachPlatforms.get(teachPlatformOf(userId, uscText));
        JsonArray works = students.get(userId).getAsJsonArray("works");
        JsonObject work = null;
        for (JsonElement w : works) {
            if ("lkJobWork".equals(str(w.getAsJsonObject(), "workType")) && uscText.equals(str(w.getAsJsonObject(), "userSubCourseId"))) work = w.getAsJsonObject();
        }
        if (work == null) {
            work = new JsonObject();
            work.addProperty("workId", nextWorkId++);
            work.addProperty("workType", "lkJobWork");
            work.addProperty("userSubCourseId", uscText);
            work.addProperty("moduleName", str(tp, "jobUuid").replaceAll(".*module=([^&]*).*", "$1"));
            work.addProperty("projectUuid", "job-" + uscText);
            work.addProperty("firstScreenshot", "/subProg/upload/works/job.png");
            works.add(work);
        }
        work.addProperty("createTimestamp", now());
        work.addProperty("deleted", false);
        studied(userId);
        awardMedals(userId);
    }

    synchronized JsonObject checkDiamond(int userId, JsonObject req) {
        JsonObject p = ownProgress(userId, str(req, "userSubCourseId"));
        int level = Math.max(1, Math.min(3, num(str(req, "level"), 1)));
        JsonObject done = p.has("diamonds") ? p.getAsJsonObject("diamonds") : new JsonObject();
        p.add("diamonds", done);
        String key = str(req, "onlyCode");
        JsonObject o = new JsonObject();
        o.addProperty("status", done.has(key));
        o.addProperty("integralNum", done.has(key) ? 0 : level);
        if (!done.has(key)) {
            done.addProperty(key, level);
            JsonObject s = students.get(userId);
            s.addProperty("integral", s.get("integral").getAsInt() + level);
            awardMedals(userId);
        }
        return o;
    }

    // ---- profile, medals, works -----------------------------------------------------------

    private int count(int userId, String workType) {
        int n = 0;
        for (JsonElement w : students.get(userId).getAsJsonArray("works")) {
            JsonObject o = w.getAsJsonObject();
            if (workType.equals(str(o, "workType")) && !(o.has("deleted") && o.get("deleted").getAsBoolean())) n++;
        }
        return n;
    }

    private int[] packageNums(int userId, String pack) {
        int[] n = new int[2];
        for (JsonElement ue : courses.getAsJsonArray("units")) {
            if (!pack.equals(str(ue.getAsJsonObject(), "package"))) continue;
            for (JsonElement te : ue.getAsJsonObject().getAsJsonArray("teachPlatforms")) {
                n[1]++;
                if (FINISHED.contains(str(progress(userId, te.getAsInt()), "subCourseStatus"))) n[0]++;
            }
        }
        return n;
    }

    private int stars(int userId) {
        int n = 0;
        for (int tpId : teachPlatforms.keySet()) n += progress(userId, tpId).get("starNums").getAsInt();
        return n;
    }

    synchronized JsonObject profile(int userId) {
        JsonObject s = students.get(userId);
        int[] sailing = packageNums(userId, "sailing");
        int[] annual = packageNums(userId, "annual");
        String level = "";
        for (JsonElement ue : courses.getAsJsonArray("units")) {
            level = str(ue.getAsJsonObject(), "levelType");
            boolean open = false;
            for (JsonElement te : ue.getAsJsonObject().getAsJsonArray("teachPlatforms")) {
                open |= !FINISHED.contains(str(progress(userId, te.getAsInt()), "subCourseStatus"));
            }
            if (open) break;
        }
        JsonObject o = new JsonObject();
        o.addProperty("academicName", str(s, "academicName"));
        o.addProperty("userNickName", str(s, "userNickName"));
        o.addProperty("headPortrait", baseUrl + str(s, "headPortrait").substring(1));
        o.addProperty("isFormalStudent", s.get("isFormalStudent").getAsBoolean());
        o.addProperty("sailingLessonFinishNums", String.valueOf(sailing[0]));
        o.addProperty("sailingLessonTotalNums", String.valueOf(sailing[1]));
        o.addProperty("annualPackageCourseFinishNums", String.valueOf(annual[0]));
        o.addProperty("annualPackageCourseTotalNums", String.valueOf(annual[1]));
        o.addProperty("finishWorkNums", String.valueOf(count(userId, "lkIdeaWork")));
        o.addProperty("finishChangeNums", String.valueOf(count(userId, "lkJobWork")));
        o.addProperty("personalIntegral", String.valueOf(s.get("integral").getAsInt()));
        o.addProperty("totalStarNums", stars(userId));
        o.addProperty("currLevel", level);
        o.addProperty("learningDays", s.getAsJsonArray("studyDates").size());
        return o;
    }

    /** Gives every medal whose rule the student now meets, unopened. */
    private void awardMedals(int userId) {
        JsonObject s = students.get(userId);
        JsonArray mine = s.getAsJsonArray("medals");
        int finished = packageNums(userId, "sailing")[0] + packageNums(userId, "annual")[0];
        for (JsonElement me : config.getAsJsonArray("medals")) {
            JsonObject medal = me.getAsJsonObject();
            if (earned(mine, str(medal, "mdedalNumber")) != null) continue;
            JsonObject rule = medal.getAsJsonObject("rule");
            int need = rule.get("count").getAsInt();
            int have;
            switch (str(rule, "type")) {
                case "finishedCourses": have = finished; break;
                case "stars": have = stars(userId); break;
                case "jobWorks": have = count(userId, "lkJobWork"); break;
                case "diamonds": have = s.get("integral").getAsInt(); break;
                default: have = -1;
            }
            if (have >= need) {
                JsonObject m = new JsonObject();
                m.addProperty("userMdedalId", nextMedalId++);
                m.addProperty("mdedalNumber", str(medal, "mdedalNumber"));
                m.addProperty("createTimestamp", now());
                m.addProperty("opened", false);
                mine.add(m);
            }
        }
    }

    private static JsonObject earned(JsonArray mine, String number) {
        for (JsonElement e : mine) if (number.equals(str(e.getAsJsonObject(), "mdedalNumber"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject medalItem(int userId, JsonObject medal, JsonObject mine) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"mdedalNumber", "mdedalDesc", "mdedalLevel", "mdedalType", "code", "value"}) o.add(k, medal.get(k).deepCopy());
        o.addProperty("userId", userId);
        o.addProperty("mdedalPath", str(medal, mine == null ? "grayPath" : "mdedalPath"));
        if (mine != null) {
            o.addProperty("userMdedalId", mine.get("userMdedalId").getAsInt());
            o.addProperty("createTimestamp", str(mine, "createTimestamp"));
        }
        return o;
    }

    synchronized JsonObject medals(int userId) {
        JsonArray mine = students.get(userId).getAsJsonArray("medals");
        JsonArray list = new JsonArray();
        for (JsonElement me : config.getAsJsonArray("medals")) {
            JsonObject medal = me.getAsJsonObject();
            JsonObject got = earned(mine, str(medal, "mdedalNumber"));
            JsonObject item = medalItem(userId, medal, got);
            item.addProperty("hasFlag", got != null);
            item.addProperty("isOpen", got != null && got.get("opened").getAsBoolean());
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("mdedalList", list);
        return o;
    }

    /** The medals earned but not yet shown; reading them marks them shown. */
    synchronized JsonObject unopenedMedals(int userId) {
        JsonArray list = new JsonArray();
        for (JsonElement me : config.getAsJsonArray("medals")) {
            JsonObject got = earned(students.get(userId).getAsJsonArray("medals"), str(me.getAsJsonObject(), "mdedalNumber"));
            if (got == null || got.get("opened").getAsBoolean()) continue;
            JsonObject item = medalItem(userId, me.getAsJsonObject(), got);
            item.addProperty("sys_param_value", str(me.getAsJsonObject(), "value"));
            list.add(item);
            got.addProperty("opened", true);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasNotOpenRecord", list.size() > 0);
        o.add("userNotOpenMdedalList", list);
        return o;
    }

    synchronized JsonObject works(int userId, String workType, String pageIndex, String pageSize) {
        int page = Math.max(1, num(pageIndex == null ? "" : pageIndex, 1));
        int size = Math.max(1, num(pageSize == null ? "" : pageSize, 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement w : students.get(userId).getAsJsonArray("works")) {
            JsonObject o = w.getAsJsonObject();
            if (str(o, "workType").equals(workType) && !(o.has("deleted") && o.get("deleted").getAsBoolean())) found.add(o);
        }
        found.sort((a, b) -> str(b, "createTimestamp").compareTo(str(a, "createTimestamp")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject item = found.get(i).deepCopy();
            item.remove("deleted");
            item.addProperty("userId", userId);
            item.addProperty("firstScreenshot", baseUrl + str(item, "firstScreenshot").substring(1));
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.add("list", list);
        return o;
    }

    synchronized void deleteWorks(int userId, String workIds) {
        List<JsonObject> hit = new ArrayList<>();
        for (String id : (workIds == null ? "" : workIds).split(",")) {
            JsonObject found = null;
            for (JsonElement w : students.get(userId).getAsJsonArray("works")) {
                JsonObject o = w.getAsJsonObject();
                if (String.valueOf(o.get("workId").getAsInt()).equals(id.trim()) && !(o.has("deleted") && o.get("deleted").getAsBoolean())) found = o;
            }
            if (found == null) throw bad("1011", "作品不存在");
            hit.add(found);
        }
        for (JsonObject o : hit) o.addProperty("deleted", true);
    }

    // ---- events and uploads ---------------------------------------------------------------

    synchronized void recordEvent(String kind, int userId, JsonObject body) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", kind);
        e.addProperty("userId", userId);
        e.addProperty("time", now());
        e.add("body", body);
        events.add(e);
    }

    synchronized List<JsonObject> events() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject e : events) copy.add(e.deepCopy());
        return copy;
    }

    synchronized String upload(Map<String, String> fields, String fileName, byte[] data) {
        if (data == null || data.length == 0) throw bad("1010", "没有上传文件");
        String userId = fields.getOrDefault("userId", "");
        if (!userId.matches("\\d+")) throw bad("1010", "userId参数错误");
        String path = "/subProg/upload/" + fields.getOrDefault("businessType", "files") + "/" + userId + "/"
                + System.currentTimeMillis() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, data);
        uploadFields.put(path, new HashMap<>(fields));
        return path;
    }

    synchronized byte[] uploaded(String path) {
        return uploads.get(path);
    }

    synchronized Map<String, Map<String, String>> uploads() {
        return new HashMap<>(uploadFields);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
