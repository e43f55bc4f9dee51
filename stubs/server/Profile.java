// Handlers of the profile area for the backend stand-in: the signed-in user's own fields (new and old
// API), image uploads, the old API's SMS code and phone change, and the real-name request.
// Routes name them as "Profile.<method>" in stubs/server/seed.json.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Profile {

    /** Fields sent as a JSON array of strings, kept as rows of one key (the bean's shape). */
    private static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("label", "title");
        LISTS.put("banner", "banner");
        LISTS.put("album", "album");
    }

    private Profile() {
    }

    /**
     * Sets on the signed-in user each of the route's "fields" the request carries: x_* fields go into
     * the user's xdetailed record, label/banner/album (JSON arrays) become the profile's lists.
     * Answers the user's profile ("old": the old API's msg "200", and the profile under "token" too).
     */
    @SuppressWarnings("unchecked")
    public static Object update(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        Map<String, Object> changes = new LinkedHashMap<>();
        for (String field : strings(route.get("fields"))) {
            String value = params.get(field);
            if (value == null) {
                continue;
            }
            if (LISTS.containsKey(field)) {
                Object parsed;
                try {
                    parsed = Json.parse(value);
                } catch (RuntimeException e) {
                    parsed = null;
                }
                if (!(parsed instanceof List)) {
                    return Backend.fail(400, field + " must be a JSON array");
                }
                List<Object> rows = new ArrayList<>();
                for (Object item : (List<Object>) parsed) {
                    rows.add(Collections.singletonMap(LISTS.get(field), item));
                }
                changes.put(field, rows);
            } else {
                changes.put(field, value);
            }
        }
        for (Map.Entry<String, Object> change : changes.entrySet()) {
            if (change.getKey().startsWith("x_")) {
                if (!(user.get("xdetailed") instanceof Map)) {
                    user.put("xdetailed", new LinkedHashMap<String, Object>());
                }
                ((Map<String, Object>) user.get("xdetailed")).put(change.getKey(), change.getValue());
            } else {
                user.put(change.getKey(), change.getValue());
            }
        }
        b.log("profile of user " + user.get("u_id") + " set: " + changes.keySet());
        Map<String, Object> reply = Backend.ok(b.expand(route, user));
        if (Boolean.TRUE.equals(route.get("old"))) {
            // The old API's member record is read (PersonBean) under "token" as well.
            reply.put("token", reply.get("data"));
        }
        return reply;
    }

    /** The files the request uploaded (kept by the server): url (the first) and urls, at top level and in data. */
    public static Object upload(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<String> urls = new ArrayList<>();
        for (String field : strings(route.get("files"))) {
            for (String url : Backend.str(params.get(field)).split("\n")) {
                if (!url.isEmpty()) {
                    urls.add(url);
                }
            }
        }
        if (urls.isEmpty()) {
            return Backend.fail(400, "请选择图片");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", urls.get(0));
        data.put("urls", urls);
        Map<String, Object> reply = Backend.ok(data);
        reply.putAll(data);
        return reply;
    }

    /**
     * The old API's SMS code: a new random 6-digit code for the phone, kept as the phone's row of
     * sms_codes (phone, areacode, code, sent: as Account.smsCode keeps them) and logged.
     */
    public static Object smsCode(Backend b, Map<String, Object> route, Map<String, String> params) {
        String phone = Backend.str(params.get("phone"));
        String area = Backend.empty(params.get("areacode")) ? "86" : params.get("areacode");
        if (area.equals("86") ? !phone.matches("1\\d{10}") : !phone.matches("\\d{5,15}")) {
            return Backend.fail(400, "手机号格式不正确");
        }
        Account.sendCode(b, phone, area);
        return Backend.ok(null);
    }

    /**
     * The old API's phone change: phone must be the user's present number, u_phone the new one with
     * the code sent to it (fresh, used once) and no other user's number; then u_phone (and
     * u_areacode) are the user's.
     */
    public static Object changePhone(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        String fresh = Backend.str(params.get("u_phone"));
        if (!Backend.str(params.get("phone")).equals(Backend.str(user.get("u_phone")))) {
            return Backend.fail(400, "原手机号不正确");
        }
        Map<String, Object> owner = b.row("users", "u_phone", fresh);
        if (owner != null && owner != user) {
            return Backend.fail(400, "该手机号已被绑定");
        }
        String wrong = Account.useCode(b, fresh, params.get("code"));
        if (wrong != null) {
            return Backend.fail(400, wrong);
        }
        user.put("u_phone", fresh);
        if (!Backend.empty(params.get("u_areacode"))) {
            user.put("u_areacode", params.get("u_areacode"));
        }
        b.log("user " + user.get("u_id") + " phone is now " + fresh);
        return Backend.ok(null);
    }

    /** A real-name request (rel_name, number, photo1, photo2) becomes the user's ident, pending review (status 1). */
    public static Object realName(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        for (String field : new String[]{"rel_name", "number", "photo1", "photo2"}) {
            if (Backend.empty(params.get(field))) {
                return Backend.fail(400, "认证信息不完整");
            }
        }
        Object old = user.get("ident");
        if (old instanceof Map && Backend.num(((Map<?, ?>) old).get("status"), 0) == 2) {
            return Backend.fail(400, "已通过实名认证");
        }
        Map<String, Object> ident = new LinkedHashMap<>();
        ident.put("status", 1);
        ident.put("rel_name", params.get("rel_name"));
        ident.put("number", params.get("number"));
        ident.put("photo1", params.get("photo1"));
        ident.put("photo2", params.get("photo2"));
        ident.put("time", Backend.now());
        user.put("ident", ident);
        return Backend.ok(ident);
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object o) {
        return o == null ? Collections.<String>emptyList() : (List<String>) o;
    }
}
