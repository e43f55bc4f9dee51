// Part of the backend stand-in (see Backend.java): the coupon rules, redeeming a code and the old coupon
// list, for the routes of seed.json that name them ("Coupons.rules", "Coupons.redeem", "Coupons.old").
// The new API's coupons are rows of "coupons" (Account hands out the sign-in ones; type 1 not active,
// 2 unused, 3 used, 4 expired). The old API's are rows of "old_coupons" (u_id, co_price: the discount,
// co_number: how many, start_time, end_time, status 1 unused, 2 used, 3 expired); a redeem code is a row
// of "redeem_codes" (code, co_price, co_number, days, used_by) and gives the user an old coupon, once.
// The old API answers code "000000" with msg "200", or the text in msg.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Coupons {

    private Coupons() {
    }

    /** COUPONS_RULE: the rule lines, in order (the "text" of each row of the route's collection). */
    public static Object rules(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            lines.add(row.get("text"));
        }
        return Backend.ok(lines);
    }

    /**
     * NOTAKE_URL: the signed-in (token) user's old coupons of a status (DISCOUNTFIND sends none: the
     * route's "status", the usable ones); none: "暂无数据".
     */
    public static Object old(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        if (user == null) {
            return Account.old("请先登录", null);
        }
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("u_id")).equals(Backend.str(user.get("u_id")))
                    && Backend.str(row.get("status")).equals(params.getOrDefault("status", Backend.str(route.get("status"))))) {
                found.add(b.expand(route, row));
            }
        }
        return found.isEmpty() ? Account.old("暂无数据", null) : Account.old("200", found);
    }

    /**
     * CONVERT_URL: the signed-in (token) user redeems a code: an unknown code or one already used is
     * refused; a good one gives an unused old coupon from today for the code's days, and is used up.
     */
    public static Object redeem(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        if (user == null) {
            return Account.old("请先登录", null);
        }
        if (Backend.empty(params.get("code"))) {
            return Account.old("请输入兑换码", null);
        }
        Map<String, Object> code = b.row("redeem_codes", "code", params.get("code").trim().toUpperCase());
        if (code == null) {
            return Account.old("兑换码不存在", null);
        }
        if (code.get("used_by") != null) {
            return Account.old("兑换码已被使用", null);
        }
        code.put("used_by", user.get("u_id"));
        List<Map<String, Object>> coupons = b.rows(Backend.str(route.get("collection")));
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("id", Backend.nextId(coupons, "id"));
        coupon.put("u_id", user.get("u_id"));
        coupon.put("co_price", code.get("co_price"));
        coupon.put("co_number", code.get("co_number"));
        coupon.put("start_time", format.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, Backend.num(code.get("days"), 30));
        coupon.put("end_time", format.format(day.getTime()));
        coupon.put("status", 1);
        coupon.put("code", code.get("code"));
        coupons.add(coupon);
        return Account.old("200", coupon);
    }
}
