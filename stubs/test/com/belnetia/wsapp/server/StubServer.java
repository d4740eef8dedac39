/*
 * Stand-in for the app maker's HTTP API (the backend UserApi, ErrorLogUploader, SplashAdManager and the
 * plugin/app downloads talk to), which can't be had. Plain JDK com.sun.net.httpserver on loopback with
 * in-memory state; every answer is computed from the requests. Envelope as the app parses it
 * (com.belnetia.wsapp.web.http.HttpData): {"errno":0,"errmsg":"","data":...}; errno 501 = login expired.
 * Billing answers unpaid (only markOrderPaid, called by a test, pays an order); the activation-code check
 * always refuses. Use: StubServer s = new StubServer().start(0);
 * System.setProperty("wsapp.server", s.url());
 */
package com.belnetia.wsapp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request as the server saw it (for tests to assert what the app sent). */
    public static class Request {
        public String path;
        public String token;
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();
    }

    public static class User {
        public String userId, mobile, password, nickname = "", avatar = "", unionId, shareCode;
        public String realName, idNo;
        public int isValidation, authTries, vipLevel;
        public LocalDate vipUntil;
        public boolean hadVip;
        public BigDecimal balance = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
        public LocalDate claimedOn;
        public Map<Integer, Integer> awardsToday = new LinkedHashMap<>();
        public LocalDate awardsDay;
        public List<JSONObject> captures = new ArrayList<>();

        public boolean isVip() {
            return vipLevel > 0 && vipUntil != null && !vipUntil.isBefore(LocalDate.now());
        }
    }

    public static class Order {
        public int id, priceId, payType;
        public String userId, prepayId;
        public boolean paid;
    }

    /** An uploaded error log: the form fields and the uploaded files (name → bytes). */
    public static class UploadedLog {
        public Map<String, String> params;
        public Map<String, byte[]> files;
    }

    private static class ApiError extends Exception {
        final int errno;

        ApiError(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    // function buttons: funcType, name, category, status (0 shown, 1 hidden)
    private static final Object[][] BUTTONS = {
            {101, "群内加好友", 1, 0}, {102, "附近加人", 1, 0}, {103, "通讯录加人", 1, 0}, {105, "拍照加好友", 1, 1},
            {111, "自动通过验证", 1, 0}, {421, "邀请入群", 1, 0}, {181, "批量删除好友", 1, 1}, {202, "图文发好友", 2, 0},
            {203, "图文发群", 2, 0}, {206, "多消息发好友", 2, 0}, {207, "多消息发群", 2, 0}, {201, "消息群发", 2, 0},
            {204, "群发助手群发", 2, 1}, {231, "快捷回复", 2, 1}, {211, "群发视频", 2, 0}, {212, "名片群发", 2, 0},
            {216, "收藏发好友", 2, 0}, {217, "收藏发群", 2, 0}, {214, "群发小程序", 2, 1}, {213, "群发文章", 2, 1},
            {215, "群发公众号", 2, 1}, {218, "群发视频号", 2, 1}, {301, "点赞评论", 3, 0}, {311, "朋友圈转发", 3, 0},
            {312, "克隆朋友圈", 3, 0}, {313, "清理朋友圈", 3, 0}, {411, "自动建群", 4, 0}, {422, "移出群成员", 4, 0},
            {401, "群公告", 4, 0}, {221, "清除未读消息", 4, 0}, {121, "检测僵尸粉", 1, 0}, {901, "微信清理", 5, 0},
            {951, "批量水印", 5, 0}, {941, "批量抓图", 5, 0}};
    // VIP prices: id, name, days, wx price, original wx price
    private static final Object[][] PRICES = {
            {1, "月度会员", 30, "29.90", "39.90"}, {2, "季度会员", 90, "69.90", "99.90"}, {3, "年度会员", 365, "99.00", "199.00"}};

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> usedTimes = new ConcurrentHashMap<>();
    private final Map<Integer, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<UploadedLog> uploadedLogs = new CopyOnWriteArrayList<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<JSONObject> splashAds = new CopyOnWriteArrayList<>();
    private int nextId = 1000;
    private int trialAllowance = 3;
    private boolean faceScan;
    private int appVersionCode, appUpgradeType;
    private String appVersionName = "", appUpgradeDesc = "";
    private int pluginCode;
    private String pluginName;

    public StubServer() {
        setPlugin(1);
    }

    // ---------------------------------------------------------------- control (for tests)

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS code issued to this phone (null if none). */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Marks an order paid (a test's own call; nothing in the server pays an order) and grants its VIP days. */
    public synchronized void markOrderPaid(int orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) return;
        order.paid = true;
        User user = users.get(order.userId);
        Object[] price = price(order.priceId);
        if (user != null && price != null) {
            LocalDate from = user.isVip() ? user.vipUntil : LocalDate.now();
            user.vipUntil = from.plusDays((Integer) price[2]);
            user.vipLevel = 1;
            user.hadVip = true;
        }
    }

    public List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public List<UploadedLog> uploadedLogs() {
        return uploadedLogs;
    }

    public List<Request> requests() {
        return requests;
    }

    /** The last request to this path, or null. */
    public Request lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** Uses counted by canUse/addUsedTimes for this user (or device) id and function. */
    public int usedTimes(String userId, int funcType) {
        return usedTimes.getOrDefault(userId + "|" + funcType, 0);
    }

    /** Real-name checks by face scan (InterfaceType 2) instead of by name and ID number. */
    public void setFaceScan(boolean on) {
        faceScan = on;
    }

    /** The newest app version the check answers with; upgradeType 2 advises, 3 forces when the app is older. */
    public void setLatestApp(int versionCode, String versionName, String desc, int upgradeType) {
        appVersionCode = versionCode;
        appVersionName = versionName;
        appUpgradeDesc = desc;
        appUpgradeType = upgradeType;
        files.put("wsapp-" + versionCode + ".apk", ("wsapp " + versionName).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The plugin the version check names; served for download at /files/plugin-<code>.apk as a
     * stand-in plugin file that carries its version code (the stand-in plugin reads it).
     */
    public void setPlugin(int code) {
        pluginCode = code;
        pluginName = "plugin-" + code + ".apk";
        files.put(pluginName, ("versionCode=" + code + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A file served for download at /files/<name> (e.g. the pictures a web page shows). */
    public void putFile(String name, byte[] content) {
        files.put(name, content);
    }

    /** Adds an ad to the splash/ads list (SplashAdModel fields: Type, Title, Description, AppImg, DownloadUrl, IsOpenBrowser, IsClose). */
    public void addSplashAd(Map<String, Object> ad) {
        splashAds.add(new JSONObject(ad));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] body = files.get(path.substring(7));
                send(ex, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/pages/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(7), ex.getRequestURI().getQuery()));
                return;
            }
            Request r = parse(ex, path);
            requests.add(r);
            Object answer;
            int errno = 0;
            String errmsg = "";
            try {
                synchronized (this) {
                    answer = dispatch(r);
                }
            } catch (ApiError e) {
                answer = null;
                errno = e.errno;
                errmsg = e.getMessage();
            }
            if (answer instanceof NotFound) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String text;
            if (answer instanceof Raw) {
                text = JSON.toJSONString(((Raw) answer).value);
            } else {
                JSONObject envelope = new JSONObject(true);
                envelope.put("errno", errno);
                envelope.put("errmsg", errmsg);
                envelope.put("data", answer);
                text = envelope.toJSONString();
            }
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class NotFound {
    }

    /** An answer sent as is, without the envelope (getAppData is read by PostRequest straight into the bean). */
    private static class Raw {
        final Object value;

        Raw(Object value) {
            this.value = value;
        }
    }

    private Object dispatch(Request r) throws ApiError {
        Map<String, String> p = r.params;
        String path = r.path;
        if (path.startsWith("/api/common/user/")) {
            switch (path.substring(17)) {
                case "sendSmsCode": return sendSmsCode(p.get("Mobile"), parseInt(p.get("SendReason")));
                case "registerByCode": return register(p);
                case "loginByPassword": return login(p.get("UserName"), p.get("Password"), null);
                case "loginByCode": return login(p.get("UserName"), null, p.get("Code"));
                case "resetPassword": return resetPassword(p.get("PhoneNumber"), p.get("SmsCode"), p.get("NewPassword"));
                case "changePasswordBySms": return bindPhone(requireUser(r), p.get("Mobile"), p.get("SmsCode"), p.get("Password"));
                case "checkMobile": return checkMobile(requireUser(r), p.get("mobile"));
                case "getVipData": return vipData(requireUser(r));
                case "checkGcode":
                case "activeGcode": return gcode(requireUser(r), p.get("gcode"));
                case "disableAccount": return disableAccount(requireUser(r));
                case "getMoneyDetail": return moneyDetail(requireUser(r));
                case "requestStatus": return claimAward(requireUser(r));
                case "reportAward": return reportAward(requireUser(r), parseInt(p.get("AwardType")), parseInt(p.get("UseCount")));
                case "getListUserAward": return listAwards(requireUser(r));
                case "checkUserCode": return checkUserCode(requireUser(r));
                case "reportProxyClick":
                case "reportProxy": return status(1, "ok");
                case "getAppData": return new Raw(appData());
                case "postSimple": return shareUrl(current(r), p);
                case "postParams": return JSON.toJSONString(requireUser(r).captures);
                case "postCapture": return addCapture(requireUser(r), p);
                case "reportWebUrl": return status(1, "ok");
                case "reportCaptureList": return reorderCaptures(requireUser(r), p.get("ids"));
                case "requestByIds": return deleteCaptures(requireUser(r), p.get("ids"));
                case "getValiType": return valiType();
                case "getFaceAuth": return faceAuth(requireUser(r));
                case "getVerifyInfo": return verify(requireUser(r), p.get("realName"), p.get("nameNo"), "");
                case "realNameAuth": return verify(requireUser(r), p.get("realName"), p.get("nameNo"), p.get("selfieimagebase64"));
                default: return new NotFound();
            }
        }
        switch (path) {
            case "/api/common/system/checkVersion": return checkVersion(p);
            case "/api/common/system/splashAds": return JSON.toJSONString(splashAds);
            case "/api/common/product/getProductInfo": return productInfo();
            case "/api/common/product/getHideFuncList2": return buttons(false);
            case "/api/common/product/canUse": return useTimes(current(r), p, 0);
            case "/api/common/product/addUsedTimes": return useTimes(current(r), p, parseInt(p.get("addTimes")));
            case "/api/common/auth/thirdLogin": return thirdLogin(p);
            case "/api/common/wx/order/submit": return submitOrder(requireUser(r), p);
            case "/api/common/wx/order/prepay": return prepay(requireUser(r), parseInt(p.get("orderId")));
            case "/api/common/wx/order/checkPayOk": return order(requireUser(r), parseInt(p.get("orderId"))).paid;
            case "/admin/api/common/log/uploadError": return uploadError(requireUser(r), r);
            case "/api/UserIncome/UpdateUserRefundV4": return withdraw(requireUser(r), p);
            default: return new NotFound();
        }
    }

    // ---------------------------------------------------------------- accounts

    private User current(Request r) {
        String userId = r.token == null ? null : tokens.get(r.token);
        return userId == null ? null : users.get(userId);
    }

    private User requireUser(Request r) throws ApiError {
        User user = current(r);
        if (user == null) throw new ApiError(501, "登录信息已失效，请重新登录");
        return user;
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return token;
    }

    private User newUser() {
        User user = new User();
        user.userId = "U" + (nextId++);
        user.shareCode = Integer.toString(100000 + nextId);
        users.put(user.userId, user);
        return user;
    }

    private Object sendSmsCode(String mobile, int reason) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return status(0, "请输入正确的手机号码");
        User owner = userByMobile(mobile);
        if (reason == 0 && owner != null) return status(0, "该手机号已注册，请直接登录");
        // reason 3 (code login) of a number never seen before signs it up
        if (reason == 2 && owner == null) return status(0, "该手机号未注册");
        if (reason == 1 && owner != null) return status(0, "该手机号已被绑定");
        issueCode(mobile);
        return status(1, "验证码已发送");
    }

    private void issueCode(String mobile) {
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
    }

    private boolean checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private JSONObject register(Map<String, String> p) {
        String mobile = p.get("UserName"), password = p.get("Password");
        if (userByMobile(mobile == null ? "" : mobile) != null) return status(0, "该手机号已注册，请直接登录");
        if (isEmpty(password) || password.length() < 6) return status(0, "密码至少6位");
        if (!password.equals(p.get("ConfirmPassword"))) return status(0, "两次输入的密码不一致");
        if (!checkCode(mobile, p.get("Code"))) return status(0, "验证码错误");
        User user = newUser();
        user.mobile = mobile;
        user.password = password;
        return loginModel(user);
    }

    private JSONObject login(String mobile, String password, String code) {
        User user = mobile == null ? null : userByMobile(mobile);
        if (user == null && code != null && checkCode(mobile, code)) {
            user = newUser();
            user.mobile = mobile;
            return loginModel(user);
        }
        if (user == null) return status(0, code != null ? "验证码错误" : "该手机号未注册");
        if (code != null ? !checkCode(mobile, code) : (user.password == null || !user.password.equals(password))) {
            return status(0, code != null ? "验证码错误" : "手机号或密码错误");
        }
        return loginModel(user);
    }

    private JSONObject loginModel(User user) {
        JSONObject m = status(1, "登录成功");
        m.put("Token", newToken(user));
        m.put("UserUnionId", user.userId);
        m.put("UserHead", user.avatar);
        m.put("Mobile", user.mobile);
        m.put("NickName", user.nickname);
        m.put("IsBindingWechat", user.unionId == null ? 0 : 1);
        m.put("IsValidateUser", user.isValidation);
        m.put("ShareCode", user.shareCode);
        return m;
    }

    private JSONObject resetPassword(String mobile, String code, String password) {
        User user = mobile == null ? null : userByMobile(mobile);
        if (user == null) return status(0, "该手机号未注册");
        if (isEmpty(password) || password.length() < 6) return status(0, "密码至少6位");
        if (!checkCode(mobile, code)) return status(0, "验证码错误");
        user.password = password;
        return status(1, "密码修改成功");
    }

    private JSONObject bindPhone(User user, String mobile, String code, String password) {
        User owner = mobile == null ? null : userByMobile(mobile);
        if (owner != null && owner != user) return status(0, "该手机号已被绑定");
        if (isEmpty(password) || password.length() < 6) return status(0, "密码至少6位");
        if (!checkCode(mobile, code)) return status(0, "验证码错误");
        user.mobile = mobile;
        user.password = password;
        return status(1, "绑定成功");
    }

    private JSONObject checkMobile(User user, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return status(0, "请输入正确的手机号码");
        if (user.mobile != null && !user.mobile.equals(mobile)) return status(0, "请使用绑定的手机号");
        issueCode(mobile);
        return status(1, "验证码已发送");
    }

    private JSONObject thirdLogin(Map<String, String> p) throws ApiError {
        String unionId = p.get("unionId");
        if (isEmpty(unionId)) throw new ApiError(400, "缺少unionId");
        User user = null;
        for (User u : users.values()) if (unionId.equals(u.unionId)) user = u;
        if (user == null) {
            user = newUser();
            user.unionId = unionId;
        }
        if (p.get("nickname") != null) user.nickname = p.get("nickname");
        if (p.get("avatar") != null) user.avatar = p.get("avatar");
        JSONObject m = new JSONObject(true);
        m.put("token", newToken(user));
        m.put("userId", user.userId);
        m.put("nickname", user.nickname);
        m.put("avatar", user.avatar);
        m.put("gender", parseInt(p.get("gender")));
        m.put("province", p.get("province"));
        m.put("city", p.get("city"));
        m.put("mobile", user.mobile);
        m.put("isBindPhone", user.mobile != null);
        m.put("isValidateUser", user.isValidation);
        m.put("status", 1);
        m.put("IsSetParentCode", 0);
        m.put("ShareCode", user.shareCode);
        return m;
    }

    private Object disableAccount(User user) {
        users.remove(user.userId);
        tokens.values().removeIf(user.userId::equals);
        return null;
    }

    // ---------------------------------------------------------------- product, VIP, trial, version

    private JSONObject vipData(User user) {
        JSONObject v = new JSONObject(true);
        boolean vip = user.isVip();
        v.put("vipLevel", vip ? user.vipLevel : 0);
        v.put("Hisvip", user.hadVip ? 1 : 0);
        v.put("IsFree", vip ? 0 : 1);
        v.put("status", user.hadVip && !vip ? 99 : 1);
        v.put("leftDays", vip ? (int) (user.vipUntil.toEpochDay() - LocalDate.now().toEpochDay()) : 0);
        v.put("isTrial", false);
        v.put("Isissue", 1);
        v.put("nickname", user.nickname);
        v.put("invitationCode", user.shareCode);
        v.put("shareurl", url() + "/pages/share.html?code=" + user.shareCode);
        // the share text travels Base64-encoded (MoneyActivity decodes it)
        v.put("sharecontent", Base64.getEncoder().encodeToString("邀请好友一起使用，好友开通会员你得返现".getBytes(StandardCharsets.UTF_8)));
        v.put("prices", prices());
        v.put("buttonHideInfos", buttons(true));
        return v;
    }

    private JSONArray prices() {
        JSONArray list = new JSONArray();
        for (Object[] row : PRICES) {
            JSONObject price = new JSONObject(true);
            price.put("id", row[0]);
            price.put("productId", 1);
            price.put("priceName", row[1]);
            price.put("desc", row[2] + "天全部功能无限制使用");
            price.put("validDays", row[2]);
            price.put("vipLevel", 1);
            price.put("wxPrice", new BigDecimal((String) row[3]));
            price.put("aliPrice", new BigDecimal((String) row[3]));
            price.put("originalWxPrice", new BigDecimal((String) row[4]));
            price.put("originalAliPrice", new BigDecimal((String) row[4]));
            price.put("recommend", (Integer) row[0] == 3);
            list.add(price);
        }
        return list;
    }

    private static Object[] price(int id) {
        for (Object[] row : PRICES) if ((Integer) row[0] == id) return row;
        return null;
    }

    private JSONArray buttons(boolean hiddenOnly) {
        JSONArray list = new JSONArray();
        for (Object[] row : BUTTONS) {
            if (hiddenOnly && (Integer) row[3] == 0) continue;
            JSONObject b = new JSONObject(true);
            b.put("id", row[0]);
            b.put("productId", 1);
            b.put("funcType", row[0]);
            b.put("funcName", row[1]);
            b.put("category", row[2]);
            b.put("parentFuncType", row[2]);
            b.put("trialType", 1);
            b.put("trialMaxCount", trialAllowance);
            b.put("orderIndex", list.size());
            b.put("status", row[3]);
            list.add(b);
        }
        return list;
    }

    private JSONObject productInfo() {
        JSONObject m = new JSONObject(true);
        m.put("productId", 1);
        m.put("agreementUrl", url() + "/pages/agreement.html");
        m.put("protocolUrl", url() + "/pages/privacy.html");
        m.put("content", "客服工作时间：周一至周五 9:00-18:00");
        m.put("phone1", "400-000-0000");
        m.put("phone2", "");
        m.put("prices", prices());
        return m;
    }

    private JSONObject useTimes(User user, Map<String, String> p, int add) {
        String key = (user != null ? user.userId : p.get("userId")) + "|" + parseInt(p.get("funcType"));
        int used = usedTimes.getOrDefault(key, 0) + Math.max(add, 0);
        usedTimes.put(key, used);
        boolean over = (user == null || !user.isVip()) && used >= trialAllowance;
        JSONObject m = new JSONObject(true);
        m.put("Status", over ? 1 : 0);
        m.put("Message", over ? "免费次数已用完" : "");
        m.put("usedTimes", used);
        m.put("totalTimes", trialAllowance);
        return m;
    }

    private JSONObject checkVersion(Map<String, String> p) {
        JSONObject m = new JSONObject(true);
        boolean older = parseInt(p.get("versionCode")) < appVersionCode;
        m.put("upgradeType", older ? appUpgradeType : 0);
        m.put("versionCode", Math.max(appVersionCode, parseInt(p.get("versionCode"))));
        m.put("versionName", older ? appVersionName : "");
        m.put("upgradeDesc", older ? appUpgradeDesc : "");
        m.put("url", older ? url() + "/files/wsapp-" + appVersionCode + ".apk" : "");
        m.put("md5", older ? md5(files.get("wsapp-" + appVersionCode + ".apk")) : "");
        m.put("pluginCode", pluginCode);
        m.put("pluginUrl", url() + "/files/" + pluginName);
        m.put("pluginMD5", md5(files.get(pluginName)));
        return m;
    }

    private JSONObject gcode(User user, String gcode) {
        // 激活码校验：一律拒绝（status 1 = 激活码无效）
        JSONObject m = new JSONObject(true);
        m.put("status", 1);
        m.put("gcode", gcode);
        return m;
    }

    private JSONObject appData() {
        JSONObject oinfo = new JSONObject(true);
        // the request names no version code: a published release (setLatestApp) is offered
        boolean older = appVersionCode > 0;
        oinfo.put("versionCode", appVersionCode);
        oinfo.put("title", appVersionName);
        oinfo.put("content", appUpgradeDesc);
        oinfo.put("url", older ? url() + "/files/wsapp-" + appVersionCode + ".apk" : "");
        oinfo.put("state", older ? 1 : 0);
        oinfo.put("type", appUpgradeType);
        JSONObject m = new JSONObject(true);
        m.put("oinfo", oinfo);
        m.put("pd", Base64.getEncoder().encodeToString((url() + "/files/" + pluginName).getBytes(StandardCharsets.UTF_8)));
        return m;
    }

    // ---------------------------------------------------------------- billing (answers unpaid)

    private int submitOrder(User user, Map<String, String> p) throws ApiError {
        Object[] price = price(parseInt(p.get("productPriceId")));
        if (price == null) throw new ApiError(400, "套餐不存在");
        String asked = p.get("price");
        if (asked == null || new BigDecimal(asked).compareTo(new BigDecimal((String) price[3])) != 0) {
            throw new ApiError(400, "价格已变动，请刷新后重试");
        }
        Order order = new Order();
        order.id = nextId++;
        order.userId = user.userId;
        order.priceId = (Integer) price[0];
        order.payType = parseInt(p.get("payType"));
        orders.put(order.id, order);
        return order.id;
    }

    private Order order(User user, int orderId) throws ApiError {
        Order order = orders.get(orderId);
        if (order == null || !order.userId.equals(user.userId)) throw new ApiError(404, "订单不存在");
        return order;
    }

    private JSONObject prepay(User user, int orderId) throws ApiError {
        Order order = order(user, orderId);
        if (order.paid) throw new ApiError(400, "订单已支付");
        order.prepayId = "wx" + Long.toHexString(random.nextLong());
        JSONObject m = new JSONObject(true);
        m.put("prepayId", order.prepayId);
        m.put("packageValue", "Sign=WXPay");
        m.put("nonceStr", Long.toHexString(random.nextLong()));
        m.put("timeStamp", Long.toString(System.currentTimeMillis() / 1000));
        m.put("sign", md5(order.prepayId + m.getString("nonceStr") + m.getString("timeStamp")).toUpperCase());
        return m;
    }

    // ---------------------------------------------------------------- money, awards, proxy

    private JSONObject moneyDetail(User user) {
        BigDecimal tax = user.balance.compareTo(new BigDecimal("800")) > 0
                ? user.balance.multiply(new BigDecimal("0.2")).setScale(2, java.math.RoundingMode.HALF_UP) : BigDecimal.ZERO;
        JSONObject m = new JSONObject(true);
        m.put("UserCode", user.shareCode);
        m.put("CanGetMoney", user.balance);
        m.put("TaxMoney", tax);
        m.put("NeedTaxFee", tax.signum() > 0 ? 1 : 0);
        m.put("RealCanGetMoney", user.balance.subtract(tax));
        m.put("TotalGetMoney", user.withdrawn);
        m.put("ThisMonthRefundedMoney", user.withdrawn);
        m.put("RefundPercent", "30");
        m.put("RealName", user.realName);
        m.put("SubUserCount", 0);
        m.put("SubSubUserCount", 0);
        return m;
    }

    private JSONObject withdraw(User user, Map<String, String> p) {
        BigDecimal money = new BigDecimal(isEmpty(p.get("Money")) ? "0" : p.get("Money"));
        if (money.signum() <= 0 || money.compareTo(user.balance) > 0) return status(0, "可提现金额不足");
        if (!checkCode(p.get("Phone"), p.get("SmsValCode"))) return status(0, "验证码错误");
        user.balance = user.balance.subtract(money);
        user.withdrawn = user.withdrawn.add(money);
        return status(1, "提现申请已提交");
    }

    private void rollAwardDay(User user) {
        if (!LocalDate.now().equals(user.awardsDay)) {
            user.awardsDay = LocalDate.now();
            user.awardsToday.clear();
        }
    }

    private JSONObject reportAward(User user, int type, int count) {
        rollAwardDay(user);
        user.awardsToday.merge(type, Math.max(count, 0), Integer::sum);
        return status(1, "ok");
    }

    private JSONObject listAwards(User user) {
        rollAwardDay(user);
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> e : user.awardsToday.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("AwardType", e.getKey());
            item.put("UseCount", e.getValue());
            items.add(item);
        }
        JSONObject m = status(1, "ok");
        m.put("UserAwardItems", items);
        return m;
    }

    private JSONObject claimAward(User user) {
        rollAwardDay(user);
        if (user.awardsToday.isEmpty()) return status(0, "完成每日的分享任务才能领取哦！");
        if (LocalDate.now().equals(user.claimedOn)) return status(0, "今日奖励已领取，明天再来吧");
        user.claimedOn = LocalDate.now();
        return status(1, "领取成功");
    }

    private JSONObject checkUserCode(User user) {
        if (user.withdrawn.signum() > 0) return status(1, "您已成功提现" + user.withdrawn + "元，预计1-3个工作日到账");
        return status(2, "");
    }

    private String shareUrl(User user, Map<String, String> p) {
        return url() + "/pages/share.html?code=" + (user != null ? user.shareCode : p.get("userId"));
    }

    // ---------------------------------------------------------------- captures

    private String addCapture(User user, Map<String, String> p) throws ApiError {
        if (isEmpty(p.get("weburl"))) throw new ApiError(400, "网址不能为空");
        JSONObject c = new JSONObject(true);
        c.put("id", nextId++);
        c.put("title", p.get("title"));
        c.put("iconurl", p.get("iconurl"));
        c.put("weburl", p.get("weburl"));
        user.captures.add(0, c);
        renumber(user);
        return c.getString("id");
    }

    private void renumber(User user) {
        for (int i = 0; i < user.captures.size(); i++) user.captures.get(i).put("ordernum", i);
    }

    private String reorderCaptures(User user, String ids) {
        // "id,index|id,index|"
        List<JSONObject> sorted = new ArrayList<>(user.captures);
        Map<Integer, Integer> index = new LinkedHashMap<>();
        for (String item : (ids == null ? "" : ids).split("\\|")) {
            String[] pair = item.split(",");
            if (pair.length == 2) index.put(parseInt(pair[0]), parseInt(pair[1]));
        }
        sorted.sort((a, b) -> Integer.compare(index.getOrDefault(a.getIntValue("id"), a.getIntValue("ordernum")),
                index.getOrDefault(b.getIntValue("id"), b.getIntValue("ordernum"))));
        user.captures.clear();
        user.captures.addAll(sorted);
        renumber(user);
        return "0";
    }

    private String deleteCaptures(User user, String ids) {
        List<String> gone = new ArrayList<>();
        Collections.addAll(gone, (ids == null ? "" : ids).split("\\|"));
        user.captures.removeIf(c -> gone.contains(c.getString("id")));
        renumber(user);
        return "0";
    }

    // ---------------------------------------------------------------- real name

    private JSONObject valiType() {
        // 1 = name + ID number check; 2 = face scan, with the scanner's credentials (setFaceScan)
        JSONObject m = new JSONObject(true);
        m.put("InterfaceType", faceScan ? 2 : 1);
        m.put("ApiId", faceScan ? "stub-face-api" : "");
        m.put("ApiSecret", faceScan ? md5("stub-face-api") : "");
        return m;
    }

    private JSONObject faceAuth(User user) {
        JSONObject m = status(0, "");
        m.put("NeedFee", user.authTries >= 3 ? 1 : 0);
        m.put("RealName", user.realName);
        m.put("NameNo", user.idNo);
        return m;
    }

    private JSONObject verify(User user, String name, String idNo, String selfie) {
        user.authTries++;
        if (isEmpty(name) || name.length() < 2 || !validIdNumber(idNo)) return status(0, "姓名与身份证号不一致");
        if (selfie == null) return status(0, "请上传本人照片");
        user.realName = name;
        user.idNo = idNo;
        user.isValidation = 1;
        return status(1, "认证成功");
    }

    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- logs, ip, pages

    private Object uploadError(User user, Request r) throws ApiError {
        if (r.files.isEmpty()) throw new ApiError(400, "缺少日志文件");
        UploadedLog log = new UploadedLog();
        log.params = new LinkedHashMap<>(r.params);
        log.files = new LinkedHashMap<>(r.files);
        uploadedLogs.add(log);
        return null;
    }

    private byte[] page(String name, String query) {
        String title = name.startsWith("agreement") ? "用户协议" : name.startsWith("privacy") ? "隐私政策" : "邀请好友";
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (query == null ? "" : "<p>" + query.replace("<", "&lt;") + "</p>") + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- parsing helpers

    private Request parse(HttpExchange ex, String path) throws IOException {
        Request r = new Request();
        r.path = path;
        r.token = ex.getRequestHeaders().getFirst("ZZZ-Token");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/json")) {
            JSONObject json = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : json.entrySet()) {
                r.params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        if (isEmpty(r.token)) r.token = r.params.get("token");
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (isEmpty(text)) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.files.put(name + ":" + fileName, content);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static JSONObject status(int status, String message) {
        JSONObject m = new JSONObject(true);
        m.put("Status", status);
        m.put("Message", message);
        return m;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
