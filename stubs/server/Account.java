// Account handlers of the backend stand-in (see Backend): sign-in by phone and password, SMS codes,
// SMS sign-in and registration, third-party sign-in and phone binding, password reset and change, and
// the coupons a sign-in hands out. Users are rows of "users" (u_id, u_phone, password, token, ...);
// SMS codes are rows of "sms_codes" (phone, areacode, code, sent), one per phone, made here and logged;
// third-party ids are rows of "third_accounts" (third_openid, type, u_id); coupons rows of "coupons".
// The new API (newapi host) answers code 200 or a failure code, its text in msg and in message (which
// the app reads); the old API (api host) answers code "000000" with msg "200", or the text in msg.
package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Account {

    /** An SMS code is good for this long after it was sent. */
    private static final long CODE_LIFE_MILLIS = 10 * 60 * 1000;

    private Account() {
    }

    /** LOGIN_NEW: phone (or u_phone) and pwd (or u_pwd) of a registered user give its u_id and token. */
    public static Object login(Backend b, Map<String, Object> route, Map<String, String> params) {
        String phone = either(params, "u_phone", "phone");
        String password = either(params, "u_pwd", "pwd");
        if (Backend.empty(phone) || Backend.empty(password)) {
            return Backend.answer(400, "请输入手机号和密码", null);
        }
        Map<String, Object> user = b.row("users", "u_phone", phone);
        if (user == null) {
            return Backend.answer(404, "该手机号未注册", null);
        }
        if (!password.equals(Backend.str(user.get("password")))) {
            return Backend.answer(400, "密码错误", null);
        }
        return Backend.answer(200, "登录成功", signedIn(b, user));
    }

    /** MESSAGE_CODE / PHONE_CODE_NEW: makes a new six-digit code for the phone, keeps and logs it. */
    public static Object smsCode(Backend b, Map<String, Object> route, Map<String, String> params) {
        String phone = params.get("phone");
        if (Backend.empty(phone)) {
            return Backend.answer(400, "请输入手机号", null);
        }
        sendCode(b, phone, Backend.empty(params.get("areacode")) ? "86" : params.get("areacode"));
        return Backend.answer(200, "发送成功", null);
    }

    /** Makes a new random code for the phone (its row of "sms_codes"), and logs it as the gateway would send it. */
    static void sendCode(Backend b, String phone, String areacode) {
        List<Map<String, Object>> codes = b.rows("sms_codes");
        Map<String, Object> row = Backend.find(codes, "phone", phone);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("phone", phone);
            codes.add(row);
        }
        String code = String.format("%06d", b.random().nextInt(1000000));
        row.put("areacode", areacode);
        row.put("code", code);
        row.put("sent", System.currentTimeMillis());
        Backend.log("SMS to +" + areacode + " " + phone + ": code " + code);
    }

    /**
     * RESISTER_NEW / REGISTER_URL_NEW (one path): with u_pdw a registration (a registered phone is
     * refused), without it a sign-in by SMS code (a new phone becomes a user). The code must be the
     * phone's latest, unexpired; it is used up.
     */
    public static Object register(Backend b, Map<String, Object> route, Map<String, String> params) {
        String phone = params.get("u_phone");
        String password = params.get("u_pdw");
        if (Backend.empty(phone)) {
            return Backend.answer(400, "请输入手机号", null);
        }
        Map<String, Object> user = b.row("users", "u_phone", phone);
        if (!Backend.empty(password) && user != null) {
            return Backend.answer(400, "该手机号已注册", null);
        }
        String wrong = useCode(b, phone, params.get("code"));
        if (wrong != null) {
            return Backend.answer(400, wrong, null);
        }
        if (user == null) {
            user = newUser(b, phone, null, null);
            user.put("password", Backend.empty(password) ? null : password);
        }
        return Backend.answer(200, Backend.empty(password) ? "登录成功" : "注册成功", signedIn(b, user));
    }

    /**
     * SANFANGLOGIN_URL (old API): a known third_openid signs in as its user; a new one becomes a new
     * user (no phone yet) with the nickname and avatar sent. Answers the user and its token.
     */
    public static Object thirdLogin(Backend b, Map<String, Object> route, Map<String, String> params) {
        String openid = params.get("third_openid");
        if (Backend.empty(openid)) {
            return old("授权信息不完整", null);
        }
        List<Map<String, Object>> accounts = b.rows("third_accounts");
        Map<String, Object> account = Backend.find(accounts, "third_openid", openid);
        Map<String, Object> user = account == null ? null : b.row("users", "u_id", account.get("u_id"));
        if (user == null) {
            user = newUser(b, null, params.get("u_nickname"), params.get("u_img"));
            account = new LinkedHashMap<>();
            account.put("third_openid", openid);
            account.put("type", params.get("type"));
            account.put("u_id", user.get("u_id"));
            accounts.add(account);
        }
        signedIn(b, user);
        Map<String, Object> reply = old("200", b.expand(route, user));
        reply.put("token", user.get("token"));
        return reply;
    }

    /** BIND_PHONE: the signed-in (token) user takes the phone, with the phone's SMS code. */
    public static Object bindPhone(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        if (user == null) {
            return Backend.answer(401, "请先登录", null);
        }
        String phone = params.get("u_phone");
        Map<String, Object> holder = b.row("users", "u_phone", phone);
        if (holder != null && holder != user) {
            return Backend.answer(400, "该手机号已绑定其他账号", null);
        }
        String wrong = useCode(b, phone, params.get("code"));
        if (wrong != null) {
            return Backend.answer(400, wrong, null);
        }
        user.put("u_phone", phone);
        return Backend.answer(200, "绑定成功", phone);
    }

    /** UPDATE_PASSWORD: the registered phone's password is set anew, with the phone's SMS code. */
    public static Object resetPassword(Backend b, Map<String, Object> route, Map<String, String> params) {
        String password = params.get("u_pwd");
        Map<String, Object> user = b.row("users", "u_phone", params.get("u_phone"));
        if (user == null) {
            return Backend.answer(404, "该手机号未注册", null);
        }
        if (Backend.empty(password)) {
            return Backend.answer(400, "请输入新密码", null);
        }
        String wrong = useCode(b, params.get("u_phone"), params.get("code"));
        if (wrong != null) {
            return Backend.answer(400, wrong, null);
        }
        user.put("password", password);
        return Backend.answer(200, "修改成功", null);
    }

    /** UPDATEPWD_URL (old API): the signed-in (token) user's password, when used_pdw matches, becomes new_pdw. */
    public static Object changePassword(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        if (user == null) {
            return old("请先登录", null);
        }
        if (!Backend.str(user.get("password")).equals(params.get("used_pdw"))) {
            return old("原密码错误", null);
        }
        if (Backend.empty(params.get("new_pdw"))) {
            return old("请输入新密码", null);
        }
        user.put("password", params.get("new_pdw"));
        return old("200", null);
    }

    /** GET_COUPON_LOGIN: the user (u_id) gets the new-user coupon, once. */
    public static Object loginCoupon(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.row("users", "u_id", params.get("u_id"));
        if (user == null) {
            return Backend.answer(404, "用户不存在", null);
        }
        for (Map<String, Object> c : b.rows("coupons")) {
            if ("login".equals(c.get("source")) && Backend.str(c.get("u_id")).equals(Backend.str(user.get("u_id")))) {
                return Backend.answer(400, "已领取过新人优惠券", null);
            }
        }
        return Backend.answer(200, "领取成功", coupon(b, user, "login", "20.00"));
    }

    /** GET_COUPON_SHARE: the inviter (s_id) gets a coupon for each user (u_id) it brought, once. */
    public static Object shareCoupon(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.row("users", "u_id", params.get("u_id"));
        Map<String, Object> inviter = b.row("users", "u_id", params.get("s_id"));
        if (user == null || inviter == null || user == inviter) {
            return Backend.answer(404, "邀请人不存在", null);
        }
        String source = "share:" + user.get("u_id");
        for (Map<String, Object> c : b.rows("coupons")) {
            if (source.equals(c.get("source"))) {
                return Backend.answer(400, "已领取过邀请优惠券", null);
            }
        }
        return Backend.answer(200, "领取成功", coupon(b, inviter, source, "10.00"));
    }

    // ------------------------------------------------------------------------------ helpers

    /** The first of the two params that is given. */
    private static String either(Map<String, String> params, String one, String other) {
        return Backend.empty(params.get(one)) ? params.get(other) : params.get(one);
    }

    /** Checks the phone's SMS code and uses it up: null when right, else the reason. */
    static String useCode(Backend b, String phone, String code) {
        if (Backend.empty(code)) {
            return "请输入验证码";
        }
        List<Map<String, Object>> codes = b.rows("sms_codes");
        Map<String, Object> row = Backend.find(codes, "phone", phone);
        if (row == null || !code.equals(Backend.str(row.get("code")))) {
            return "验证码错误";
        }
        codes.remove(row);
        if (System.currentTimeMillis() - ((Number) row.get("sent")).longValue() > CODE_LIFE_MILLIS) {
            return "验证码已过期";
        }
        return null;
    }

    /** A new user row, with the next u_id, a token and no profile yet (so first login asks for it). */
    private static Map<String, Object> newUser(Backend b, String phone, String nickname, String img) {
        List<Map<String, Object>> users = b.rows("users");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("u_id", Backend.nextId(users, "u_id"));
        user.put("u_phone", phone);
        user.put("password", null);
        user.put("u_type", "1");
        user.put("u_nickname", Backend.empty(nickname) ? null : nickname);
        user.put("u_img", Backend.empty(img) ? null : img);
        user.put("birthday", null);
        user.put("created_at", Backend.now());
        users.add(user);
        return user;
    }

    /** The user's sign-in (u_id and token; the token is made on the first sign-in), marked as now. */
    private static Map<String, Object> signedIn(Backend b, Map<String, Object> user) {
        if (Backend.empty(Backend.str(user.get("token")))) {
            user.put("token", "tk-" + user.get("u_id") + "-" + Long.toHexString(b.random().nextLong() & 0xffffffL));
        }
        user.put("login_at", Backend.now());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("u_id", user.get("u_id"));
        data.put("token", user.get("token"));
        return data;
    }

    private static Map<String, Object> coupon(Backend b, Map<String, Object> user, String source, String price) {
        List<Map<String, Object>> coupons = b.rows("coupons");
        String today = Backend.now().substring(0, 10);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", Backend.nextId(coupons, "id"));
        c.put("u_id", user.get("u_id"));
        c.put("coupon_code", "WB" + Long.toString(b.random().nextLong() & 0xffffffffL, 36).toUpperCase());
        c.put("price", price);
        c.put("start_time", today);
        c.put("end_time", (Integer.parseInt(today.substring(0, 4)) + 1) + today.substring(4));
        c.put("type", 2);
        c.put("source", source);
        coupons.add(c);
        return c;
    }

    /** An old-API answer: code "000000" with msg "200" on success, else the text in msg. */
    static Map<String, Object> old(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "200".equals(msg) ? "000000" : "400");
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
