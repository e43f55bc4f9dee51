// Handlers of the backend stand-in for the meetings and events area (api/meeting/..., the ticket's QR
// picture, and the cancel of an event's order; Pay.pay makes its payment request): the rules that the
// generic handlers of Backend don't give. Each answers from the server's state and the request.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Events {

    /** Order states: made and not yet paid, and cancelled. */
    static final int UNPAID = 300;
    static final int CANCELLED = 100;

    private Events() {
    }

    /** A refusal as these screens read it: they toast "message" (the other screens read "msg"). */
    private static Map<String, Object> refuse(int code, String text) {
        Map<String, Object> reply = Backend.fail(code, text);
        reply.put("message", text);
        return reply;
    }

    /** The meetings' places and schools for the filter: data.address (each once) and data.school ({school, ename}). */
    public static Object filters(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<String> address = new ArrayList<>();
        List<Object> school = new ArrayList<>();
        List<String> schools = new ArrayList<>();
        for (Map<String, Object> m : b.rows(Backend.str(route.get("collection")))) {
            String place = Backend.str(m.get("address"));
            if (!address.contains(place)) {
                address.add(place);
            }
            String name = Backend.str(m.get("school"));
            if (!schools.contains(name)) {
                schools.add(name);
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("school", name);
                s.put("ename", m.get("ename"));
                school.add(s);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("address", address);
        data.put("school", school);
        return Backend.ok(data);
    }

    /**
     * Signs the user u_id up for the meeting h_id: a new row with its r_id and a ticket code the server
     * makes (the code the ticket's QR carries). Once per user and meeting.
     */
    public static Object signUp(Backend b, Map<String, Object> route, Map<String, String> params) {
        String uid = params.get("u_id");
        if (Backend.empty(uid) || b.row("users", "u_id", uid) == null) {
            return refuse(401, "请先登录");
        }
        if (b.row(Backend.str(route.get("meetings")), "h_id", params.get("h_id")) == null) {
            return refuse(404, "活动不存在");
        }
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        for (Map<String, Object> r : rows) {
            if (Backend.str(r.get("h_id")).equals(params.get("h_id")) && Backend.str(r.get("u_id")).equals(uid)) {
                return refuse(400, "您已报名该活动");
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("r_id", b.nextId(rows, "r_id"));
        row.put("h_id", Backend.num(params.get("h_id"), 0));
        row.put("u_id", Backend.num(uid, 0));
        for (String f : new String[]{"name", "phone", "email", "wxh", "num", "sex"}) {
            row.put(f, Backend.str(params.get(f)));
        }
        row.put("code", ticketCode(b, rows));
        row.put("used", 0);
        row.put("created_at", Backend.now());
        rows.add(row);
        b.log("meeting sign-up " + row.get("r_id") + " ticket " + row.get("code"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("r_id", row.get("r_id"));
        return Backend.ok(data);
    }

    private static String ticketCode(Backend b, List<Map<String, Object>> rows) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder("MT");
            for (int i = 0; i < 8; i++) {
                code.append(alphabet.charAt(b.random().nextInt(alphabet.length())));
            }
            if (Backend.find(rows, "code", code.toString()) == null) {
                return code.toString();
            }
        }
    }

    /** The user's sign-up for a meeting and the meeting: data.record (r_id...) and data.model. */
    public static Object ticket(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> record = null;
        for (Map<String, Object> r : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(r.get("h_id")).equals(params.get("h_id")) && Backend.str(r.get("u_id")).equals(params.get("u_id"))) {
                record = r;
            }
        }
        Map<String, Object> meeting = b.row(Backend.str(route.get("meetings")), "h_id", params.get("h_id"));
        if (record == null || meeting == null) {
            return refuse(404, "没有报名记录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("record", b.expand(route, record));
        data.put("model", b.expand(route, meeting));
        return Backend.ok(data);
    }

    /** The meetings the user u_id signed up for, as a bare list, the latest sign-up first. */
    public static Object mine(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Object> data = new ArrayList<>();
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rows.get(i);
            Map<String, Object> meeting = b.row(Backend.str(route.get("meetings")), "h_id", r.get("h_id"));
            if (!Backend.empty(params.get("u_id")) && Backend.str(r.get("u_id")).equals(params.get("u_id")) && meeting != null) {
                data.add(b.expand(route, meeting));
            }
        }
        return Backend.ok(data);
    }

    /** The meeting that an organiser's pass code (yzm) opens: data is its h_id. */
    public static Object pass(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> meeting = Backend.empty(params.get("yzm")) ? null
                : b.row(Backend.str(route.get("collection")), "passw", params.get("yzm"));
        if (meeting == null) {
            Map<String, Object> reply = refuse(404, "口令错误");
            reply.put("data", "");
            return reply;
        }
        return Backend.ok(Backend.str(meeting.get("h_id")));
    }

    /**
     * Checks a ticket code in at the meeting h_id: an unknown code or one of another meeting is refused,
     * a used one too; a valid one is marked used and answers its holder, the people checked in so far
     * and the meeting's places.
     */
    public static Object checkIn(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        Map<String, Object> ticket = Backend.empty(params.get("code")) ? null : Backend.find(rows, "code", params.get("code"));
        if (ticket == null || !Backend.str(ticket.get("h_id")).equals(params.get("h_id"))) {
            return refuse(404, "无效的二维码");
        }
        if (Backend.num(ticket.get("used"), 0) == 1) {
            return refuse(400, "该二维码已使用");
        }
        ticket.put("used", 1);
        ticket.put("checked_at", Backend.now());
        int people = 0;
        for (Map<String, Object> r : rows) {
            if (Backend.str(r.get("h_id")).equals(params.get("h_id")) && Backend.num(r.get("used"), 0) == 1) {
                people += Math.max(1, Backend.num(r.get("num"), 1));
            }
        }
        Map<String, Object> meeting = b.row(Backend.str(route.get("meetings")), "h_id", params.get("h_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", ticket.get("name"));
        data.put("email", ticket.get("email"));
        data.put("phone", ticket.get("phone"));
        data.put("num", people);
        data.put("maxnum", meeting == null ? 0 : Backend.num(meeting.get("maxnum"), 0));
        return Backend.ok(data);
    }
    /**
     * The picture of a ticket's QR code (msg = the sign-up's r_id), as the app loads it straight into an
     * image view: a small PNG the server makes for the ticket's code.
     */
    public static Object qr(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> ticket = b.row(Backend.str(route.get("collection")), "r_id", params.get("msg"));
        if (ticket == null) {
            return refuse(404, "没有报名记录");
        }
        try {
            return Backend.png("qr-" + ticket.get("code") + ".png");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a child up for the aurora event (h_id): the form is kept and an unpaid order made at the
     * event's price; answers the order's number. A user holding an order of the event that is not
     * cancelled is refused.
     */
    public static Object aurora(Backend b, Map<String, Object> route, Map<String, String> params) {
        String uid = params.get("u_id");
        if (Backend.empty(uid) || b.row("users", "u_id", uid) == null) {
            return refuse(401, "请先登录");
        }
        Map<String, Object> event = b.row(Backend.str(route.get("meetings")), "h_id", params.get("h_id"));
        if (event == null) {
            return refuse(404, "活动不存在");
        }
        List<Map<String, Object>> orders = b.rows(Backend.str(route.get("orders")));
        for (Map<String, Object> o : orders) {
            if (Backend.str(o.get("u_id")).equals(uid) && Backend.str(o.get("h_id")).equals(params.get("h_id"))
                    && Backend.num(o.get("status"), 0) != CANCELLED) {
                return refuse(400, "您已报名该活动");
            }
        }
        String number;
        do {
            number = "WDSX" + System.currentTimeMillis() + (100 + b.random().nextInt(900));
        } while (Backend.find(orders, "order_number", number) != null);
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("number", number);
        for (String f : new String[]{"h_id", "u_id", "name", "phone", "email", "age", "school", "grade", "studentname", "sex"}) {
            form.put(f, Backend.str(params.get(f)));
        }
        form.put("created_at", Backend.now());
        b.rows(Backend.str(route.get("collection"))).add(form);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_number", number);
        order.put("u_id", Backend.num(uid, 0));
        order.put("h_id", Backend.num(params.get("h_id"), 0));
        order.put("title", event.get("title"));
        order.put("price", event.get("price"));
        order.put("status", UNPAID);
        order.put("created_at", Backend.now());
        orders.add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("number", number);
        return Backend.ok(data);
    }

    /** Why the signed-in user (P) may not cancel this order (none: null). */
    private static Map<String, Object> refusal(Map<String, Object> order, Map<String, String> params) {
        if (order == null) {
            return Backend.fail(404, "订单不存在");
        }
        if (!Backend.str(order.get("u_id")).equals(params.get("P"))) {
            return Backend.fail(403, "无权操作");
        }
        if (Backend.num(order.get("status"), 0) != UNPAID) {
            return Backend.fail(400, "订单状态已改变");
        }
        return null;
    }

    /** Cancels the signed-in user's unpaid order: its state becomes cancelled. */
    public static Object cancel(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> order = b.row(Backend.str(route.get("collection")), "order_number", params.get("order_number"));
        if (refusal(order, params) != null) {
            return refusal(order, params);
        }
        order.put("status", CANCELLED);
        order.put("cancelled_at", Backend.now());
        return Backend.ok(null);
    }
}
