// Stand-in back-end of the doctor app for runs and tests: the data (loaded from data.json) and the rules of every endpoint.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** All data and rules. Every public method is one endpoint and returns the {code, msg, obj} answer. */
final class Store {

    /** The answer of an endpoint: code 0 success, 1 not logged in, 99 failure. */
    record Result(int code, String msg, Object obj) {
        static Result ok(String msg, Object obj) {
            return new Result(0, msg, obj);
        }

        static Result fail(String msg) {
            return new Result(99, msg, null);
        }

        static Result notLoggedIn() {
            return new Result(1, "not logged in", null);
        }
    }

    // ---- the shape of data.json (computed fields are filled in by load()) ----

    static final class Data {
        String clinicPhone;
        Doctor doctor;
        List<Patient> patients = new ArrayList<>();
        List<Consultation> consultations = new ArrayList<>();
        List<Order> bookings = new ArrayList<>();
        List<Order> incomeOrders = new ArrayList<>();
        List<FreeDate> freeDates = new ArrayList<>();
    }

    static final class Doctor {
        String userId, userType, userPhoneNumber, userName, userSex, userBirth, departId, url, wxUrl;
        String doc_title, doc_hospital, doc_feats, doc_introduction, doc_star;
        String yunAccount, yunPassword, createDate;
    }

    static final class Patient {
        String userId, userName, userSex, userBirth, userPhoneNumber, userYunAccount, userUrl;
    }

    static final class Consultation {
        String consultId, doctorId, userId, consultType, consultStatus, consultTitle;
        int day;                 // days from today (negative = past)
        String at = "00:00";     // local time of day
        List<String> images = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        // computed
        String consultDate;
        List<ConsultFile> files = new ArrayList<>();
    }

    static final class ConsultFile {
        String consultFileId, fileUrl, createTime;
    }

    static final class Reply {
        String replyId, doctorDirect, doctorSuggest;
        int day;
        String at = "00:00";
        String createTime;       // computed
    }

    /** A booking (subscription) or an income order. */
    static final class Order {
        String subsId, subsBatchId, userId, doctorId, subsElementId, subsElementTitle, subsType, subsStatus;
        String subsOriginalPrice, subsPresentPrice, subsBenefitType, subsBenefitSum, subsFinalPrice;
        String subsPaymentType, subsPaymentStatus, subsHomeAddr, subsPersonName, subsPersionPhone;
        String subsPersionBirth, subsNeedAdvice, judgeStatus = "0";
        int createdDay, orderDay;
        String createdAt = "00:00", orderAt = "00:00";
        // computed
        String createTime, subsOrderTime, subsEffectTime, subsExpireTime, updateTime = "";
    }

    static final class FreeDate {
        int day;                 // days from today
        String serviceId = "", remark = "";
        // computed
        String userId, freeTime, createTime, updateTime;
    }

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    private String hostUrl = "";

    private Data data;
    private final Map<String, String> latestCodes = new HashMap<>(); // phone -> latest SMS code
    /**
     * Tokens live only in this map, so a restart or reset() logs the doctor out; none expires on
     * its own.
     */
    private final Map<String, String> tokens = new HashMap<>();      // token -> doctor userId
    private final Map<String, byte[]> uploads = new HashMap<>();     // relative path under /files/ -> bytes
    /**
     * Ids come from one counter that restarts at 90001 on every load, so file and reply ids are
     * not stable across reloads.
     */
    private int nextId;

    Store(Path dataFile) {
        this.dataFile = dataFile;
        load();
    }

    /** (Re)reads the data file and forgets tokens, codes and uploads. */
    synchronized void load() {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dataFile, e);
        }
        nextId = 90001;
        for (Consultation c : data.consultations) {
            // Seeded dates are day offsets from today, so the data always looks recent. For
            // example, day -1 with at "09:30" becomes yesterday at 09:30 in the JVM's time zone,
            // given as epoch milliseconds.
            c.consultDate = time(c.day, c.at);
            for (String image : c.images) {
                ConsultFile f = new ConsultFile();
                f.consultFileId = newId();
                f.fileUrl = image;
                f.createTime = c.consultDate;
                c.files.add(f);
            }
            for (Reply r : c.replies) {
                r.replyId = newId();
                r.createTime = time(r.day, r.at);
            }
        }
        List<Order> orders = new ArrayList<>(data.bookings);
        orders.addAll(data.incomeOrders);
        for (Order o : orders) {
            o.createTime = time(o.createdDay, o.createdAt);
            o.subsOrderTime = time(o.orderDay, o.orderAt);
            o.subsEffectTime = o.createTime;
            // Expiry is not read from the data file; it is set 30 days after createTime, which is
            // 30 × 86,400,000 = 2,592,000,000 ms later.
            o.subsExpireTime = String.valueOf(Long.parseLong(o.createTime) + 30 * DAY_MS);
        }
        String now = String.valueOf(System.currentTimeMillis());
        for (FreeDate f : data.freeDates) {
            f.userId = data.doctor.userId;
            f.freeTime = time(f.day, "00:00");
            f.createTime = now;
            f.updateTime = now;
        }
        latestCodes.clear();
        tokens.clear();
        uploads.clear();
    }

    synchronized void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    synchronized String latestCode(String phone) {
        return latestCodes.get(phone);
    }

    synchronized byte[] upload(String relativePath) {
        return uploads.get(relativePath);
    }

    // ---- endpoints without a token ----

    synchronized Result sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        latestCodes.put(phone, code);
        // No SMS is sent. The code is only printed and remembered, and each new code for a phone
        // replaces the one before.
        System.out.println("SMS to " + phone + ": " + code);
        return Result.ok("code sent", null);
    }

    synchronized Result login(String phone, String code, String userType) {
        // The data file holds a single doctor, so only that phone number with userType "2" can log
        // in; patients cannot.
        Doctor d = data.doctor;
        if (!"2".equals(userType) || !d.userPhoneNumber.equals(phone)) {
            return Result.fail("no doctor with phone number " + phone);
        }
        String latest = latestCodes.get(phone);
        if (latest == null || !latest.equals(code)) {
            return Result.fail("wrong verification code");
        }
        String token = newToken();
        tokens.put(token, d.userId);
        Map<String, Object> user = doctorUser(d, token);
        user.put("createDate", d.createDate);
        return Result.ok("login ok", user);
    }

    /** The doctor's user fields, as login and the profile give them. */
    private Map<String, Object> doctorUser(Doctor d, String token) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("tokenKey", token);
        user.put("userId", d.userId);
        user.put("userType", d.userType);
        user.put("userPhoneNumber", d.userPhoneNumber);
        user.put("userName", d.userName);
        user.put("userSex", d.userSex);
        user.put("userBirth", d.userBirth);
        user.put("hostUrl", hostUrl);
        user.put("url", d.url);
        user.put("departId", d.departId);
        user.put("yunAccount", d.yunAccount);
        user.put("yunPassword", d.yunPassword);
        return user;
    }

    synchronized Result auth(String token) {
        return tokens.containsKey(token) ? Result.ok("logged in", null) : Result.fail("login expired");
    }

    synchronized Result logout(String userId) {
        // This needs no token. Every token of that user id is dropped, including those of other
        // sessions.
        tokens.values().removeIf(userId::equals);
        return Result.ok("logged out", null);
    }

    synchronized Result clinicPhone() {
        return Result.ok("ok", data.clinicPhone);
    }

    // ---- consultations ----

    synchronized Result consultations(String token, String doctorId, String consultType, String pageNo, String pageSize) {
        Result denied = denied(token, doctorId);
        if (denied != null) return denied;
        if (!"0".equals(consultType) && !"1".equals(consultType)) {
            return Result.fail("consultType must be 0 (text) or 1 (phone)");
        }
        int no = number(pageNo, 1), size = number(pageSize, 10);
        if (no < 1 || size < 1) return badPaging();
        List<Consultation> list = new ArrayList<>();
        for (Consultation c : data.consultations) {
            if (c.doctorId.equals(doctorId) && c.consultType.equals(consultType)) list.add(c);
        }
        list.sort(Comparator.comparing((Consultation c) -> Long.parseLong(c.consultDate)).reversed());
        return Result.ok("ok", page(list, no, size, this::consultationJson));
    }

    synchronized Result addReply(String token, String consultId, String doctorId, String direct, String suggest) {
        Result denied = denied(token, doctorId);
        if (denied != null) return denied;
        Consultation c = null;
        for (Consultation each : data.consultations) {
            if (each.consultId.equals(consultId)) c = each;
        }
        if (c == null) return Result.fail("no consultation " + consultId);
        if (!c.doctorId.equals(doctorId)) return Result.fail("consultation " + consultId + " is not for doctor " + doctorId);
        if (isBlank(direct) && isBlank(suggest)) return Result.fail("the reply is empty");
        Reply r = new Reply();
        r.replyId = newId();
        r.doctorDirect = direct == null ? "" : direct;
        r.doctorSuggest = suggest == null ? "" : suggest;
        r.createTime = String.valueOf(System.currentTimeMillis());
        c.replies.add(r);
        // A new reply marks the consultation as status "1" at once; nothing here sets it back.
        c.consultStatus = "1";
        return Result.ok("reply saved", replyJson(c, r));
    }

    // ---- bookings and income ----

    synchronized Result bookings(String token, String doctorId, String pageNo, String pageSize) {
        Result denied = denied(token, doctorId);
        if (denied != null) return denied;
        int no = number(pageNo, 1), size = number(pageSize, 10);
        if (no < 1 || size < 1) return badPaging();
        return Result.ok("ok", page(ordersOf(data.bookings, doctorId), no, size, this::bookingJson));
    }

    synchronized Result acceptBooking(String token, String userId, String subsBatchId, String status, String updateTime) {
        Result denied = denied(token, userId);
        if (denied != null) return denied;
        Order o = booking(userId, subsBatchId);
        if (o == null) return Result.fail("no booking " + subsBatchId + " for doctor " + userId);
        if (!"20".equals(status) && !"21".equals(status)) {
            return Result.fail("status must be 20 (accept) or 21 (refuse)");
        }
        if (!"0".equals(o.subsStatus)) {
            return Result.fail("booking " + subsBatchId + " is not new (its status is " + o.subsStatus + ")");
        }
        o.subsStatus = status;
        o.updateTime = updateTime == null ? "" : updateTime;
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("status", status);
        obj.put("updateTime", o.updateTime);
        return Result.ok("20".equals(status) ? "booking accepted" : "booking refused", obj);
    }

    synchronized Result finishBooking(String token, String userId, String subsBatchId, String status) {
        Result denied = denied(token, userId);
        if (denied != null) return denied;
        Order o = booking(userId, subsBatchId);
        if (o == null) return Result.fail("no booking " + subsBatchId + " for doctor " + userId);
        if (!"3".equals(status)) return Result.fail("status must be 3 (done)");
        if (!"20".equals(o.subsStatus)) {
            return Result.fail("only an accepted booking (status 20) can be done; booking "
                    + subsBatchId + " has status " + o.subsStatus);
        }
        o.subsStatus = status;
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("status", status);
        return Result.ok("booking done", obj);
    }

    synchronized Result balance(String token, String userId, String pageNo, String pageSize) {
        Result denied = denied(token, userId);
        if (denied != null) return denied;
        int no = number(pageNo, 1), size = number(pageSize, 10);
        if (no < 1 || size < 1) return badPaging();
        List<Order> orders = ordersOf(data.incomeOrders, userId);
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : orders) sum = sum.add(new BigDecimal(o.subsFinalPrice));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("sumBalance", sum.stripTrailingZeros().toPlainString());
        obj.put("orders", page(orders, no, size, this::incomeJson));
        return Result.ok("ok", obj);
    }

    // ---- the doctor's own profile and free dates ----

    synchronized Result showDoctor(String token, String userId) {
        if (!tokens.containsKey(token)) return Result.notLoggedIn();
        Doctor d = data.doctor;
        if (!d.userId.equals(userId)) return Result.fail("no doctor with userId " + userId);
        Result denied = denied(token, userId);
        if (denied != null) return denied;
        Map<String, Object> obj = doctorUser(d, token);
        obj.put("wxUrl", d.wxUrl);
        obj.put("doc_hospital", d.doc_hospital);
        obj.put("doc_feats", d.doc_feats);
        obj.put("doc_introduction", d.doc_introduction);
        obj.put("doc_star", d.doc_star);
        obj.put("doc_title", d.doc_title);
        return Result.ok("ok", obj);
    }

    synchronized Result setAvatar(String token, String userId, String filename, byte[] bytes) {
        Result denied = denied(token, userId);
        if (denied != null) return denied;
        if (bytes == null) return Result.fail("no file part named \"file\"");
        if (bytes.length == 0) return Result.fail("the uploaded file is empty");
        String path = "upload/avatar_" + userId + "_" + newId() + extension(filename);
        uploads.put(path, bytes);
        // The avatar path is kept relative and its bytes only in memory, so a reset restores the
        // seeded url and drops the file.
        data.doctor.url = path;
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("url", path);
        return Result.ok("avatar saved", obj);
    }

    synchronized Result freeDates(String token, String userId) {
        Result denied = denied(token, userId);
        if (denied != null) return denied;
        List<FreeDate> list = new ArrayList<>();
        for (FreeDate f : data.freeDates) {
            if (f.userId.equals(userId)) list.add(f);
        }
        list.sort(Comparator.comparing((FreeDate f) -> Long.parseLong(f.freeTime)));
        List<Object> obj = new ArrayList<>();
        for (FreeDate f : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", f.userId);
            m.put("serviceId", f.serviceId);
            m.put("freeTime", f.freeTime);
            m.put("createTime", f.createTime);
            m.put("updateTime", f.updateTime);
            m.put("remark", f.remark);
            obj.add(m);
        }
        return Result.ok("ok", obj);
    }

    /** params: a JSON array of {"userId": 1001, "freeTime": "<epoch ms>", "serviceId": "..."}. */
    synchronized Result saveFreeDates(String token, String params) {
        String doctorId = tokens.get(token);
        if (doctorId == null) return Result.notLoggedIn();
        JsonArray array;
        try {
            JsonElement parsed = JsonParser.parseString(params == null ? "" : params);
            if (!parsed.isJsonArray()) return Result.fail("params must be a JSON array of free dates");
            array = parsed.getAsJsonArray();
        } catch (JsonParseException e) {
            return Result.fail("params is not valid JSON: " + e.getMessage());
        }
        String now = String.valueOf(System.currentTimeMillis());
        List<FreeDate> given = new ArrayList<>();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) return Result.fail("each free date must be a JSON object");
            JsonObject item = element.getAsJsonObject();
            String userId = text(item, "userId");
            if (!doctorId.equals(userId)) {
                return Result.fail("a free date is for doctor " + userId + ", not for the logged-in doctor " + doctorId);
            }
            FreeDate f = new FreeDate();
            f.userId = doctorId;
            try {
                f.freeTime = String.valueOf(Long.parseLong(text(item, "freeTime")));
            } catch (NumberFormatException e) {
                return Result.fail("freeTime must be epoch milliseconds, not " + text(item, "freeTime"));
            }
            f.serviceId = text(item, "serviceId");
            f.createTime = now;
            f.updateTime = now;
            given.add(f);
        }
        // The doctor's whole list of free dates is replaced only after every item has passed the
        // checks above, so a bad item leaves the stored dates unchanged.
        data.freeDates.removeIf(f -> f.userId.equals(doctorId));
        data.freeDates.addAll(given);
        return Result.ok(given.size() + " free dates saved", null);
    }

    // ---- JSON shapes of list items ----

    private Map<String, Object> consultationJson(Consultation c) {
        Patient p = patient(c.userId);
        Doctor d = data.doctor;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("consultId", c.consultId);
        m.put("userId", c.userId);
        m.put("userName", p.userName);
        m.put("doctorId", c.doctorId);
        m.put("doctorName", d.userName);
        m.put("consultDate", c.consultDate);
        m.put("departId", d.departId);
        m.put("consultType", c.consultType);
        m.put("consultStatus", c.consultStatus);
        m.put("consultTitle", c.consultTitle);
        m.put("consultPicUrl", c.files.isEmpty() ? "" : c.files.get(0).fileUrl);
        m.put("yunAccount", d.yunAccount);
        m.put("yunPassword", d.yunPassword);
        m.put("userPhoneNumber", p.userPhoneNumber);
        m.put("doctorPhoneNumber", d.userPhoneNumber);
        m.put("userYunAccount", p.userYunAccount);
        m.put("userUrl", p.userUrl);
        m.put("userBirth", p.userBirth);
        m.put("userSex", p.userSex);
        List<Object> files = new ArrayList<>();
        for (ConsultFile f : c.files) {
            Map<String, Object> fm = new LinkedHashMap<>();
            fm.put("consultFileId", f.consultFileId);
            fm.put("fileUrl", f.fileUrl);
            fm.put("createTime", f.createTime);
            fm.put("gdConsultation", c.consultId);
            files.add(fm);
        }
        m.put("consultationFiles", files);
        List<Object> replies = new ArrayList<>();
        for (Reply r : c.replies) replies.add(replyJson(c, r));
        m.put("consultationReplys", replies);
        return m;
    }

    private Map<String, Object> replyJson(Consultation c, Reply r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("replyId", r.replyId);
        m.put("consultId", c.consultId);
        m.put("doctorId", c.doctorId);
        m.put("doctorDirect", r.doctorDirect);
        m.put("doctorSuggest", r.doctorSuggest);
        m.put("createTime", r.createTime);
        return m;
    }

    private Map<String, Object> bookingJson(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userUrl", patient(o.userId).userUrl);
        m.put("userId", o.userId);
        m.put("subsId", o.subsId);
        m.put("subsBatchId", o.subsBatchId);
        m.put("doctorId", o.doctorId);
        m.put("subsElementId", o.subsElementId);
        m.put("subsElementTitle", o.subsElementTitle);
        m.put("subsType", o.subsType);
        m.put("subsStatus", o.subsStatus);
        m.put("subsOriginalPrice", o.subsOriginalPrice);
        m.put("subsPresentPrice", o.subsPresentPrice);
        m.put("subsBenefitType", o.subsBenefitType);
        m.put("subsBenefitSum", o.subsBenefitSum);
        m.put("subsFinalPrice", o.subsFinalPrice);
        m.put("subsPaymentType", o.subsPaymentType);
        m.put("subsEffectTime", o.subsEffectTime);
        m.put("subsExpireTime", o.subsExpireTime);
        m.put("subsPaymentStatus", o.subsPaymentStatus);
        m.put("createTime", o.createTime);
        m.put("subsOrderTime", o.subsOrderTime);
        m.put("subsHomeAddr", o.subsHomeAddr);
        m.put("subsPersonName", o.subsPersonName);
        m.put("subsPersionPhone", o.subsPersionPhone);
        m.put("subsPersionBirth", o.subsPersionBirth);
        m.put("subsNeedAdvice", o.subsNeedAdvice);
        m.put("updateTime", o.updateTime);
        return m;
    }

    private Map<String, Object> incomeJson(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subsOrderTime", o.subsOrderTime);
        m.put("subsFinalPrice", o.subsFinalPrice);
        m.put("subsElementTitle", o.subsElementTitle);
        m.put("subsBenefitSum", o.subsBenefitSum);
        m.put("subsBatchId", o.subsBatchId);
        m.put("doctorId", o.doctorId);
        m.put("subsPersionPhone", o.subsPersionPhone);
        m.put("subsNeedAdvice", o.subsNeedAdvice);
        m.put("createTime", o.createTime);
        m.put("subsPersionBirth", o.subsPersionBirth);
        m.put("subsPaymentStatus", o.subsPaymentStatus);
        m.put("subsEffectTime", o.subsEffectTime);
        m.put("subsPaymentType", o.subsPaymentType);
        m.put("subsStatus", o.subsStatus);
        m.put("subsPersonName", o.subsPersonName);
        m.put("subsHomeAddr", o.subsHomeAddr);
        m.put("judgeStatus", o.judgeStatus);
        m.put("subsBenefitType", o.subsBenefitType);
        m.put("subsExpireTime", o.subsExpireTime);
        m.put("userId", o.userId);
        m.put("userSubscribeExts", new ArrayList<>());
        return m;
    }

    // ---- helpers ----

    /** Null when the token is in force and belongs to the named doctor; otherwise the answer to give. */
    private Result denied(String token, String namedDoctorId) {
        String doctorId = tokens.get(token);
        if (doctorId == null) return Result.notLoggedIn();
        if (isBlank(namedDoctorId)) return Result.fail("the doctor id (doctorId/userId) is missing");
        if (!doctorId.equals(namedDoctorId)) {
            return Result.fail("the request is for doctor " + namedDoctorId + ", not for the logged-in doctor " + doctorId);
        }
        return null;
    }

    private static <T> Map<String, Object> page(List<T> items, int pageNo, int pageSize, Function<T, Object> toJson) {
        List<Object> list = new ArrayList<>();
        long from = (long) (pageNo - 1) * pageSize;
        for (long i = from; i < items.size() && i < from + pageSize; i++) {
            list.add(toJson.apply(items.get((int) i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("hasNextPage", from + pageSize < items.size());
        return m;
    }

    private static Result badPaging() {
        return Result.fail("pageNo and pageSize must be whole numbers from 1");
    }

    /** The number in text, the fallback when text is missing, or -1 when it is not a number. */
    private static int number(String text, int fallback) {
        if (isBlank(text)) return fallback;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The doctor's orders from the given list, newest createTime first. */
    private static List<Order> ordersOf(List<Order> orders, String doctorId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.doctorId.equals(doctorId)) list.add(o);
        }
        list.sort(Comparator.comparing((Order o) -> Long.parseLong(o.createTime)).reversed());
        return list;
    }

    private Order booking(String doctorId, String subsBatchId) {
        for (Order o : data.bookings) {
            if (o.doctorId.equals(doctorId) && o.subsBatchId.equals(subsBatchId)) return o;
        }
        return null;
    }

    private Patient patient(String userId) {
        for (Patient p : data.patients) {
            if (p.userId.equals(userId)) return p;
        }
        Patient unknown = new Patient();
        unknown.userId = userId;
        unknown.userName = unknown.userSex = unknown.userBirth = unknown.userPhoneNumber = "";
        unknown.userYunAccount = unknown.userUrl = "";
        return unknown;
    }

    /** Epoch ms (as a string) of local time "HH:mm" on the day that is `day` days from today. */
    private static String time(int day, String hourMinute) {
        long ms = LocalDate.now().plusDays(day).atTime(LocalTime.parse(hourMinute))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return String.valueOf(ms);
    }

    private static String text(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String extension(String filename) {
        if (filename == null) return "";
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,5}") ? "." + ext : "";
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }
}
