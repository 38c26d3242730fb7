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
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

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
        // The code is only printed to the console and kept in codes; no SMS is sent.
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

    /** The client number of the customer with the posted phone, who must be the session's. */
    @Endpoint("POST /wifires/getClientNumData")
    JsonObject clientNumData(Req r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        return account.get("phone").getAsString().equals(r.param("customerPhone"))
                ? ok(account.get("clientInfo")) : fail("客户不存在");
    }

    @Endpoint("GET /customers/deviceorders")
    JsonObject deviceOrders(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(listOf(account, "deviceOrders"));
    }

    @Endpoint("GET /customers/floworders")
    JsonObject flowOrders(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(ordersOfTab(account, r.param("page"), r.param("type")));
    }

    // ---------------------------------------------------------------- traffic mall

    /** Orders booked so far; the next order id is 100000 plus the count. */
    private final AtomicInteger orderCount = new AtomicInteger();

    @Endpoint("POST /wifires/hotCountry")
    JsonObject hotCountries(Req r) {
        return countriesWhere(r, "hot", "true");
    }

    /** The countries whose name holds the posted text. */
    @Endpoint("POST /wifires/searchCountry")
    JsonObject searchCountries(Req r) {
        return countriesWhere(r, "countryName", r.param("countryName"));
    }

    @Endpoint("POST /wifires/wifiguojia")
    JsonObject continentCountries(Req r) {
        return countriesWhere(r, "continent", r.param("continent"));
    }

    @Endpoint("POST /wifires/getMyDevice")
    JsonObject myDevices(Req r) {
        JsonObject account = ownAccount(r, "customerID");
        return account == null ? fail(LOGIN_FIRST) : ok(listOf(account, "deviceOrders"));
    }

    /**
     * Books data for one or several countries (flowPlanID "1" or "1,2") on one of the customer's
     * devices: an unpaid order, kept in the customer's "flowOrders". Several countries cost the
     * dearest one's price per day.
     */
    @Endpoint("POST /wifires/addOrdersForAppOne")
    JsonObject addOrder(Req r) {
        JsonObject account = ownAccount(r, "customerID");
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        StringBuilder names = new StringBuilder();
        StringBuilder codes = new StringBuilder();
        int price = 0;
        for (String id : String.valueOf(r.param("flowPlanID")).split(",")) {
            JsonObject country = null;
            for (JsonElement e : data.getAsJsonArray("countries")) {
                if (e.getAsJsonObject().get("countryID").getAsString().equals(id)) {
                    country = e.getAsJsonObject();
                }
            }
            if (country == null) {
                return fail("请选择国家");
            }
            String name = country.get("countryName").getAsString();
            names.append(names.length() == 0 ? "" : ",").append(name);
            codes.append(codes.length() == 0 ? "" : "|").append(name).append(",").append(country.get("code").getAsString());
            price = Math.max(price, country.get("flowPrice").getAsInt());
        }
        int days;
        try {
            days = Integer.parseInt(r.param("flowDays"));
        } catch (RuntimeException e) {
            days = 0;
        }
        if (days < 1 || days > 30) {
            return fail("天数有误");
        }
        Date start = time(String.valueOf(r.param("panlUserDate")));
        if (start == null) {
            return fail("请选择预约时间");
        }
        boolean ownDevice = false;
        for (JsonElement device : listOf(account, "deviceOrders")) {
            ownDevice |= device.getAsJsonObject().get("SN").getAsString().equals(r.param("SN"));
        }
        if (!ownDevice) {
            return fail("请检查SN号码");
        }
        return ok(addFlowOrder(account, r.param("flowPlanID"), names.toString(), codes.toString(), days, start,
                r.param("SN"), String.valueOf(price * days)));
    }

    /** A new unpaid order of the customer, kept in the customer's "flowOrders". */
    private JsonObject addFlowOrder(JsonObject account, String planIDs, String names, String codes, int days,
                                    Date start, String sn, String amount) {
        JsonObject order = new JsonObject();
        order.addProperty("orderID", String.valueOf(100000 + orderCount.incrementAndGet()));
        order.addProperty("flowDealID", order.get("orderID").getAsString());
        order.addProperty("flowPlanID", planIDs);
        order.addProperty("flowPlanName", names + days + "日");
        order.addProperty("userCountry", codes);
        order.addProperty("flowDays", String.valueOf(days));
        order.addProperty("daysRemaining", String.valueOf(days));
        order.addProperty("panlUserDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(start));
        order.addProperty("creatorDateString", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("SN", sn);
        order.addProperty("customerID", account.get("customerID").getAsString());
        order.addProperty("orderAmount", amount);
        order.addProperty("dealAmount", "0");
        order.addProperty("pOrderAmount", amount);
        order.addProperty("discount", false);
        order.addProperty("orderSource", "APP");
        order.addProperty("orderStatus", "可使用");
        order.addProperty("pOrderStatus", "未付款");
        order.addProperty("operatableStatus", 1);
        if (!account.has("flowOrders")) {
            account.add("flowOrders", new JsonArray());
        }
        account.getAsJsonArray("flowOrders").add(order);
        return order;
    }

    /** Pays one of the customer's unpaid orders from the balance ("money", in yuan). */
    @Endpoint("POST /wifires/zxAccountPay")
    JsonObject payFromBalance(Req r) {
        JsonObject account = ownAccount(r, "customerID");
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        JsonObject order = null;
        JsonObject owner = null;
        for (JsonObject a : accounts.values()) {
            for (JsonElement e : listOf(a, "flowOrders")) {
                if (e.getAsJsonObject().get("orderID").getAsString().equals(r.param("orderID"))) {
                    order = e.getAsJsonObject();
                    owner = a;
                }
            }
        }
        if (order == null) {
            return fail("订单不存在");
        }
        if (owner != account) {
            return fail("不是您的订单");
        }
        if (!"未付款".equals(order.get("pOrderStatus").getAsString())) {
            return fail("订单已付款");
        }
        BigDecimal money = new BigDecimal(account.get("money").getAsString());
        BigDecimal amount = new BigDecimal(order.get("orderAmount").getAsString());
        if (money.compareTo(amount) < 0) {
            return fail("余额不足，请先充值");
        }
        account.addProperty("money", money.subtract(amount).stripTrailingZeros().toPlainString());
        order.addProperty("pOrderStatus", "已付款");
        order.addProperty("remark", r.param("remark"));
        return ok(null);
    }

    /** The countries whose field holds the value (the whole value, or a part of the name). */
    private JsonObject countriesWhere(Req r, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("countries")) {
            String v = e.getAsJsonObject().get(field).getAsString();
            if (field.equals("countryName") ? value != null && v.contains(value) : v.equals(value)) {
                list.add(withUrls(e.getAsJsonObject(), r));
            }
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- balance, recharge, bills, plans

    /** Recharge records made so far; the next record id is 1 plus the count. */
    private final AtomicInteger rechargeCount = new AtomicInteger();

    /**
     * Creates an unpaid recharge record (sysStatus "0") for the customer, kept in the customer's
     * "rechargeRecords"; paying it is the payment service's part, so the balance stays.
     */
    @Endpoint("POST /wifires/addMoneyFirst")
    JsonObject addMoneyFirst(Req r) {
        JsonObject account = ownAccount(r, "UserID");
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("RechargeAmount").trim());
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return fail("充值金额有误");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(rechargeCount.incrementAndGet()));
        record.addProperty("rechargeAmount", amount.stripTrailingZeros().toPlainString());
        record.addProperty("rechargeChannel", "0");
        record.addProperty("rechargeRoute", "APP");
        record.addProperty("userID", account.get("customerID").getAsString());
        record.addProperty("userName", account.get("phone").getAsString());
        record.addProperty("creatorDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("sysStatus", "0");
        if (!account.has("rechargeRecords")) {
            account.add("rechargeRecords", new JsonArray());
        }
        account.getAsJsonArray("rechargeRecords").add(record);
        return ok(record);
    }

    @Endpoint("POST /wifires/addmoneylog")
    JsonObject addMoneyLog(Req r) {
        JsonObject account = ownAccount(r, "UserID");
        return account == null ? fail(LOGIN_FIRST) : ok(listOf(account, "rechargeRecords"));
    }

    /** The customer's bills: one per paid order. */
    @Endpoint("GET /getBill")
    JsonObject bills(Req r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : listOf(account, "flowOrders")) {
            JsonObject order = e.getAsJsonObject();
            if ("已付款".equals(order.get("pOrderStatus").getAsString())) {
                JsonObject bill = new JsonObject();
                bill.addProperty("_id", order.get("orderID").getAsString());
                bill.addProperty("client", account.get("customerID").getAsString());
                bill.addProperty("type", "流量");
                bill.addProperty("called", order.get("flowPlanName").getAsString());
                bill.addProperty("amount", order.get("orderAmount").getAsString());
                bill.addProperty("createdAt", order.get("creatorDateString").getAsString());
                bill.addProperty("paid", "true");
                list.add(bill);
            }
        }
        return ok(list);
    }

    /** The districts that have plans, after "全部" (code 0): _id is the country's abbreviation. */
    @Endpoint("GET /countries")
    JsonObject planCountries(Req r) {
        JsonArray list = new JsonArray();
        list.add(district("0", "全部", 0));
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (plans(c.get("code").getAsString(), null).size() > 0) {
                list.add(district(c.get("code").getAsString(), c.get("countryName").getAsString(),
                        c.get("countryID").getAsInt()));
            }
        }
        return ok(list);
    }

    /** The fixed plans of a country abbreviation and a day count; an empty or absent one is any. */
    @Endpoint("GET /plans")
    JsonObject fixedPlans(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement plan : plans(r.param("country"), r.param("day"))) {
            list.add(withUrls(plan.getAsJsonObject(), r));
        }
        return ok(list);
    }

    /** A custom plan's price: the dearest chosen country's price per day times the days. */
    @Endpoint("GET /customPrice")
    JsonObject customPrice(Req r) {
        String problem = customPlanProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        JsonObject o = ok(null);
        o.addProperty("price", customAmount(r));
        return o;
    }

    /**
     * Orders a custom plan: an unpaid order in the customer's "flowOrders", starting "from" days
     * after reserveTime (milliseconds).
     */
    @Endpoint("POST /customDeal")
    JsonObject customDeal(Req r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        String problem = customPlanProblem(r);
        if (problem != null) {
            return fail(problem);
        }
        long start;
        try {
            start = Long.parseLong(r.param("reserveTime")) + Long.parseLong(r.param("from")) * 24L * 3600 * 1000;
        } catch (RuntimeException e) {
            return fail("请选择预约时间");
        }
        StringBuilder names = new StringBuilder();
        StringBuilder codes = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (String code : r.param("countries").split(",")) {
            JsonObject c = countryByCode(code);
            String sep = names.length() == 0 ? "" : ",";
            names.append(sep).append(c.get("countryName").getAsString());
            codes.append(sep.isEmpty() ? "" : "|").append(c.get("countryName").getAsString()).append(",").append(code);
            ids.append(sep).append(c.get("countryID").getAsString());
        }
        return ok(addFlowOrder(account, ids.toString(), names.toString(), codes.toString(),
                Integer.parseInt(r.param("days").trim()), new Date(start), "", String.valueOf(customAmount(r))));
    }

    private static JsonObject district(String id, String name, int code) {
        JsonObject d = new JsonObject();
        d.addProperty("_id", id);
        d.addProperty("name", name);
        d.addProperty("code", code);
        return d;
    }

    private JsonArray plans(String country, String day) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            if ((country == null || country.isEmpty() || country.equals(plan.get("country").getAsString()))
                    && (day == null || day.isEmpty() || day.equals(plan.get("days").getAsString()))) {
                list.add(plan);
            }
        }
        return list;
    }

    private JsonObject countryByCode(String code) {
        for (JsonElement e : data.getAsJsonArray("countries")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What is wrong with a custom plan's countries (abbreviations) and days, or null. */
    private String customPlanProblem(Req r) {
        if (r.param("countries") == null || r.param("countries").isEmpty()) {
            return "请选择国家";
        }
        for (String code : r.param("countries").split(",")) {
            if (countryByCode(code) == null) {
                return "请选择国家";
            }
        }
        try {
            int days = Integer.parseInt(r.param("days").trim());
            return days < 1 || days > 30 ? "天数有误" : null;
        } catch (RuntimeException e) {
            return "天数有误";
        }
    }

    private int customAmount(Req r) {
        int price = 0;
        for (String code : r.param("countries").split(",")) {
            price = Math.max(price, countryByCode(code).get("flowPrice").getAsInt());
        }
        return price * Integer.parseInt(r.param("days").trim());
    }

    // ---------------------------------------------------------------- internet phone endpoints

    /** The countries one can call (data file: phonePrices), yuan per minute for a call and a callback. */
    @Endpoint("GET /wifires/getIpPhonePrice")
    JsonObject ipPhonePrice(Req r) {
        return ok(data.getAsJsonArray("phonePrices"));
    }

    /**
     * Records the call the app reports for the session's customer, with the number and the time;
     * the app reports no talk time, so the record has length "0" (seconds) and money "0" (yuan).
     */
    @Endpoint("POST /wifires/getCallCountryCode")
    JsonObject reportCall(Req r) {
        JsonObject account = account(r);
        if (account == null) {
            return fail(LOGIN_FIRST);
        }
        JsonObject call = new JsonObject();
        call.addProperty("called", r.param("called"));
        call.addProperty("caller", r.param("caller"));
        call.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        call.addProperty("length", "0");
        call.addProperty("money", "0");
        if (!account.has("callLogs")) {
            account.add("callLogs", new JsonArray());
        }
        account.getAsJsonArray("callLogs").add(call);
        return ok(null);
    }

    /** The session's customer's calls (getCallCountryCode), as the bills' call tab reads them. */
    @Endpoint("POST /wifires/callAccountlog")
    JsonObject callLog(Req r) {
        JsonObject account = account(r);
        return account == null ? fail(LOGIN_FIRST) : ok(listOf(account, "callLogs"));
    }

    // ---------------------------------------------------------------- orders

    /** Orders on one page of an order tab. */
    static final int ORDERS_PAGE_SIZE = 10;

    /**
     * The customer's orders, each brought up to the clock first; with a type (1 in use, 2 to be
     * used, 3 unpaid, 4 not available, 5 finished) that tab's page, newest first.
     */
    private JsonArray ordersOfTab(JsonObject account, String page, String type) {
        JsonArray all = listOf(account, "flowOrders");
        JsonArray tab = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject order = all.get(i).getAsJsonObject();
            settle(order);
            if (type != null && type.equals(tabOf(order))) {
                tab.add(order);
            }
        }
        if (type == null) {
            return all;
        }
        JsonArray result = new JsonArray();
        int from = (Integer.parseInt(page == null ? "1" : page) - 1) * ORDERS_PAGE_SIZE;
        for (int i = Math.max(from, 0); i < tab.size() && i < from + ORDERS_PAGE_SIZE; i++) {
            result.add(tab.get(i));
        }
        return result;
    }

    /**
     * A paid order starts at its booked time and ends after its days; an unpaid one expires at
     * its booked time.
     */
    private void settle(JsonObject order) {
        String status = order.get("orderStatus").getAsString();
        long start = time(order.get("panlUserDate").getAsString()).getTime();
        long end = start + Long.parseLong(order.get("flowDays").getAsString()) * 24 * 3600 * 1000;
        long now = System.currentTimeMillis();
        boolean paid = "已付款".equals(order.get("pOrderStatus").getAsString());
        if (status.equals("可使用") && start <= now) {
            status = paid ? "使用中" : "已过期";
        }
        if (status.equals("使用中") && end <= now) {
            status = "已过期";
        }
        order.addProperty("orderStatus", status);
    }

    private static String tabOf(JsonObject order) {
        String status = order.get("orderStatus").getAsString();
        if (!"已付款".equals(order.get("pOrderStatus").getAsString())) {
            return status.equals("可使用") ? "3" : "4";
        }
        return status.equals("使用中") ? "1" : status.equals("可使用") ? "2" : status.equals("已过期") ? "5" : "4";
    }

    /** Moves the booked time of a paid order that has not started, once; never into the past. */
    @Endpoint("POST /customers/updatePlanUseDate")
    JsonObject updatePlanUseDate(Req r) {
        JsonObject account = account(r);
        JsonObject order = ownOrder(account, "orderID", r.param("orderID"));
        JsonObject refusal = refusal(account, order, "已付款", failCode("204", "订单已生效，不能修改预约时间"));
        if (refusal != null) {
            return refusal;
        }
        if (order.get("operatableStatus").getAsInt() == 4) {
            return failCode("201", "该订单已修改过预约时间");
        }
        Date start = time(String.valueOf(r.param("panlUserDate")));
        if (start == null || start.getTime() <= System.currentTimeMillis()) {
            return failCode("203", "预约时间不能早于当前时间");
        }
        order.addProperty("panlUserDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(start));
        order.addProperty("operatableStatus", 4);
        return envelope(true, "预约时间已修改", null);
    }

    /** Withdraws a paid order that has not started: the amount goes back to the balance. */
    @Endpoint("POST /customers/cancelOrder")
    JsonObject withdrawOrder(Req r) {
        JsonObject account = account(r);
        JsonObject order = ownOrder(account, "orderID", r.param("orderID"));
        JsonObject refusal = refusal(account, order, "已付款", failCode("205", "订单已生效，不能退订"));
        if (refusal != null) {
            return refusal;
        }
        if (order.get("operatableStatus").getAsInt() == 4) {
            return failCode("206", "已更改过预约时间，不可退订");
        }
        BigDecimal money = new BigDecimal(account.get("money").getAsString())
                .add(new BigDecimal(order.get("orderAmount").getAsString()));
        account.addProperty("money", money.stripTrailingZeros().toPlainString());
        order.addProperty("orderStatus", "不可用");
        return envelope(true, "退订成功，金额已退回余额", null);
    }

    @Endpoint("POST /customers/cancelUnfinishedOrder")
    JsonObject cancelUnpaidOrder(Req r) {
        JsonObject account = account(r);
        JsonObject order = ownOrder(account, "orderID", r.param("orderID"));
        JsonObject refusal = refusal(account, order, "未付款", fail("订单不能取消"));
        if (refusal != null) {
            return refusal;
        }
        order.addProperty("pOrderStatus", "已取消");
        order.addProperty("orderStatus", "不可用");
        return envelope(true, "订单已取消", null);
    }

    /** Starts a paid order that has not started now, on one of the customer's devices. */
    @Endpoint("POST /activeDeal")
    JsonObject activateOrder(Req r) {
        JsonObject account = account(r);
        JsonObject order = ownOrder(account, "flowDealID", r.param("dealID"));
        JsonObject refusal = refusal(account, order, "已付款", fail("订单不能激活"));
        if (refusal != null) {
            return refusal;
        }
        boolean ownDevice = false;
        for (JsonElement device : listOf(account, "deviceOrders")) {
            ownDevice |= device.getAsJsonObject().get("SN").getAsString().equals(r.param("sn"));
        }
        if (!ownDevice) {
            return fail("请检查SN号码");
        }
        order.addProperty("SN", r.param("sn"));
        order.addProperty("panlUserDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        order.addProperty("orderStatus", "使用中");
        return envelope(true, "激活成功", null);
    }

    /** The account's order whose field has the value, brought up to the clock; or null. */
    private JsonObject ownOrder(JsonObject account, String field, String value) {
        for (JsonElement e : account == null ? new JsonArray() : listOf(account, "flowOrders")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                settle(e.getAsJsonObject());
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Why the order can't be acted on: no session, no such order of the customer ("200"), or the
     * order is not one of that payment state that has not started (the given answer); else null.
     */
    private static JsonObject refusal(JsonObject account, JsonObject order, String payState, JsonObject notThatOrder) {
        if (account == null || order == null) {
            return account == null ? fail(LOGIN_FIRST) : failCode("200", "未找到该订单");
        }
        boolean waiting = payState.equals(order.get("pOrderStatus").getAsString())
                && "可使用".equals(order.get("orderStatus").getAsString());
        return waiting ? null : notThatOrder;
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

    /** The session's account when the posted field holds its customer id, else null. */
    private JsonObject ownAccount(Req r, String idField) {
        JsonObject account = account(r);
        return account != null && account.get("customerID").getAsString().equals(r.param(idField))
                ? account : null;
    }

    /** A time the app sends, "yyyy-MM-dd HH:mm:ss.SSS" or "yyyy-M-d H:mm:ss"; null if neither. */
    private static Date time(String text) {
        try {
            return new SimpleDateFormat("yyyy-M-d H:mm:ss").parse(text);
        } catch (ParseException e) {
            return null;
        }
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
        // For the speed-test path, unless a real file sits there, the body is 1 MB of zero bytes
        // made on each request.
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
            // A repeated name (a list, e.g. countries=JP&countries=GB) keeps its values joined by ","
            String key = URLDecoder.decode(kv[0], "UTF-8");
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            into.put(key, into.containsKey(key) ? into.get(key) + "," + value : value);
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
