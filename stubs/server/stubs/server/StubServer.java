/*
 * Stand-in for the app's web server (not the real service): answers the endpoints the app's
 * Retrofit interfaces in core/ call, from the data file stubs/server/data.json. Every answer is
 * the app's envelope {"error", "isSuccess", "msg", "data"}. An endpoint is one method marked
 * with @Endpoint("METHOD /path").
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** Marks a handler method: value is "METHOD /path", e.g. "GET /sys/ts". */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Endpoint {
        String value();
    }

    /** One request: its parameters (query string and urlencoded body), session token and host. */
    static class Req {
        String method;
        String path;
        Map<String, String> params = new HashMap<String, String>();
        String sid;
        String host;
        /** Set by an endpoint that opens a session: sent back as the "sid" cookie. */
        String newSid;

        String param(String name) {
            return params.get(name);
        }
    }

    static final String LOGIN_FIRST = "请先登录";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Method> endpoints = new HashMap<String, Method>();
    private final HttpServer server;
    private final JsonObject data;
    /** Session token (cookie "sid") → account record; login puts entries here. */
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();
    /** Keys handed out by /sys/auth → their secrets. */
    final Map<String, String> authKeys = new ConcurrentHashMap<String, String>();
    /** Registered phone → account record (the User fields the app reads). */
    final Map<String, JsonObject> accounts = new ConcurrentHashMap<String, JsonObject>();
    final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    /** Phone → the last SMS code /sys/sendSum made for it (printed instead of sent). */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();

    private StubServer(int port, File dataFile) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try {
            data = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        if (data.has("accounts")) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject account = newAccount(seed.get("phone").getAsString());
                for (Map.Entry<String, JsonElement> field : seed.entrySet()) {
                    if (!field.getKey().equals("password")) {
                        account.add(field.getKey(), field.getValue());
                    }
                }
                passwords.put(account.get("phone").getAsString(), seed.get("password").getAsString());
            }
        }
        for (Method m : StubServer.class.getDeclaredMethods()) {
            Endpoint e = m.getAnnotation(Endpoint.class);
            if (e != null) {
                endpoints.put(e.value(), m);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static StubServer start(int port, File dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer s = start(port, dataFile);
        System.out.println("Stand-in server at http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---------------------------------------------------------------- endpoints

    @Endpoint("GET /sys/ts")
    JsonObject sysTs(Req r) {
        long ts;
        try {
            ts = Long.parseLong(r.param("ts").trim());
        } catch (RuntimeException e) {
            return fail("参数ts无效");
        }
        JsonObject d = new JsonObject();
        d.addProperty("diff", String.valueOf(System.currentTimeMillis() / 1000 - ts));
        return ok(d);
    }

    @Endpoint("POST /sys/auth")
    JsonObject sysAuth(Req r) {
        String key = hex(16);
        String secret = hex(32);
        authKeys.put(key, secret);
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("secret", secret);
        return ok(d);
    }

    @Endpoint("GET /sys/apkversion")
    JsonObject apkVersion(Req r) {
        return ok(withUrls(data.getAsJsonObject("version"), r));
    }

    @Endpoint("POST /wifires/wifiguojiagroup")
    JsonObject allCountries(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("countries")) {
            list.add(withUrls(c.getAsJsonObject(), r));
        }
        return ok(list);
    }

    @Endpoint("POST /sys/sendSum")
    JsonObject sendSum(Req r) {
        String phone = r.param("phone");
        boolean registered = phone != null && accounts.containsKey(phone);
        if ("register".equals(r.param("actionType")) && registered) {
            return failCode("103", "该手机号已注册");
        }
        if ("find".equals(r.param("actionType")) && !registered) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    @Endpoint("POST /sys/checkSum")
    JsonObject checkSum(Req r) {
        return codeMatches(r) ? ok(null) : fail("验证码错误");
    }

    @Endpoint("GET /checkReg")
    JsonObject checkReg(Req r) {
        JsonObject o = ok(null);
        o.addProperty("isReg", accounts.containsKey(String.valueOf(r.param("phone"))));
        return o;
    }

    @Endpoint("POST /customers/register")
    JsonObject register(Req r) {
        String phone = r.param("phone");
        if (!codeMatches(r)) {
            return fail("验证码错误");
        }
        if (accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        JsonObject account = newAccount(phone);
        passwords.put(phone, r.param("password"));
        codes.remove(phone);
        return openSession(r, account);
    }

    @Endpoint("POST /customers/login")
    JsonObject login(Req r) {
        String phone = String.valueOf(r.param("phone"));
        if (!accounts.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        if (!passwords.get(phone).equals(r.param("password"))) {
            return fail("密码错误");
        }
        return openSession(r, accounts.get(phone));
    }

    @Endpoint("POST /customers/resetPwd")
    JsonObject resetPwd(Req r) {
        String phone = r.param("phone");
        if (!codeMatches(r) || !accounts.containsKey(phone)) {
            return fail("验证码错误");
        }
        passwords.put(phone, r.param("newPassword"));
        codes.remove(phone);
        return openSession(r, accounts.get(phone));
    }

    @Endpoint("POST /customers/updatePwd")
    JsonObject updatePwd(Req r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        String phone = account.get("phone").getAsString();
        if (!phone.equals(r.param("phone")) || !passwords.get(phone).equals(r.param("password"))) {
            return fail("原密码错误");
        }
        passwords.put(phone, r.param("newPassword"));
        return ok(account);
    }

    /** Sets the fields the request carries; the nickname is the customer name. */
    @Endpoint("POST /customers/updateProfile")
    JsonObject updateProfile(Req r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        if (r.param("customerName") != null) {
            account.addProperty("customerName", r.param("customerName"));
            account.addProperty("nickname", r.param("customerName"));
        }
        for (String field : new String[]{"gender", "email"}) {
            if (r.param(field) != null) {
                account.addProperty(field, r.param(field));
            }
        }
        return ok(account);
    }

    @Endpoint("GET /profile")
    JsonObject profileByPhone(Req r) {
        JsonObject account = account(r);
        if (account == null || !account.get("phone").getAsString().equals(r.param("phone"))) {
            return fail(LOGIN_FIRST);
        }
        return ok(account);
    }

    @Endpoint("GET /customers/logout")
    JsonObject logout(Req r) {
        if (account(r) == null) {
            return fail(LOGIN_FIRST);
        }
        sessions.remove(r.sid);
        return ok(null);
    }

    @Endpoint("GET /customers/profile")
    JsonObject profile(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(account);
    }

    @Endpoint("POST /wifires/getClientNumData")
    JsonObject clientNumData(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(account.get("clientInfo"));
    }

    @Endpoint("GET /customers/deviceorders")
    JsonObject deviceOrders(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(listOf(account, "deviceOrders"));
    }

    @Endpoint("GET /customers/floworders")
    JsonObject flowOrders(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(listOf(account, "flowOrders"));
    }

    // ---------------------------------------------------------------- device: speed test

    /** The file the app's speed test downloads (its speed_test_url): made on request, 1 MB. */
    static final String SPEED_TEST_FILE = "/speedtest/test.bin";
    static final int SPEED_TEST_BYTES = 1 << 20;

    // ---------------------------------------------------------------- helpers

    /** A new customer's record (no devices, balance 0), kept under its phone. */
    private JsonObject newAccount(String phone) {
        JsonObject account = new JsonObject();
        account.addProperty("customerID", String.valueOf(accounts.size() + 1));
        account.addProperty("phone", phone);
        account.addProperty("username", phone);
        account.addProperty("money", "0");
        for (String field : new String[]{"customerName", "nickname", "email", "gender"}) {
            account.addProperty(field, "");
        }
        JsonObject client = new JsonObject();
        client.addProperty("clientNumber", "8" + phone);
        client.addProperty("clientPwd", hex(4));
        account.add("clientInfo", client);
        accounts.put(phone, account);
        return account;
    }

    /** The account of the request's session, or null when it carries no known "sid" cookie. */
    JsonObject account(Req r) {
        return r.sid == null ? null : sessions.get(r.sid);
    }

    private boolean codeMatches(Req r) {
        String code = codes.get(String.valueOf(r.param("phone")));
        return code != null && code.equals(r.param("code"));
    }

    private JsonObject openSession(Req r, JsonObject account) {
        r.newSid = hex(16);
        sessions.put(r.newSid, account);
        return ok(account);
    }

    static JsonObject failCode(String error, String msg) {
        JsonObject o = fail(msg);
        o.addProperty("error", error);
        return o;
    }

    static JsonObject ok(JsonElement d) {
        return envelope(true, "ok", d);
    }

    static JsonObject fail(String msg) {
        return envelope(false, msg, null);
    }

    static JsonObject envelope(boolean success, String msg, JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("error", JsonNull.INSTANCE);
        o.addProperty("isSuccess", success);
        o.addProperty("msg", msg);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    private static JsonArray listOf(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    /** A copy of the record in which each text starting with "/" becomes a URL on this server. */
    private JsonObject withUrls(JsonObject record, Req r) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                    && v.getAsString().startsWith("/")) {
                v = new JsonPrimitive("http://" + r.host + v.getAsString());
            }
            copy.add(e.getKey(), v);
        }
        return copy;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /**
     * A GET of a file under stubs/server/files (relative to the working directory, like the default
     * data file), such as the download link /app/app.apk, sends that file; SPEED_TEST_FILE sends
     * its made bytes.
     */
    private boolean serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File file = new File("stubs/server/files", path);
        if (!"GET".equals(ex.getRequestMethod()) || !(file.isFile() || path.equals(SPEED_TEST_FILE))) {
            return false;
        }
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[SPEED_TEST_BYTES];
        System.out.println("GET " + path + " -> 200 file");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        return true;
    }

    private void serve(HttpExchange ex) throws IOException {
        if (serveFile(ex)) {
            return;
        }
        int status = 200;
        JsonObject answer;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) {
                r.host = "127.0.0.1:" + getPort();
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), r.params);
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String part : header.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals("sid")) {
                            r.sid = kv[1];
                        }
                    }
                }
            }
            Method m = endpoints.get(r.method + " " + r.path);
            if (m == null) {
                status = 404;
                answer = fail("unknown endpoint");
            } else {
                answer = (JsonObject) m.invoke(this, r);
            }
        } catch (InvocationTargetException e) {
            status = 500;
            answer = fail(String.valueOf(e.getCause()));
        } catch (Exception e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        System.out.println(r.method + " " + r.path + " " + r.params + " -> " + status + " "
                + (answer.get("isSuccess").getAsBoolean() ? "ok" : "fail: " + answer.get("msg").getAsString()));
        byte[] body = gson.toJson(answer).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (r.newSid != null) {
            ex.getResponseHeaders().set("Set-Cookie", "sid=" + r.newSid + "; Path=/");
        }
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"),
                    kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
