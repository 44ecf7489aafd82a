// Stand-in for the SDK's backend (ApiConfig.baseUrl), which cannot be had: a small in-process HTTP
// server on 127.0.0.1 that serves every RequestService path. Each request body is the URL-encoded
// JSON that RetrofitUtils sends; each answer is {"head":{"responseCode","responseMsg"},"body":{...}}
// computed from the in-memory state below (accounts, tokens, SMS codes, orders, subscriptions...).
// No SMS is sent: the last code per phone is kept in smsCodes for a test to read.
// It also answers the region check's public-IP lookup (ApiConfig.publicIpUrl) at /cityjson.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {
    // response codes the SDK's presenters handle
    public static final String OK = "00000";
    public static final String WRONG_PWD = "30001";
    public static final String CLOSED = "30002";
    public static final String NO_ACCOUNT = "30003";
    public static final String EXISTS = "30005";
    public static final String BAD_PARAMS = "30010";
    public static final String BAD_TOKEN = "30011";
    public static final String BAD_VERIFY_TYPE = "30014";
    public static final String BAD_CODE = "30017";
    public static final String CODE_EXPIRED = "30018";
    public static final String BAD_LOGIN_TYPE = "30021";
    public static final String NO_ORDER = "30030";
    public static final String ORDER_DONE = "30031";
    public static final String NOT_PAID = "30032";
    public static final String PHONE_TAKEN = "30044";
    public static final String NO_PHONE = "30045";
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(OK, "success");
        MESSAGES.put(WRONG_PWD, "wrong account or password");
        MESSAGES.put(CLOSED, "account closed");
        MESSAGES.put(NO_ACCOUNT, "unknown account");
        MESSAGES.put(EXISTS, "account exists");
        MESSAGES.put(BAD_PARAMS, "missing or bad parameters");
        MESSAGES.put(BAD_TOKEN, "token invalid");
        MESSAGES.put(BAD_VERIFY_TYPE, "unknown verification type");
        MESSAGES.put(BAD_CODE, "wrong verification code");
        MESSAGES.put(CODE_EXPIRED, "verification code expired");
        MESSAGES.put(BAD_LOGIN_TYPE, "unknown login type");
        MESSAGES.put(NO_ORDER, "unknown order");
        MESSAGES.put(ORDER_DONE, "order already completed");
        MESSAGES.put(NOT_PAID, "order not paid");
        MESSAGES.put(PHONE_TAKEN, "phone bound to another account");
        MESSAGES.put(NO_PHONE, "unknown phone");
    }

    // login types and verification types, as the SDK's strings.xml defines them
    private static final Set<String> PASSWORD_TYPES = new HashSet<>(List.of("0", "1", "2", "3"));
    private static final Set<String> VERIFY_TYPES = new HashSet<>(List.of("1", "2"));

    public static class Account {
        public final String uid;
        public String account;
        public String pwd;
        public String token = "";
        public String phone = "";
        public String thirdKey;
        public boolean whiteList;
        public boolean closed;

        Account(String uid, String account, String pwd) {
            this.uid = uid;
            this.account = account;
            this.pwd = pwd;
        }
    }

    public static class Order {
        public final String orderId;
        public final String channel;
        public final String uid;
        public final String cpBillNo;
        public final String productId;
        public final String productName;
        public final String amount;
        // created → consumed (google, mi) / paid (paypal, huawei)
        public String status = "created";
        public String purchaseToken;

        Order(String orderId, String channel, String uid, JsonObject q) {
            this.orderId = orderId;
            this.channel = channel;
            this.uid = uid;
            this.cpBillNo = s(q, "cpBillNo");
            this.productId = s(q, "productId");
            this.productName = s(q, "productName");
            this.amount = s(q, "orderAmount");
        }
    }

    // ---- configuration a test may change ----
    public static volatile String customerServiceEmail = "support@fqgame.test";
    public static volatile String customerServicePhone = "+1 555 0100";
    public static volatile boolean floatBallDisabled = false;
    public static volatile long codeTtlMillis = 5 * 60 * 1000;
    /** Web pay page returned by google create for one-time products; null = pay in the store. */
    public static volatile String webPayAddress;
    /** Braintree authorisation returned by paypal order; null = a tokenization key per order. */
    public static volatile String braintreeToken;
    /** Public IP that /cityjson reports; null = the caller's own address. */
    public static volatile String publicIp;
    public static final Set<String> subscriptionProducts = Collections.synchronizedSet(new HashSet<>());
    public static final List<String> userNames = Collections.synchronizedList(new ArrayList<>(List.of("Hero", "Knight", "Ranger")));

    // ---- state a test may read (all writes happen under the class lock) ----
    public static final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Last SMS code per phone. */
    public static final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    private static final Map<String, Long> smsTimes = new HashMap<>();
    public static final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Orders consumed (google, mi) or paid (paypal, huawei), in order. */
    public static final List<Order> consumedOrders = Collections.synchronizedList(new ArrayList<>());
    /** uid → productId → "1" subscribed; absent = "0". */
    public static final Map<String, Map<String, String>> subscriptions = Collections.synchronizedMap(new HashMap<>());
    /** uid → last submitted role (the request's role fields). */
    public static final Map<String, JsonObject> roles = Collections.synchronizedMap(new HashMap<>());
    /** uid → play time reported, in seconds. */
    public static final Map<String, Long> playSeconds = Collections.synchronizedMap(new HashMap<>());
    public static final List<JsonObject> adEvents = Collections.synchronizedList(new ArrayList<>());
    /** Every request path served, in order, and the last decoded request per path. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, JsonObject> lastRequest = Collections.synchronizedMap(new HashMap<>());

    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 100001;
    private static int nextOrder = 1;
    private static String baseUrl;
    private static HttpServer server;

    private BackendServer() {
    }

    /**
     * Starts the server once per class loader (again on the same port after stop()); returns its
     * base URL (ends in "/").
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            int port = baseUrl == null ? 0 : URI.create(baseUrl).getPort();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes its daemon flag from the thread that starts it: a daemon
            // starter keeps the server from holding the JVM open
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            return baseUrl;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Stops answering, as an unreachable backend does, until start() is called again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Clears every account, code, order and record (configuration stays). */
    public static synchronized void reset() {
        accounts.clear();
        smsCodes.clear();
        smsTimes.clear();
        orders.clear();
        consumedOrders.clear();
        subscriptions.clear();
        roles.clear();
        playSeconds.clear();
        adEvents.clear();
        requests.clear();
        lastRequest.clear();
    }

    /** Adds an account as registered earlier (pwd as the client sends it, or its plain text). */
    public static synchronized Account addAccount(String account, String pwd, String phone) {
        Account a = newAccount(account, pwd);
        a.phone = phone == null ? "" : phone;
        return a;
    }

    public static synchronized Account findByName(String account) {
        for (Account a : accounts.values()) {
            if (a.account.equals(account)) return a;
        }
        return null;
    }

    public static synchronized Account findByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    private static Account findByThird(String key) {
        for (Account a : accounts.values()) {
            if (key.equals(a.thirdKey)) return a;
        }
        return null;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.equals("cityjson")) { // the form IpUtils.fetchPublicIp parses: the first {...} holds "cip"
            String ip = publicIp != null ? publicIp : ex.getRemoteAddress().getAddress().getHostAddress();
            reply(ex, "application/javascript; charset=utf-8", "var returnCitySN = {\"cip\": \"" + ip + "\", \"cname\": \"\"};");
            return;
        }
        JsonObject out = new JsonObject();
        String code;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject q = JsonParser.parseString(URLDecoder.decode(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (BackendServer.class) {
                requests.add(path);
                lastRequest.put(path, q);
                code = route(path, q, out);
            }
        } catch (RuntimeException e) {
            code = BAD_PARAMS;
        }
        if (code == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", MESSAGES.get(code));
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        answer.add("body", out);
        reply(ex, "application/json; charset=utf-8", answer.toString());
    }

    private static void reply(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String route(String path, JsonObject q, JsonObject out) {
        switch (path) {
            case "init": return init(q, out);
            case "nameList": out.add("userNames", new Gson().toJsonTree(new ArrayList<>(userNames))); return OK;
            case "user/checkPhone": return checkPhone(q, out);
            case "sms/code": return sendCode(q);
            case "user/bindPhone": return bindPhone(q);
            case "user/checkName": return s(q, "account").isEmpty() ? BAD_PARAMS : findByName(s(q, "account")) != null ? EXISTS : OK;
            case "user/register": return register(q, out);
            case "user/recoverPwd": return recoverPwd(q);
            case "login": return login(q, out);
            case "login/checkToken": return checkToken(q, out);
            case "login/google": return thirdLogin("google:", googleUser(s(q, "accessToken")), "", out);
            case "login/facebook": return thirdLogin("facebook:", s(q, "fbUid"), s(q, "fbUserName"), out);
            case "login/line": return thirdLogin("line:", s(q, "accessToken"), "", out);
            case "login/huawei": return thirdLogin("huawei:", s(q, "accessToken"), "", out);
            case "bind/google": return thirdBind(q, "google:", googleUser(s(q, "accessToken")));
            case "bind/facebook": return thirdBind(q, "facebook:", s(q, "fbUid"));
            case "bind/line": return thirdBind(q, "line:", s(q, "accessToken"));
            case "role/submit": return submitRole(q);
            case "user/playTime": return playTime(q);
            case "ad/event": adEvents.add(q); return OK;
            case "ad/unit": return auth(q) == null ? BAD_TOKEN : OK;
            case "pay/subscribeType": return subscribeType(q, out);
            case "pay/google/create": return googleCreate(q, out);
            case "pay/google/consume": return consume(q, out, "google", false);
            case "pay/google/subConsume": return consume(q, out, "google", true);
            case "pay/google/check": return checkOrder(q, out);
            case "pay/check": return checkOrder(q, out);
            case "pay/paypal/order": return payPalOrder(q, out);
            case "pay/paypal/pay": return payPalPay(q);
            case "pay/mi/create": return createOrder(q, out, "mi");
            case "pay/mi/consume": return consume(q, out, "mi", false);
            case "pay/huawei/order": return createOrder(q, out, "huawei");
            case "pay/huawei/pay": return consume(q, out, "huawei", false);
            default: return null;
        }
    }

    // ---- endpoints ----

    private static String init(JsonObject q, JsonObject out) {
        if (s(q, "packageName").isEmpty()) return BAD_PARAMS;
        out.addProperty("customerServiceEmail", customerServiceEmail);
        out.addProperty("customerServicePhone", customerServicePhone);
        out.addProperty("floatBallDisabled", floatBallDisabled);
        return OK;
    }

    private static String checkPhone(JsonObject q, JsonObject out) {
        if (s(q, "phone").isEmpty()) return BAD_PARAMS;
        out.addProperty("status", String.valueOf(findByPhone(s(q, "phone")) != null));
        return OK;
    }

    private static String sendCode(JsonObject q) {
        String phone = s(q, "phone");
        if (phone.isEmpty()) return BAD_PARAMS;
        if (!VERIFY_TYPES.contains(s(q, "type"))) return BAD_VERIFY_TYPE;
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        smsTimes.put(phone, System.currentTimeMillis());
        return OK;
    }

    /** null when the code is the last one sent to the phone and still fresh; it is used up then. */
    private static String useCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return BAD_CODE;
        if (System.currentTimeMillis() - smsTimes.get(phone) > codeTtlMillis) return CODE_EXPIRED;
        smsCodes.remove(phone);
        smsTimes.remove(phone);
        return null;
    }

    private static String bindPhone(JsonObject q) {
        String phone = s(q, "phone");
        if (s(q, "account").isEmpty() || phone.isEmpty() || s(q, "code").isEmpty()) return BAD_PARAMS;
        Account a = findByName(s(q, "account"));
        if (a == null) return NO_ACCOUNT;
        Account owner = findByPhone(phone);
        if (owner != null && owner != a) return PHONE_TAKEN;
        String bad = useCode(phone, s(q, "code"));
        if (bad != null) return bad;
        a.phone = phone;
        return OK;
    }

    private static String register(JsonObject q, JsonObject out) {
        String name = s(q, "account");
        String pwd = s(q, "pwd");
        if (name.isEmpty() || pwd.isEmpty()) return BAD_PARAMS;
        // visitor (2) or account (3) registration
        if (!s(q, "loginType").equals("2") && !s(q, "loginType").equals("3")) return BAD_LOGIN_TYPE;
        if (findByName(name) != null) return EXISTS;
        Account a = newAccount(name, pwd);
        a.token = newToken();
        out.addProperty("uid", a.uid);
        out.addProperty("userName", a.account);
        out.addProperty("pwd", a.pwd);
        out.addProperty("token", a.token);
        out.addProperty("whiteList", a.whiteList);
        out.addProperty("register", true);
        return OK;
    }

    private static String recoverPwd(JsonObject q) {
        String phone = s(q, "phone");
        if (phone.isEmpty() || s(q, "code").isEmpty() || s(q, "pwd").isEmpty()) return BAD_PARAMS;
        Account a = findByPhone(phone);
        if (a == null) return NO_PHONE;
        String bad = useCode(phone, s(q, "code"));
        if (bad != null) return bad;
        a.pwd = s(q, "pwd");
        return OK;
    }

    private static String login(JsonObject q, JsonObject out) {
        String name = s(q, "account");
        String pwd = s(q, "pwd");
        String type = s(q, "loginType");
        if (name.isEmpty() || type.isEmpty()) return BAD_PARAMS;
        Account a;
        boolean created = false;
        switch (type) {
            case "4": // phone + password (hashed by the client)
                a = findByPhone(name);
                if (a == null) return NO_PHONE;
                if (a.closed) return CLOSED;
                if (!pwdMatches(a, pwd)) return WRONG_PWD;
                break;
            case "5": { // phone + SMS code; an unknown phone registers
                String bad = useCode(name, pwd);
                if (bad != null) return bad;
                a = findByPhone(name);
                if (a == null) {
                    a = newAccount(findByName(name) == null ? name : "p" + nextUid, randomPwd());
                    a.phone = name;
                    created = true;
                }
                if (a.closed) return CLOSED;
                break;
            }
            case "6": // saved login: the current token, or the saved password
                a = findByName(name);
                if (a == null) a = findByPhone(name);
                if (a == null) return NO_ACCOUNT;
                if (a.closed) return CLOSED;
                if (!(tokenMatches(a, s(q, "token")) || pwdMatches(a, pwd))) return WRONG_PWD;
                break;
            default:
                if (!PASSWORD_TYPES.contains(type)) return BAD_LOGIN_TYPE;
                a = findByName(name);
                if (a == null) return NO_ACCOUNT;
                if (a.closed) return CLOSED;
                if (!pwdMatches(a, pwd)) return WRONG_PWD;
        }
        return loginBody(a, created, out);
    }

    private static String checkToken(JsonObject q, JsonObject out) {
        Account a = accounts.get(s(q, "uid"));
        if (a == null) return NO_ACCOUNT;
        if (a.closed) return CLOSED;
        if (!tokenMatches(a, s(q, "token"))) return BAD_TOKEN;
        out.addProperty("token", a.token);
        return OK;
    }

    private static String thirdLogin(String prefix, String id, String name, JsonObject out) {
        if (id.isEmpty()) return BAD_PARAMS;
        Account a = findByThird(prefix + id);
        boolean created = false;
        if (a == null) {
            String base = name.isEmpty() ? prefix.substring(0, 2) + nextUid : name;
            a = newAccount(findByName(base) == null ? base : base + nextUid, randomPwd());
            a.thirdKey = prefix + id;
            created = true;
        }
        if (a.closed) return CLOSED;
        return loginBody(a, created, out);
    }

    private static String thirdBind(JsonObject q, String prefix, String id) {
        Account a = auth(q);
        if (a == null) return BAD_TOKEN;
        if (id.isEmpty()) return BAD_PARAMS;
        Account owner = findByThird(prefix + id);
        if (owner != null && owner != a) return EXISTS;
        a.thirdKey = prefix + id;
        return OK;
    }

    private static String submitRole(JsonObject q) {
        Account a = auth(q);
        if (a == null) return BAD_TOKEN;
        if (s(q, "roleId").isEmpty()) return BAD_PARAMS;
        JsonObject role = new JsonObject();
        for (String key : new String[]{"roleId", "roleName", "roleLevel", "serverId", "serverName"}) {
            role.addProperty(key, s(q, key));
        }
        roles.put(a.uid, role);
        return OK;
    }

    private static String playTime(JsonObject q) {
        Account a = auth(q);
        if (a == null) return BAD_TOKEN;
        try {
            playSeconds.merge(a.uid, Long.parseLong(s(q, "playTime")), Long::sum);
        } catch (NumberFormatException e) {
            return BAD_PARAMS;
        }
        return OK;
    }

    private static String subscribeType(JsonObject q, JsonObject out) {
        Account a = auth(q);
        if (a == null) return BAD_TOKEN;
        if (s(q, "productId").isEmpty()) return BAD_PARAMS;
        out.addProperty("status", subscriptions.getOrDefault(a.uid, Map.of()).getOrDefault(s(q, "productId"), "0"));
        return OK;
    }

    private static Order newOrder(JsonObject q, String channel, JsonObject out) {
        Account a = auth(q);
        if (a == null || s(q, "cpBillNo").isEmpty() || s(q, "orderAmount").isEmpty()) return null;
        Order o = new Order(channel.substring(0, 2).toUpperCase() + (100000 + nextOrder++), channel, a.uid, q);
        orders.put(o.orderId, o);
        out.addProperty("orderId", o.orderId);
        out.addProperty("productId", o.productId);
        return o;
    }

    private static String createOrder(JsonObject q, JsonObject out, String channel) {
        if (auth(q) == null) return BAD_TOKEN;
        return newOrder(q, channel, out) == null ? BAD_PARAMS : OK;
    }

    private static String googleCreate(JsonObject q, JsonObject out) {
        if (auth(q) == null) return BAD_TOKEN;
        if (s(q, "productId").isEmpty()) return BAD_PARAMS;
        Order o = newOrder(q, "google", out);
        if (o == null) return BAD_PARAMS;
        boolean sub = subscriptionProducts.contains(o.productId);
        out.addProperty("isSub", sub ? 1 : 0);
        if (!sub && webPayAddress != null) out.addProperty("address", webPayAddress);
        JsonObject product = new JsonObject();
        product.addProperty("productId", o.productId);
        product.addProperty("productName", o.productName);
        product.addProperty("amount", o.amount);
        out.add("product", product);
        return OK;
    }

    private static String consume(JsonObject q, JsonObject out, String channel, boolean subscription) {
        String token = s(q, "purchaseToken");
        if (s(q, "orderId").isEmpty() || token.isEmpty()) return BAD_PARAMS;
        Order o = orders.get(s(q, "orderId"));
        if (o == null || !o.channel.equals(channel)) return NO_ORDER;
        if (!s(q, "productId").isEmpty() && !s(q, "productId").equals(o.productId)) return BAD_PARAMS;
        if (!o.status.equals("created")) return ORDER_DONE;
        o.status = channel.equals("huawei") ? "paid" : "consumed";
        o.purchaseToken = token;
        consumedOrders.add(o);
        if (subscription) subscriptions.computeIfAbsent(o.uid, k -> new HashMap<>()).put(o.productId, "1");
        out.addProperty("orderId", o.orderId);
        return OK;
    }

    private static String checkOrder(JsonObject q, JsonObject out) {
        Order o = orders.get(s(q, "orderId"));
        if (o == null) return NO_ORDER;
        out.addProperty("status", o.status);
        return o.status.equals("created") ? NOT_PAID : OK;
    }

    private static String payPalOrder(JsonObject q, JsonObject out) {
        if (auth(q) == null) return BAD_TOKEN;
        Order o = newOrder(q, "paypal", out);
        if (o == null) return BAD_PARAMS;
        // a Braintree tokenization key (environment_id_merchant) for this order
        out.addProperty("braintreeToken", braintreeToken != null ? braintreeToken : "sandbox_" + o.orderId + "_fqgame");
        return OK;
    }

    /** orderNo is the order id that pay/paypal/order answered. */
    private static String payPalPay(JsonObject q) {
        String orderNo = s(q, "orderNo");
        if (s(q, "nonce").isEmpty() || orderNo.isEmpty()) return BAD_PARAMS;
        Order o = orders.get(orderNo);
        if (o == null || !o.channel.equals("paypal")) return NO_ORDER;
        if (!o.status.equals("created")) return ORDER_DONE;
        o.status = "paid";
        o.purchaseToken = s(q, "nonce");
        consumedOrders.add(o);
        return OK;
    }

    // ---- helpers ----

    private static String loginBody(Account a, boolean created, JsonObject out) {
        a.token = newToken();
        out.addProperty("uid", a.uid);
        out.addProperty("userName", a.account);
        out.addProperty("pwd", a.pwd);
        out.addProperty("token", a.token);
        out.addProperty("phone", a.phone);
        out.addProperty("whiteList", a.whiteList);
        out.addProperty("register", created);
        return OK;
    }

    /** The account whose uid and current token the request carries. */
    private static Account auth(JsonObject q) {
        Account a = accounts.get(s(q, "uid"));
        return a != null && !a.closed && tokenMatches(a, s(q, "token")) ? a : null;
    }

    private static boolean tokenMatches(Account a, String token) {
        return !token.isEmpty() && token.equals(a.token);
    }

    /** The client may send the password as stored, or its MD5 (the SDK's PasswordHasher). */
    private static boolean pwdMatches(Account a, String pwd) {
        return !pwd.isEmpty() && (pwd.equals(a.pwd) || pwd.equals(md5(a.pwd)));
    }

    private static Account newAccount(String name, String pwd) {
        Account a = new Account(String.valueOf(nextUid++), name, pwd);
        accounts.put(a.uid, a);
        return a;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String randomPwd() {
        return Long.toHexString(RANDOM.nextLong());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Google user an id token is for (its payload's "sub"; each sign-in brings a new token); "" if unreadable. */
    private static String googleUser(String idToken) {
        try {
            byte[] payload = java.util.Base64.getUrlDecoder().decode(idToken.split("\\.")[1]);
            return s(JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject(), "sub");
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String s(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
    }
}
