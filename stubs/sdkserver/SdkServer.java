/*
 * Stand-in for the SDK's own account and billing server (sign-in, real-name, anti-addiction
 * polling, role and red-dot reports, statistics, the H5 pay page, the message WebSocket, WeChat
 * binding and the withdraw check), answering each endpoint that the SDK calls in the shapes that
 * it parses. It serves 127.0.0.1 only, at free ports, and keeps everything in memory. Requests are signed as MD5Utils signs them, with the app's private
 * key; answers use BaseBean's envelope {"code","msg","data"} (200 = success). The pay page answers
 * unpaid unless the caller has called setPaid(true). A real-name record of someone under 18 stays
 * under review; a test may have logins warn unverified accounts (setLoginWarning) or have polling
 * end the game (setPlayTimeUp).
 */
package sdkserver;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SdkServer {
    private static final int SUCCESS = 200, FAILURE = 400;
    private static final Gson GSON = new Gson();
    /** The app's WeChat app id, handed out as the config's netEarn.thirdAppid. */
    private static final String WECHAT_APP_ID = "wx0000example";

    /** The "args" of each /report/role_info, in order. */
    public final List<JsonObject> roleReports = new CopyOnWriteArrayList<>();
    /** The "args" of each /report/hang/red_dot/{uid} (uid, menuName, ...), in order. */
    public final List<JsonObject> redDots = new CopyOnWriteArrayList<>();
    /** Each statistics body posted to /data, in order. */
    public final List<JsonObject> statistics = new CopyOnWriteArrayList<>();
    /** Each text message received on the WebSocket, in order. */
    public final List<String> socketMessages = new CopyOnWriteArrayList<>();
    /** The pay page's orders that passed the checks: app_order_id to the posted form. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    /** The config's adDiscounts: the share (0-100) of installs that each ad channel samples in. */
    private static final Map<String, Integer> discounts = new ConcurrentHashMap<>();

    private final String appKey, privateKey, shanyanAppId;
    private final Map<String, Account> accounts = new HashMap<>(), tourists = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private String[] notices = {};
    private int lastUid = 100000;
    private int loginMode;
    private boolean paid;
    private Integer loginWarning;
    private Boolean playTimeUp;
    private HttpServer http;
    private WebSocketServer socket;
    private String base;

    private static class Account {
        final String uid, account, password;
        String mobile, name, idCard, wechatCode, state = "unknown";

        Account(String uid, String account, String password) {
            this.uid = uid;
            this.account = account;
            this.password = password;
        }
    }

    /**
     * A server for the one app with this PA_APP_KEY, whose requests are signed with this PA_APP_PRIVATE_KEY,
     * and whose one-key login app id (CCWL_EXT's shanyan_appid) is the one given.
     */
    public SdkServer(String appKey, String privateKey, String shanyanAppId) {
        this.appKey = appKey;
        this.privateKey = privateKey;
        this.shanyanAppId = shanyanAppId;
    }

    /** Starts HTTP and the WebSocket on free ports of 127.0.0.1 and returns the HTTP base URL (no trailing slash). */
    public String start() throws IOException, InterruptedException {
        final CountDownLatch started = new CountDownLatch(1);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                socketMessages.add(message);
                if (!socketLoginValid(message)) {
                    conn.close(1008, "token invalid");
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        socket.setReuseAddr(true);
        socket.start();
        started.await(10, TimeUnit.SECONDS);
        return base;
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        socket.stop();
    }

    public String getBaseUrl() {
        return base;
    }

    /** Closes every open WebSocket connection from the server's side, as a network drop would. */
    public void dropSockets() {
        for (WebSocket conn : socket.getConnections()) {
            conn.close(1001, "going away");
        }
    }

    /** The SMS code last made for this mobile number by /account/get_authcode, or null. */
    public synchronized String getSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Whether the pay page reports its orders paid (flag 1) or unpaid (flag 0, the default). */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Adds an account that logs in with this password, as one registered earlier would. */
    public synchronized void addAccount(String account, String password) {
        create(account, password);
    }

    /** The notice pages (names under /page/) whose URLs each login response lists, in order; none by default. */
    public synchronized void setNotices(String... pages) {
        notices = pages;
    }

    /**
     * Whether logins of accounts not verified carry certification.popup, and its popupWindowTime in
     * seconds (0: the warning comes before the login is reported); null (the default): no warning.
     */
    public synchronized void setLoginWarning(Integer popupWindowTime) {
        this.loginWarning = popupWindowTime;
    }

    /**
     * Whether polling tells every account that its play time is up: a pop_window whose button ends
     * the game, or with flashBack the game is ended at once; null (the default): no such answer.
     */
    public synchronized void setPlayTimeUp(Boolean flashBack) {
        this.playTimeUp = flashBack;
    }

    /** The config's loginType.loginMode: 0 common (the default), 1 tourist. */
    public synchronized void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    /** The discount of this ad channel (gdt, toutiao, kuaishou, uc, baidu) in every config from now on; 100 by default. */
    public static void setDiscount(String channel, int discount) {
        discounts.put(channel, discount);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        String answer;
        try {
            answer = answer(path, body);
        } catch (RuntimeException e) {
            answer = reply(FAILURE, "请求参数错误", null);
        }
        boolean html = path.startsWith("/page/") || path.equals("/pay/h5_pay");
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized String answer(String path, String body) {
        if (path.startsWith("/page/")) {
            return "<html><body><h3>" + path.substring(6) + "</h3></body></html>";
        }
        if (path.equals("/pay/h5_pay")) {
            return payPage(form(body));
        }
        if (path.equals("/anti-addiction/query/android")) {
            return polling(form(body));
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (path.equals("/data")) {
            statistics.add(request);
            return reply(SUCCESS, "success", null);
        }
        JsonObject args = request.has("args") ? request.getAsJsonObject("args") : new JsonObject();
        if (!appKey.equals(text(request, "appKey"))) {
            return reply(FAILURE, "应用不存在", null);
        }
        if (path.startsWith("/report/hang/red_dot/")) {
            redDots.add(args);
            return reply(SUCCESS, "success", null);
        }
        if (request.has("args") && !sign(argsMap(args)).equals(text(request, "sign"))) {
            return reply(FAILURE, "签名错误", null);
        }
        switch (path) {
            case "/resource/config":
                return reply(SUCCESS, "success", config(text(args, "uid")));
            case "/account/get_authcode": {
                String mobile = text(args, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return reply(FAILURE, "请输入正确的手机号", null);
                }
                // In this stub the code is only kept in smsCodes for getSmsCode to read, and
                // nothing is texted to the phone, whereas a real sign-in server has to deliver it
                // by SMS for the user to type it in.
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return reply(SUCCESS, "验证码已发送", null);
            }
            case "/account/mobile_authcode_login": {
                String mobile = text(args, "mobile");
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(text(args, "authcode"))) {
                    return reply(FAILURE, "验证码错误", null);
                }
                smsCodes.remove(mobile);
                return login(mobileAccount(mobile));
            }
            case "/account/one_click_login": {
                String token = text(args, "token");
                // In this stub the mobile number is read straight off the token, after
                // OneKeyLoginManager.TOKEN_PREFIX, whereas a real one-key login server learns the
                // number by exchanging the token with the one-key login provider.
                String mobile = token.substring(Math.min(token.length(), OneKeyLoginManager.TOKEN_PREFIX.length()));
                if (!token.startsWith(OneKeyLoginManager.TOKEN_PREFIX) || !mobile.matches("1\\d{10}")) {
                    return reply(FAILURE, "一键登录失败，请使用其他方式登录", null);
                }
                return login(mobileAccount(mobile));
            }
            case "/account/fast_register_account": {
                String account;
                do {
                    account = "u" + (1000000 + random.nextInt(9000000));
                } while (accounts.containsKey(account));
                return reply(SUCCESS, "success", object("account", account, "password", "pw" + (100000 + random.nextInt(900000))));
            }
            case "/account/fast_register_login": {
                String account = text(args, "account"), password = text(args, "password");
                if (!account.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]{1,12}") || account.matches("\\d{11}") || !password.matches("\\w{6,16}")) {
                    return reply(FAILURE, "账号或密码格式不正确", null);
                }
                if (accounts.containsKey(account)) {
                    return reply(FAILURE, "账号已存在", null);
                }
                return login(create(account, password));
            }
            case "/account/password_login": {
                Account account = accounts.get(text(args, "account"));
                if (account == null || account.password == null || !account.password.equals(text(args, "password"))) {
                    return reply(FAILURE, "账号或密码错误", null);
                }
                return login(account);
            }
            case "/account/tourist_login": {
                String device = text(args, "imei") + "/" + text(args, "androidId");
                if (!tourists.containsKey(device)) {
                    tourists.put(device, create("yk" + (lastUid + 1), null));
                }
                return login(tourists.get(device));
            }
            case "/account/check_token": {
                Account account = tokens.get(text(args, "token"));
                if (account == null || !account.uid.equals(text(args, "uid"))) {
                    return reply(FAILURE, "登录已失效，请重新登录", null);
                }
                return reply(SUCCESS, "success", user(account, text(args, "token")));
            }
            case "/report/role_info":
                roleReports.add(args);
                return reply(SUCCESS, "success", null);
        }
        Account account = tokens.get(text(request, "token"));
        if (account == null || !account.uid.equals(text(request, "uid"))) {
            return reply(FAILURE, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "/certification/query":
                return reply(SUCCESS, "success", audit(account));
            case "/certification/confirm":
            case "/certification": {
                String idCard = text(args, "idCard"), name = text(args, "name");
                LocalDate birth = birth(idCard);
                if (birth == null || name.trim().isEmpty()) {
                    return reply(FAILURE, "请输入正确的姓名和身份证号", null);
                }
                int age = Period.between(birth, LocalDate.now()).getYears();
                if (path.equals("/certification")) {
                    account.name = name;
                    account.idCard = idCard;
                    account.state = age < 18 ? "in_review" : "ok";
                    return reply(SUCCESS, "实名认证成功", audit(account));
                }
                return reply(SUCCESS, "success", object("age", age,
                        "warningTxt", age < 18 ? "根据国家防沉迷规定，未满18周岁的用户游戏时长和充值金额将受到限制" : ""));
            }
            case "/wechat/accredit":
                // In this stub only a non-empty code and a state starting with "android" are
                // checked, and the code is merely stored on the account, whereas a real server
                // must exchange the code with WeChat's OAuth service to learn which WeChat user
                // granted access.
                if (text(args, "code").isEmpty() || !text(args, "state").startsWith("android")) {
                    return reply(FAILURE, "微信授权失败", null);
                }
                account.wechatCode = text(args, "code");
                return reply(SUCCESS, "授权成功", null);
            case "/netearn/check":
                return reply(SUCCESS, "success", object("authType", "wechat", "isBind", account.wechatCode != null ? 1 : 0));
        }
        return reply(FAILURE, "接口不存在", null);
    }

    private JsonObject config(String uid) {
        String page = base + "/page/";
        return object(
                "resourceUrl", object("sdkAccountUrl", base, "sdkFunctionUrl", base, "payFunctionUrl", base,
                        "dataFunctionUrl", base, "lbDataFunctionUrl", base, "antiAddictionUrl", base,
                        "msgFunctionUrl", "127.0.0.1:" + socket.getPort() + "/join",
                        "usercenterUrl", page + "usercenter", "privacyUrl", page + "privacy",
                        "userAgreementUrl", page + "agreement", "forgotPasswdUrl", page + "forget"),
                "payInterface", object("allowPay", true, "type", 2, "url", base + "/pay/h5_pay"),
                "loginType", object("loginMode", loginMode, "isShowFloatingWindow", 1),
                "shanyan", object("appId", shanyanAppId, "enabled", 1),
                "netEarn", object("thirdAppid", WECHAT_APP_ID, "thirdPlatform", "wechat"),
                "themeColor", "#0FA0FF",
                "isUseUserCenterConfig", 1,
                "userCenter", Arrays.asList(menu("账号", "cc_net_v2_menu_account", "usercenter", uid),
                        menu("礼包", "cc_net_v2_menu_gift", "gift", uid),
                        menu("客服", "cc_net_v2_menu_customer_service", "service", uid)),
                "adDiscounts", Arrays.asList(discount("gdt"), discount("toutiao"), discount("kuaishou"),
                        discount("uc"), discount("baidu")));
    }

    private static JsonObject discount(String channel) {
        return object("channel", channel, "discount", discounts.getOrDefault(channel, 100));
    }

    /** The gift item carries a red dot until this uid has reported clicking it. */
    private JsonObject menu(String name, String icon, String page, String uid) {
        boolean dot = name.equals("礼包");
        for (JsonObject report : redDots) {
            dot &= !(name.equals(text(report, "menuName")) && uid.equals(text(report, "uid")));
        }
        return object("name", name, "icon", icon, "jumpUrl", base + "/page/" + page, "redDot", dot ? 1 : 0, "landscape", 0);
    }

    private String polling(Map<String, String> form) {
        Account account = tokens.get(form.get("token"));
        if (account == null || !account.uid.equals(form.get("uid"))) {
            return object("error", 1, "data", object("error_msg", "登录已失效", "is_success", false)).toString();
        }
        JsonObject info = object("plan", account.state);
        if (playTimeUp != null) {
            info.add("pop_window", object("msg", "您今日的游戏时间已用完", "red_msg", "", "button_text", "退出游戏",
                    "close_btn", false, "flash_back", playTimeUp, "close_btn_event", "crash", "button_event", "crash"));
        } else if (!"ok".equals(account.state)) {
            info.add("pop_window", object("msg", "根据国家防沉迷规定，游戏用户需进行实名认证", "red_msg", "",
                    "button_text", "去实名", "close_btn", true, "flash_back", false, "close_btn_event", "close",
                    "button_event", "certification",
                    "certification_config", object("show_type", "certification", "close_btn", true)));
        }
        return object("error", 0, "data", object("error_msg", "", "is_success", true, "info", info)).toString();
    }

    /** Checks the signed order; the page then calls the SDK's bridge payResult(type, flag, order, rmb). */
    private String payPage(Map<String, String> form) {
        String order = form.get("app_order_id"), rmb = form.get("pay_rmb"), sign = form.remove("sign");
        Account account = tokens.get(form.get("token"));
        String error = !sign(form).equals(sign) ? "签名错误"
                : account == null || !account.uid.equals(form.get("openuid")) ? "登录已失效"
                : !positive(rmb) ? "充值金额不合法"
                : order == null || order.isEmpty() || orders.containsKey(order) ? "订单号无效" : null;
        if (error == null) {
            orders.put(order, form);
        }
        int flag = error == null && paid ? 1 : 0;
        String state = error != null ? error : flag == 1 ? "支付成功" : "待支付";
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + state + "</p><script>pelderia.payResult(2, "
                + flag + ", " + GSON.toJson(order) + ", " + GSON.toJson(rmb) + ");</script></body></html>";
    }

    private boolean socketLoginValid(String message) {
        JsonObject event = JsonParser.parseString(message).getAsJsonObject();
        if (!"login".equals(text(event, "event"))) {
            return true;
        }
        JsonObject data = event.getAsJsonObject("data");
        synchronized (this) {
            Account account = tokens.get(text(data, "token"));
            return account != null && account.uid.equals(text(data, "uid"));
        }
    }

    private Account create(String name, String password) {
        Account account = new Account(String.valueOf(++lastUid), name, password);
        accounts.put(name, account);
        return account;
    }

    private Account mobileAccount(String mobile) {
        Account account = accounts.get(mobile);
        if (account == null) {
            account = create(mobile, null);
            account.mobile = mobile;
        }
        return account;
    }

    private String login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return reply(SUCCESS, "登录成功", user(account, token));
    }

    private JsonObject user(Account account, String token) {
        JsonArray noticeURLs = new JsonArray();
        for (String page : notices) {
            noticeURLs.add(base + "/page/" + page);
        }
        JsonObject user = object("uid", account.uid, "authToken", token, "account", account.account, "mobile", account.mobile,
                "nickname", account.account, "noticeURLs", noticeURLs);
        if (loginWarning != null && !"ok".equals(account.state)) {
            user.add("certification", object("subText", "<p>根据国家相关规定，游戏用户需进行实名认证</p>", "closeBtn", true,
                    "popup", true, "popupWindowTime", loginWarning, "closeBtnEvent", "close", "btnText", "去认证",
                    "btnEvent", "certification"));
        }
        return user;
    }

    private static JsonObject audit(Account account) {
        return object("auditState", account.state, "autonym", "ok".equals(account.state) ? 1 : 0,
                "idCard", account.idCard, "name", account.name, "title", "<p>根据国家相关规定，游戏用户需进行实名认证</p>");
    }

    /** The birth date of an 18-digit ID number (digits 7-14, YYYYMMDD), or null if there is none. */
    private static LocalDate birth(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** MD5Utils' sign: hex MD5 of "k1=v1&...&kn=vn&key=PRIVATE_KEY", keys in ascending order. */
    private String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.append("key=").append(privateKey).toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> argsMap(JsonObject args) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : args.entrySet()) {
            params.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
        }
        return params;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static String reply(int code, String msg, Object data) {
        return object("code", code, "msg", msg, "data", data).toString();
    }
}
