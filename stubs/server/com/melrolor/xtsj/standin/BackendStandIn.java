/*
 * Stand-in for the freight platform's backend, which can't be had here. Written from the app's
 * request classes: JSON POSTs under /cft-itms/, a token header from login, replies of the form
 * {"code":0,"status":0,"data":...} and errors with the number in both code and status. It keeps
 * users, tokens, waybills, payee accounts, cards, trades, banks and SMS codes in memory, loaded from
 * standin-seed.json; SMS codes are printed on its console (it stands in for the SMS gateway), and
 * its own plain pages stand in for the bank's password page and the image server.
 * Run alone: BackendStandIn [port] (default 8090).
 */
package com.melrolor.xtsj.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves the app's JSON POSTs under /cft-itms/ from in-memory data that reset loads, so start must
 * run before url or any request. handle reads the body, calls answer under the instance lock, and
 * writes the returned map as JSON; a null from answer becomes a 404 and a RuntimeException becomes
 * a 500 with its text. answer lets login, SMS-code and password-retrieval paths through without a
 * token, and checks every path in SESSION_PATHS against userOfToken and tokenOfUser. A second
 * login by the same user therefore leaves the earlier token answering REPLACED. Errors put the
 * same number in code and status, and a success puts 0 in both.
 */
public class BackendStandIn {

    public static final String BASE = "/cft-itms/";
    static final int NOT_FOUND = -4, MOBILE_NO = -5, WRONG_PASSWORD = 8, MSG_CODE_ERROR = -8,
            ORIGINAL_PWD_ERROR = -9, REPEAT = -11, MSG_CODE_OVER = -12, REPLACED = -13, NO_TOKEN = -14;

    /** How long an SMS code holds; a setting, so that a test can let one run out. */
    public long smsCodeMillis = 5 * 60 * 1000;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer server;
    public Seed data;
    private final Map<String, String> userOfToken = new HashMap<>();
    private final Map<String, String> tokenOfUser = new HashMap<>();
    public final Map<String, SmsCode> smsCodes = new HashMap<>();

    public static class Seed {
        public List<User> users;
        public List<JsonObject> waybills;
        public List<Account> accounts;
        public List<JsonObject> banks;
        public JsonObject openAccountInfo;
    }

    public static class User {
        public String id, mobile, password;
        public JsonObject userInfo, driverInfo;
    }

    public static class Account {
        public String qualificationId, customerId, vacctNo, customerName;
        public long availBalance;
        public List<JsonObject> cards = new ArrayList<>();
        public List<Trade> trades = new ArrayList<>();
    }

    public static class Trade {
        public String riaAccountName, tradeAmt, transType, transTime;
        public int monthsAgo, day;
    }

    public static class SmsCode {
        public String code;
        public long expiresAt;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        BackendStandIn standIn = new BackendStandIn();
        standIn.start(port);
        System.out.println("Backend stand-in at " + standIn.url());
    }

    public synchronized void start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    /** Loads the seed data anew and forgets tokens and SMS codes. */
    public synchronized void reset() {
        InputStream in = BackendStandIn.class.getResourceAsStream("/standin-seed.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        userOfToken.clear();
        tokenOfUser.clear();
        smsCodes.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        try {
            if (path.startsWith("image/")) {
                // Every image path gets the same generated 16 x 16 grey PNG, whatever file it
                // names, where a real image server returns the named file.
                send(exchange, 200, "image/png", placeholderPng());
                return;
            }
            if (path.equals("bank/password")) {
                // A plain page that echoes the query string beside a password box and button that
                // are wired to nothing. It takes the place of the bank's transaction-password
                // page, so nothing typed there is sent or checked.
                String page = "<html><body><h3>银行交易密码</h3><p>" + exchange.getRequestURI().getQuery()
                        + "</p><input type=\"password\"/><button>确定</button></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String text = body.toString("UTF-8");
            JsonObject request = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object reply;
            synchronized (this) {
                reply = answer(path, request, exchange.getRequestHeaders().getFirst("token"));
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("status", 0);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("status", code);
        reply.put("errorMsg", message);
        return reply;
    }

    static String str(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    static int num(JsonObject request, String key, int fallback) {
        String value = str(request, key);
        return value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** The paths that need the token from login. */
    static final java.util.Set<String> SESSION_PATHS = new java.util.HashSet<>(java.util.Arrays.asList(
            "updatePwd", "appDriver/selectDriverWaybillInfoList", "appDriver/updateWaybillType",
            "app/payeeAccountMoney", "app/payeeAccountOpen", "app/payeeAccountCreate",
            "hfAccountManager/queryTransactionDetail", "app/queryCardByVacct", "app/payeeAccountCardAdd",
            "app/queryBankAndPayCode", "app/checkPassword", "app/setPasswordForApp"));

    Object answer(String path, JsonObject q, String token) {
        switch (path) {
            case "appLogin":
                return login(str(q, "mobile"), str(q, "password"));
            case "getRetrievePwdSmsCode":
                return smsCode(str(q, "mobile"));
            case "retrievePwd":
                return retrievePassword(str(q, "mobile"), str(q, "code"), str(q, "password"));
        }
        if (!SESSION_PATHS.contains(path)) {
            return null;
        }
        if (token == null || token.isEmpty() || !userOfToken.containsKey(token)) {
            return error(NO_TOKEN, "token为空");
        }
        User user = userById(userOfToken.get(token));
        if (!token.equals(tokenOfUser.get(user.id))) {
            return error(REPLACED, "帐号已在别处登录");
        }
        switch (path) {
            case "updatePwd":
                if (!user.password.equals(str(q, "originalPassword"))) {
                    return error(ORIGINAL_PWD_ERROR, "原密码错误");
                }
                user.password = str(q, "newPassword");
                return ok(null);
            case "appDriver/selectDriverWaybillInfoList":
                return waybills(q);
            case "appDriver/updateWaybillType":
                return operate(str(q, "id"), num(q, "waybillType", -1), str(q, "operator"));
            case "app/payeeAccountMoney":
                return accountMoney(str(q, "qualificationId"));
            case "app/payeeAccountOpen":
                return openAccountInfo(str(q, "qualificationId"));
            case "app/payeeAccountCreate":
                return createAccount(q);
            case "hfAccountManager/queryTransactionDetail":
                return trades(q);
            case "app/queryCardByVacct": {
                Account account = accountByVacct(str(q, "vacctNo"));
                return account == null ? error(NOT_FOUND, "账户不存在") : ok(account.cards);
            }
            case "app/payeeAccountCardAdd":
                return addCard(q);
            case "app/queryBankAndPayCode":
                return banks(q);
            case "app/checkPassword":
                return checkWithdraw(q);
            case "app/setPasswordForApp": {
                Account account = accountByCustomer(str(q, "customerId"));
                return account == null ? error(NOT_FOUND, "账户不存在")
                        : ok(url() + "bank/password?scene=" + str(q, "setFlag") + "&customerId=" + account.customerId);
            }
            default:
                return null;
        }
    }

    /** The first of items whose key is value, or null. */
    private static <T> T find(List<T> items, Function<T, String> key, String value) {
        for (T item : items) {
            if (key.apply(item).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private User userById(String id) {
        return find(data.users, user -> user.id, id);
    }

    public User userByMobile(String mobile) {
        return find(data.users, user -> user.mobile, mobile);
    }

    private Object login(String mobile, String password) {
        User user = userByMobile(mobile);
        if (user == null) {
            return error(NOT_FOUND, "帐号不存在");
        }
        if (!user.password.equals(password)) {
            return error(WRONG_PASSWORD, "密码错误");
        }
        String token = UUID.randomUUID().toString();
        userOfToken.put(token, user.id);
        tokenOfUser.put(user.id, token);
        Map<String, Object> loginData = new LinkedHashMap<>();
        loginData.put("token", token);
        loginData.put("userInfo", user.userInfo);
        loginData.put("driverInfo", user.driverInfo);
        loginData.put("imageUrl", url() + "image/");
        return ok(loginData);
    }

    private Object smsCode(String mobile) {
        if (userByMobile(mobile) == null) {
            return error(MOBILE_NO, "手机号不存在");
        }
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expiresAt = System.currentTimeMillis() + smsCodeMillis;
        smsCodes.put(mobile, sms);
        // The code is only printed on this process's console, where an SMS gateway would text it
        // to the phone, so a test reads it from this output or from smsCodes.
        System.out.println("[SMS] " + mobile + " 验证码 " + sms.code);
        return ok(null);
    }

    private Object retrievePassword(String mobile, String code, String password) {
        User user = userByMobile(mobile);
        if (user == null) {
            return error(MOBILE_NO, "手机号不存在");
        }
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null || !sms.code.equals(code)) {
            return error(MSG_CODE_ERROR, "短信验证码错误");
        }
        if (System.currentTimeMillis() > sms.expiresAt) {
            return error(MSG_CODE_OVER, "验证码过期");
        }
        smsCodes.remove(mobile);
        user.password = password;
        return ok(null);
    }

    public JsonObject waybill(String id) {
        for (JsonObject waybill : data.waybills) {
            if (str(waybill, "id").equals(id)) {
                return waybill;
            }
        }
        return null;
    }

    private static List<Object> page(List<?> all, int pageNo, int pageCount) {
        List<Object> list = new ArrayList<>();
        for (int i = (pageNo - 1) * pageCount; i >= 0 && i < all.size() && list.size() < pageCount; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private Object waybills(JsonObject q) {
        String type = str(q, "waybillType");
        String goodsName = str(q, "goodsName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject waybill : data.waybills) {
            if (str(waybill, "driverId").equals(str(q, "driverId"))
                    && (type.isEmpty() || str(waybill, "waybillType").equals(type))
                    && str(waybill, "goodsName").contains(goodsName)) {
                found.add(waybill);
            }
        }
        int pageNo = num(q, "pageNo", 1);
        int pageCount = num(q, "pageCount", 15);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", page(found, pageNo, pageCount));
        result.put("totalPage", (found.size() + pageCount - 1) / pageCount);
        result.put("pageCount", pageCount);
        result.put("pageNo", pageNo);
        return ok(result);
    }

    private Object operate(String id, int type, String operator) {
        JsonObject waybill = waybill(id);
        if (waybill == null) {
            return error(NOT_FOUND, "运单不存在");
        }
        if (type <= waybill.get("waybillType").getAsInt() || type > 4) {
            return error(REPEAT, "重复操作");
        }
        waybill.addProperty("waybillType", type);
        waybill.addProperty("operator", operator);
        return ok(null);
    }

    public Account account(String qualificationId) {
        return find(data.accounts, account -> account.qualificationId, qualificationId);
    }

    private Account accountByVacct(String vacctNo) {
        return find(data.accounts, account -> account.vacctNo, vacctNo);
    }

    private Account accountByCustomer(String customerId) {
        return find(data.accounts, account -> account.customerId, customerId);
    }

    private Object accountMoney(String qualificationId) {
        Account account = account(qualificationId);
        Map<String, Object> result = new LinkedHashMap<>();
        if (account == null) {
            result.put("showFlag", "1");
            return ok(result);
        }
        Map<String, Object> pageVO = new LinkedHashMap<>();
        pageVO.put("vacctNo", account.vacctNo);
        pageVO.put("availBalance", String.valueOf(account.availBalance));
        result.put("showFlag", "0");
        result.put("customerId", account.customerId);
        result.put("qualificationId", qualificationId);
        result.put("pageVO", pageVO);
        return ok(result);
    }

    private Object openAccountInfo(String qualificationId) {
        User user = userById(qualificationId);
        if (user == null) {
            return error(NOT_FOUND, "用户不存在");
        }
        JsonObject info = data.openAccountInfo.deepCopy();
        JsonObject qualification = new JsonObject();
        qualification.addProperty("ownerName", str(user.userInfo, "name"));
        qualification.addProperty("legalCidNumber", str(user.userInfo, "cidNumber"));
        qualification.addProperty("legalMobile", user.mobile);
        info.add("qualificationInfo", qualification);
        return ok(info);
    }

    private Object createAccount(JsonObject q) {
        String qualificationId = str(q, "qualificationId");
        if (userById(qualificationId) == null) {
            return error(NOT_FOUND, "用户不存在");
        }
        if (account(qualificationId) != null) {
            return error(REPEAT, "账户已开立");
        }
        Account account = new Account();
        account.qualificationId = qualificationId;
        account.customerName = str(q, "customerName");
        int number = 100000 + data.accounts.size();
        while (accountByCustomer("C" + number) != null) {
            number++;
        }
        account.customerId = "C" + number;
        account.vacctNo = "62" + String.format("%014d", Math.abs(random.nextLong()) % 100000000000000L);
        data.accounts.add(account);
        return ok(null);
    }

    private Object trades(JsonObject q) {
        Account account = accountByVacct(str(q, "vacctNo"));
        if (account == null || !account.customerId.equals(str(q, "customerId"))) {
            return error(NOT_FOUND, "账户不存在");
        }
        String begin = str(q, "beginDate");
        String end = str(q, "endDate");
        List<Map<String, String>> found = new ArrayList<>();
        for (Trade trade : account.trades) {
            // Trade dates are rebuilt from monthsAgo and day against today's date on each query,
            // so the seeded history moves with the calendar instead of keeping fixed dates.
            String date = LocalDate.now().withDayOfMonth(1).minusMonths(trade.monthsAgo).withDayOfMonth(trade.day)
                    .format(DateTimeFormatter.BASIC_ISO_DATE);
            if ((begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("riaAccountName", trade.riaAccountName);
                row.put("tradeAmt", trade.tradeAmt);
                row.put("transDate", date);
                row.put("transTime", trade.transTime);
                row.put("transType", trade.transType);
                found.add(row);
            }
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("vacctTradeList", page(found, num(q, "queryPage", 1), num(q, "showNum", 15)));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("bizContent", content);
        return ok(result);
    }

    private Object addCard(JsonObject q) {
        Account account = accountByVacct(str(q, "vacctNo"));
        if (account == null) {
            return error(NOT_FOUND, "账户不存在");
        }
        String number = str(q, "bankAccountNo");
        for (Account other : data.accounts) {
            for (JsonObject card : other.cards) {
                if (str(card, "bankAccountNo").equals(number)) {
                    return error(REPEAT, "该银行卡已绑定");
                }
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", UUID.randomUUID().toString());
        for (String key : new String[]{"bankAccountNo", "bankAccountName", "bankAccountMobile", "bankName",
                "netBankName", "accountAttr", "quickPayBankId"}) {
            card.addProperty(key, str(q, key));
        }
        account.cards.add(card);
        return ok(null);
    }

    private Object banks(JsonObject q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bank : data.banks) {
            if (str(bank, "bankName").contains(str(q, "bankName"))) {
                found.add(bank);
            }
        }
        return ok(page(found, num(q, "pageNo", 1), num(q, "pageCount", 15)));
    }

    private Object checkWithdraw(JsonObject q) {
        Account account = accountByVacct(str(q, "vacctNo"));
        if (account == null || !account.customerId.equals(str(q, "customerId"))) {
            return error(NOT_FOUND, "账户不存在");
        }
        boolean bound = false;
        for (JsonObject card : account.cards) {
            bound |= str(card, "bankAccountNo").equals(str(q, "bankCode"));
        }
        if (!bound) {
            return error(NOT_FOUND, "银行卡未绑定");
        }
        long cents;
        try {
            cents = new BigDecimal(str(q, "tradeAmt")).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return error(NOT_FOUND, "提现金额不正确");
        }
        if (cents <= 0 || cents > account.availBalance) {
            return error(NOT_FOUND, "提现金额不正确");
        }
        // Points at the local password page with the amount in cents. Nothing in this class ever
        // lowers availBalance, so a withdrawal leaves the balance unchanged.
        return ok(url() + "bank/password?scene=withdraw&customerId=" + account.customerId + "&tradeAmt=" + cents);
    }

    /** A 16 x 16 grey square. */
    static byte[] placeholderPng() throws IOException {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % (1 + size * 3) == 0 ? 0 : 0x99);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        int length = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        byte[] idat = new byte[length];
        System.arraycopy(buf, 0, idat, 0, length);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
