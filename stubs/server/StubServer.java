// Stand-in for the school directory and each school's backend API: a small loopback HTTP server
// (JDK com.sun.net.httpserver) for tests and the README run. It is a stand-in, not the real
// service. All data lives in memory, loaded from seed.json; every AuthService and ParentService
// call of the app, plus the bills and report-download paths it builds, is answered from that data.
// The directory sits at url(); each school's product_url is url() + "<short_name>/".
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the seed JSON once, keys its schools by short_name and rewrites each student's term keys
 * into built Term objects, then serves that data over an HTTP server bound to loopback. handle
 * decodes and trims the path, parses the query and passes everything to the synchronized route,
 * turning any RuntimeException into a 500 JSON error. route answers the directory path itself;
 * otherwise it takes the first path segment as the school and dispatches on the method plus the
 * remaining path. Passwords, OTPs, parent records, payment logs and uploads stay in memory, where
 * the synchronized public accessors let tests read or alter them.
 */
public class StubServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject db;
    private final Map<String, JsonObject> schools = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadNames = new HashMap<>();
    private long otpLifetimeMillis = 5 * 60 * 1000L;
    private HttpServer http;

    private record Res(int code, String type, byte[] body) {}

    public StubServer(String seedPath) throws IOException {
        db = JsonParser.parseString(Files.readString(Paths.get(seedPath == null ? DEFAULT_SEED : seedPath))).getAsJsonObject();
        for (JsonElement e : db.getAsJsonArray("schools")) {
            JsonObject s = e.getAsJsonObject();
            schools.put(s.get("short_name").getAsString(), s);
            for (Map.Entry<String, JsonElement> st : obj(s, "students").entrySet()) {
                JsonObject student = st.getValue().getAsJsonObject(), info = student.getAsJsonObject("classInfo");
                info.add("term", term(s, info.get("term").getAsString()));
                JsonArray terms = new JsonArray();
                for (JsonElement t : student.getAsJsonArray("attendedTerms")) terms.add(term(s, t.getAsString()));
                student.add("attendedTerms", terms);
            }
        }
    }

    public static StubServer start(String seedPath) throws IOException {
        return start(seedPath, 0);
    }

    public static StubServer start(String seedPath, int port) throws IOException {
        StubServer server = new StubServer(seedPath);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? args[0] : DEFAULT_SEED, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state for tests ----

    /** The stored parent (as last sent by parent-details-update), or null. */
    public synchronized JsonObject parent(String parentId) {
        for (JsonObject s : schools.values()) if (obj(s, "parents").has(parentId)) return obj(s, "parents").getAsJsonObject(parentId);
        return null;
    }

    public synchronized byte[] uploadedFile(String userId) {
        return uploads.get(userId);
    }

    public synchronized String uploadedFileName(String userId) {
        return uploadNames.get(userId);
    }

    /** Current password of the user with this user name or id. */
    public synchronized String password(String user) {
        return str(anyUser(user), "password");
    }

    /** The current OTP of the user with this user name or id, or null when none is issued. */
    public synchronized String otp(String user) {
        return str(anyUser(user), "otp");
    }

    /** Makes the user's issued OTP count as expired. */
    public synchronized void expireOtp(String user) {
        JsonObject u = anyUser(user);
        if (u != null && u.has("otpTime")) u.addProperty("otpTime", u.get("otpTime").getAsLong() - otpLifetimeMillis - 1);
    }

    public synchronized void setOtpLifetimeMillis(long millis) {
        otpLifetimeMillis = millis;
    }

    /** Every recorded payment log of every school, initiated ones included (live objects). */
    public synchronized List<JsonObject> payments() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : schools.values()) for (JsonElement p : arr(s, "payments")) list.add(p.getAsJsonObject());
        return list;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            res = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body,
                    ex.getRequestHeaders().getFirst("Content-Type"));
        } catch (RuntimeException e) {
            res = error(500, String.valueOf(e));
        }
        if (res.body.length > 0) ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length > 0 ? res.body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private synchronized Res route(String method, String path, Map<String, String> q, byte[] body, String contentType) {
        if (path.equals("app/api/products/sms/clients")) {
            JsonArray list = new JsonArray();
            for (JsonObject s : schools.values()) {
                JsonObject client = new JsonObject(), entry = new JsonObject();
                for (String k : new String[] {"id", "uid", "name", "short_name"}) client.add(k, s.get(k));
                client.addProperty("url", productUrl(s));
                entry.add("logo_url", s.get("logo_url"));
                entry.addProperty("product_url", productUrl(s));
                entry.add("client", client);
                entry.add("currency", s.get("currency"));
                list.add(entry);
            }
            return json(list);
        }
        int slash = path.indexOf('/');
        JsonObject s = slash < 0 ? null : schools.get(path.substring(0, slash));
        if (s == null) return error(404, "Unknown school");
        String p = path.substring(slash + 1);
        JsonObject in = body.length > 0 && String.valueOf(contentType).startsWith("application/json") ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        JsonObject u, r = new JsonObject();
        switch (method + " " + p) {
            case "POST api/v1/authentication":
                u = user(s, str(in, "username"));
                if (u == null || !str(u, "password").equals(str(in, "password")) || !productUrl(s).equals(q.get("tenant")))
                    return error(401, "Invalid login details");
                r.add("user", userJson(u));
                r.addProperty("token", UUID.randomUUID().toString());
                return json(r);
            case "GET api/v1/oauth/confirm":
                for (JsonElement e : arr(s, "users"))
                    if (e.getAsJsonObject().has("googleCode") && str(e.getAsJsonObject(), "googleCode").equals(q.get("code")))
                        return json(userJson(e.getAsJsonObject()));
                return error(401, "Unknown authorisation code");
            case "GET api/v1/password":
                if ((u = user(s, q.get("user-id"))) == null) return error(401, "Unknown user");
                u.addProperty("otp", String.format("%06d", random.nextInt(1_000_000)));
                u.addProperty("otpTime", System.currentTimeMillis());
                r.add("userId", u.get("userId"));
                r.add("code", u.get("otp"));
                r.add("timestamp", u.get("otpTime"));
                return json(r);
            case "GET api/v1/password/otp-expiry":
                if ((u = user(s, q.get("user-id"))) == null) return error(401, "Unknown user");
                r.addProperty("expired", !otpLive(u));
                return json(r);
            case "PUT api/v1/password":
                if ((u = user(s, q.get("user-id"))) == null) return error(401, "Unknown user");
                Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
                boolean changed = otpLive(u) && str(u, "otp").equals(form.get("code")) && !form.getOrDefault("password", "").isEmpty();
                if (changed) {
                    u.addProperty("password", form.get("password"));
                    u.remove("otp");
                    u.remove("otpTime");
                }
                r.addProperty("changed", changed);
                return json(r);
            case "PUT api/v1/password/change-parent-password":
                if ((u = user(s, str(in, "userId"))) == null) return error(404, "Unknown user");
                if (!str(u, "password").equals(str(in, "oldPassword"))) return error(400, "The current password is wrong");
                u.addProperty("password", str(in, "newPassword"));
                return ok();
            case "GET api/v1/parents/basic-info":
                return obj(s, "parents").has(q.get("id")) ? json(obj(s, "parents").get(q.get("id"))) : error(404, "Unknown parent");
            case "GET api/v1/parents/child-mobile":
                return json(wards(s, q.get("id")));
            case "POST api/v1/parents/parent-details-update":
                if (!obj(s, "parents").has(str(in, "parentId"))) return error(404, "Unknown parent");
                in.remove("ImageUri");
                obj(s, "parents").add(str(in, "parentId"), in);
                return ok();
            case "POST api/v1/parents/upload":
                if (user(s, q.get("user-id")) == null) return error(404, "Unknown user");
                return upload(q.get("user-id"), body, contentType);
            case "POST api/v1/payments/rave":
                return initiatePayment(s, in);
            case "POST api/v1/payments/student-payments":
                List<String> ids = Arrays.asList(q.getOrDefault("student-ids", "").split(","));
                JsonArray found = new JsonArray();
                for (JsonElement e : arr(s, "payments")) if (ids.contains(str(e.getAsJsonObject(), "studentId"))) found.add(e);
                return json(found);
            case "GET api/v1/students/assessments/term":
                String key = q.get("id") + "/" + q.get("session-id") + "/" + q.get("term-id");
                if (!obj(s, "results").has(key)) return error(404, "No result has been published for this term");
                r = obj(s, "results").getAsJsonObject(key).deepCopy();
                JsonObject t = term(s, q.get("session-id") + "/" + q.get("term-id"));
                r.add("term", t.getAsJsonObject("termDefinition").get("description"));
                r.add("session", t.getAsJsonObject("session").get("title"));
                return json(r);
            case "GET api/v1/notifications/users":
                return json(obj(s, "notifications").has(q.get("id")) ? obj(s, "notifications").get(q.get("id")) : new JsonArray());
            case "GET api/v1/alert":
                JsonArray children = new JsonArray();
                for (JsonElement w : wards(s, q.get("parent-id"))) {
                    JsonObject child = new JsonObject();
                    String id = str(w.getAsJsonObject(), "studentId");
                    child.addProperty("studentId", id);
                    child.add("alerts", arr(obj(s, "alerts"), id + "/" + q.get("session-id") + "/" + q.get("term-id")));
                    children.add(child);
                }
                r.add("children", children);
                return json(r);
            case "GET api/v1/term-result/midterm/download":
                return report(s, q, "Mid-term report");
            case "GET api/v1/term-result/eot/download":
                return report(s, q, "End-of-term report");
            default:
        }
        if (method.equals("GET") && p.startsWith("api/v1/bills/")) {
            String key = p.substring(13) + "/" + q.get("session-id") + "/" + q.get("term-id");
            if (!obj(s, "bills").has(key)) return error(404, "No bills for this term");
            r = obj(s, "bills").getAsJsonObject(key).deepCopy();
            for (JsonElement e : r.getAsJsonArray("billItems")) {
                e.getAsJsonObject().addProperty("sessionId", q.get("session-id"));
                e.getAsJsonObject().addProperty("termId", q.get("term-id"));
            }
            return json(r);
        }
        if (method.equals("GET") && p.startsWith("api/v1/payments/rave/")) {
            for (JsonElement e : arr(s, "payments")) if (str(e.getAsJsonObject(), "id").equals(p.substring(21))) return json(e);
            return error(404, "Unknown transaction");
        }
        return error(404, "No such endpoint: " + method + " " + p);
    }

    private Res initiatePayment(JsonObject s, JsonObject in) {
        String studentId = str(in, "studentId");
        double amount = in.has("amount") && !in.get("amount").isJsonNull() ? in.get("amount").getAsDouble() : 0;
        if (!obj(s, "students").has(studentId) || amount <= 0) return error(400, "Unknown student or no amount");
        String txref = "TX-" + System.currentTimeMillis() + "-" + (1000 + random.nextInt(9000));
        JsonObject log = new JsonObject();
        log.addProperty("id", txref);
        log.addProperty("dateCreated", System.currentTimeMillis());
        log.addProperty("studentId", studentId);
        log.add("sessionId", in.get("sessionId"));
        log.add("termId", in.get("termId"));
        log.addProperty("amount", amount);
        log.addProperty("status", "PENDING");
        log.add("currency", s.get("currency"));
        arr(s, "payments").add(log);
        JsonObject r = obj(s, "rave").deepCopy(), parent = new JsonObject();
        for (Map.Entry<String, JsonElement> w : obj(s, "wards").entrySet())
            if (w.getValue().getAsJsonArray().contains(new JsonPrimitive(studentId))) parent = obj(obj(s, "parents"), w.getKey());
        JsonObject student = obj(s, "students").getAsJsonObject(studentId);
        r.addProperty("amount", String.valueOf(amount));
        r.add("customer_firstname", parent.get("firstName"));
        r.add("customer_lastname", parent.get("lastName"));
        r.add("customer_email", in.has("email") ? in.get("email") : parent.get("email"));
        r.addProperty("custom_title", s.get("name").getAsString() + " fees: " + str(student, "firstName") + " " + str(student, "lastName"));
        r.addProperty("txref", txref);
        r.add("currency", s.get("currency"));
        r.addProperty("redirect_url", productUrl(s) + "api/v1/payments/rave/" + txref);
        return json(r);
    }

    private Res upload(String userId, byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return error(400, "Not a multipart body");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            uploads.put(userId, data.getBytes(StandardCharsets.ISO_8859_1));
            uploadNames.put(userId, name.group(1));
            return ok();
        }
        return error(400, "No file part");
    }

    private Res report(JsonObject s, Map<String, String> q, String title) {
        String id = q.get("student-id"), session = q.get("session-id"), termId = q.get("term-id");
        JsonObject result = obj(obj(s, "results"), id + "/" + session + "/" + termId);
        if (!obj(s, "students").has(id) || result.size() == 0) return error(404, "No result for this student and term");
        JsonObject student = obj(s, "students").getAsJsonObject(id);
        List<String> lines = new ArrayList<>(List.of(s.get("name").getAsString(), title,
                "Student: " + str(student, "firstName") + " " + str(student, "lastName") + " (" + id + ")",
                "Class: " + str(student.getAsJsonObject("classInfo"), "shortDescription"),
                "Term: " + str(term(s, session + "/" + termId), "termLabel")));
        for (JsonElement e : arr(result, "subjects")) {
            double total = 0;
            for (JsonElement v : arr(e.getAsJsonObject(), "scores")) total += v.getAsDouble();
            lines.add(str(e.getAsJsonObject(), "title") + ": " + total);
        }
        for (JsonElement c : arr(result, "commentBasedResultPayload"))
            for (JsonElement t : arr(c.getAsJsonObject(), "traitRatings"))
                lines.add(str(t.getAsJsonObject(), "definition") + ": " + str(t.getAsJsonObject(), "rating") + " - " + str(t.getAsJsonObject(), "comments"));
        return new Res(200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF showing the lines in Helvetica, with a correct cross-reference table. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[\\\\()]", "\\\\$0").replaceAll("[^ -~]", "?")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- data helpers ----

    private String productUrl(JsonObject s) {
        return url() + s.get("short_name").getAsString() + "/";
    }

    /** The Term for "sessionId/termId", shaped like the app's Term model. */
    private JsonObject term(JsonObject s, String key) {
        String[] k = key.split("/");
        JsonObject session = db.getAsJsonObject("sessions").getAsJsonObject(k[0]).deepCopy();
        JsonObject def = db.getAsJsonObject("terms").getAsJsonObject(k[1]).deepCopy();
        String current = s.get("currentTerm").getAsString();
        session.addProperty("id", k[0]);
        session.addProperty("sessionId", k[0]);
        session.addProperty("currentSession", current.startsWith(k[0] + "/"));
        def.addProperty("termId", k[1]);
        JsonObject t = new JsonObject();
        t.add("termDefinition", def);
        t.add("session", session);
        t.addProperty("currentTerm", current.equals(key));
        t.addProperty("ac", "");
        t.addProperty("termLabel", str(def, "description") + " " + str(session, "title"));
        return t;
    }

    private JsonArray wards(JsonObject s, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement id : arr(obj(s, "wards"), parentId)) list.add(obj(s, "students").get(id.getAsString()));
        return list;
    }

    private JsonObject user(JsonObject s, String key) {
        for (JsonElement e : arr(s, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "userName").equals(key) || str(u, "userId").equals(key)) return u;
        }
        return null;
    }

    private JsonObject anyUser(String key) {
        for (JsonObject s : schools.values()) if (user(s, key) != null) return user(s, key);
        return null;
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject r = new JsonObject();
        for (String k : new String[] {"userId", "userType", "photoUrl"}) r.add(k, u.get(k));
        return r;
    }

    private boolean otpLive(JsonObject u) {
        return u.has("otpTime") && System.currentTimeMillis() - u.get("otpTime").getAsLong() <= otpLifetimeMillis;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return q;
    }

    // The app sends its query values pre-encoded (encoded = true), so '+' is a literal plus.
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Res json(JsonElement body) {
        return new Res(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Res ok() {
        return new Res(200, null, new byte[0]);
    }

    private static Res error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Res(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
