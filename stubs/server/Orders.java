// Part of the backend stand-in (see Backend.java): the orders area: the old host's service orders and charters (my
// orders by state, one order, its rating), the old cashier's payment requests (which hand on to Pay.pay)
// and the senior-help and enrolment orders' rules that the generic handlers don't give.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Orders {

    /** Service order states: unpaid, in progress, awaiting a rating, finished. */
    static final int UNPAID = 500;
    static final int TO_RATE = 110;
    static final int FINISHED = 111;

    private Orders() {
    }

    /**
     * An order as the old order screens read it: its number (or_id when it has none) and time
     * (or_addtime), the service's name and picture joined in.
     */
    private static Map<String, Object> withService(Backend b, Map<String, Object> route, Map<String, Object> order) {
        Map<String, Object> out = b.expand(route, order);
        out.putIfAbsent("or_number", order.get("or_id"));
        out.put("or_addtime", order.get("created_at"));
        Map<String, Object> service = b.row(Backend.str(route.get("services")), "f_id", order.get("f_id"));
        if (service != null) {
            out.put("f_name", service.get("f_name"));
            out.put("f_img", service.get("f_img"));
        }
        return out;
    }

    /**
     * A charter order (of the route's "charters") as the same screens read an order: the trip and the
     * car (the car type of its price, of the route's "cars") as its name, its id as its number and as the
     * f_id that the unpaid order's pay (serve/pay, servePay) sends, its time.
     */
    private static Map<String, Object> withCharter(Backend b, Map<String, Object> route, Map<String, Object> order) {
        Map<String, Object> out = b.expand(route, order);
        out.put("or_number", order.get("or_id"));
        out.put("f_id", order.get("or_id"));
        out.put("or_addtime", order.get("created_at"));
        Map<String, Object> car = b.row(Backend.str(route.get("cars")), "car_price", order.get("or_price"));
        out.put("f_name", order.get("ch_city") + " - " + order.get("ch_arrive") + (car == null ? "" : " " + car.get("car_type")));
        return out;
    }

    /** An order of the route's service orders or of its charters, as the order screens read it. */
    private static Map<String, Object> shown(Backend b, Map<String, Object> route, Map<String, Object> order) {
        return b.rows(Backend.str(route.get("charters"))).contains(order) ? withCharter(b, route, order) : withService(b, route, order);
    }

    /**
     * The signed-in user's (u_id) service orders and charter orders (the route's "charters"), those of one
     * state when "status" is sent, the newest first.
     */
    public static Object mine(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<>(b.rows(Backend.str(route.get("collection"))));
        rows.addAll(b.rows(Backend.str(route.get("charters"))));
        rows.sort((x, y) -> Backend.str(y.get("created_at")).compareTo(Backend.str(x.get("created_at"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> order : rows) {
            if (Backend.str(order.get("u_id")).equals(params.get("u_id"))
                    && (Backend.empty(params.get("status")) || params.get("status").equals(Backend.str(order.get("status"))))) {
                data.add(shown(b, route, order));
            }
        }
        return Backend.ok(data);
    }

    /** The order or_id (a service order or a charter) of the signed-in user (u_id). */
    public static Object detail(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> order = b.row(Backend.str(route.get("collection")), "or_id", params.get("or_id"));
        if (order == null) {
            order = b.row(Backend.str(route.get("charters")), "or_id", params.get("or_id"));
        }
        if (order == null) {
            return Backend.fail(404, "订单不存在");
        }
        if (!Backend.str(order.get("u_id")).equals(params.get("u_id"))) {
            return Backend.fail(403, "无权操作");
        }
        return Backend.ok(shown(b, route, order));
    }

    /**
     * The old cashier's payment request for the order or_id (route "paytype": 1 Alipay, 2 WeChat): the
     * order is looked up as Pay.pay does, across the route's "orders", and Pay.pay makes the request for
     * its owner; it comes back under data (Alipay's order string, or WeChat's prepay fields).
     */
    public static Object pay(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, String> request = new LinkedHashMap<>();
        request.put("order_number", Backend.str(params.get("or_id")));
        request.put("paytype", Backend.str(route.get("paytype")));
        for (Map<String, Object> kind : routeOrders(route)) {
            Map<String, Object> row = b.row(Backend.str(kind.get("collection")), Backend.str(kind.get("key")), params.get("or_id"));
            if (row != null && !request.containsKey("u_id")) {
                request.put("u_id", Backend.str(row.get("u_id")));
            }
        }
        Object made = Pay.pay(b, route, request);
        if (made instanceof Map && ((Map<?, ?>) made).get("partnerid") == null) {
            return made;
        }
        return Backend.ok(made);
    }

    /**
     * serve/pay from an unpaid order's detail: an f_id that names a charter (of the route's "charters", see
     * withCharter) answers that charter of the signed-in user (u_id), for the cashier to pay; any other
     * f_id orders the service (Services.order).
     */
    public static Object servePay(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> charter = b.row(Backend.str(route.get("charters")), "or_id", params.get("f_id"));
        if (charter == null) {
            return Services.order(b, route, params);
        }
        if (!Backend.str(charter.get("u_id")).equals(params.get("u_id"))) {
            return Backend.fail(403, "无权操作");
        }
        return Backend.ok(b.expand(route, charter));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> routeOrders(Map<String, Object> route) {
        return (List<Map<String, Object>>) route.get("orders");
    }

    /**
     * Rates the signed-in user's order th_order that awaits a rating: the scores (as sent, "4.0分") and
     * the opinion are kept in the route's "ratings", and the order is finished.
     */
    public static Object evaluate(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> order = b.row(Backend.str(route.get("collection")), "or_id", params.get("th_order"));
        if (order == null) {
            return Backend.fail(404, "订单不存在");
        }
        if (!Backend.str(order.get("u_id")).equals(params.get("u_id"))) {
            return Backend.fail(403, "无权操作");
        }
        if (Backend.num(order.get("status"), 0) != TO_RATE) {
            return Backend.fail(400, "订单状态已改变");
        }
        List<Map<String, Object>> ratings = b.rows(Backend.str(route.get("ratings")));
        Map<String, Object> rating = new LinkedHashMap<>();
        rating.put("th_id", Backend.nextId(ratings, "th_id"));
        rating.put("th_order", order.get("or_id"));
        rating.put("u_id", order.get("u_id"));
        for (String f : new String[]{"th_bewrite", "th_quality", "th_price", "th_total", "th_con"}) {
            rating.put(f, Backend.str(params.get(f)));
        }
        rating.put("created_at", Backend.now());
        ratings.add(rating);
        order.put("status", FINISHED);
        return Backend.ok(rating);
    }

    /** Senior-help order states: asked, accepted and unpaid, served (rated), refused, paid. */
    static final int ASKED = 200;
    static final int ACCEPTED = 300;
    static final int REFUSED = 500;

    private static Map<String, Object> person(Backend b, Object uid) {
        Map<String, Object> user = b.row("users", "u_id", uid);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("u_nickname", user == null ? null : user.get("u_nickname"));
        out.put("u_img", user == null ? null : user.get("u_img"));
        return out;
    }

    /**
     * A senior-help order as the order lists read it: the booker (user_info_public), the post with its
     * senior (part_time_info_public), the skill's name and the payment's state (order_info_public:
     * pay_status, 0 when none, and pay_time).
     */
    private static Map<String, Object> seniorOrder(Backend b, Map<String, Object> route, Map<String, Object> order) {
        Map<String, Object> out = b.expand(route, order);
        out.put("user_info_public", person(b, order.get("u_id")));
        Map<String, Object> post = b.row(Backend.str(route.get("posts")), "id", order.get("pt_id"));
        Map<String, Object> postOut = new LinkedHashMap<>();
        postOut.put("u_id", order.get("pt_u_id"));
        postOut.put("price", post == null ? null : post.get("price"));
        postOut.put("user_info_public", person(b, order.get("pt_u_id")));
        out.put("part_time_info_public", postOut);
        Map<String, Object> skill = b.row(Backend.str(route.get("skills")), "id", order.get("skill"));
        Map<String, Object> skillOut = new LinkedHashMap<>();
        skillOut.put("name", skill == null ? null : skill.get("name"));
        out.put("skill_info_public", skill == null ? null : skillOut);
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("status", Backend.num(order.get("pay_status"), 0));
        pay.put("pay_time", order.get("pay_time"));
        out.put("order_info_public", pay);
        return out;
    }

    /**
     * The signed-in user's (u_id) senior-help orders, the newest first: role 2 those booked with them
     * (they are the senior), else those they booked; of one state when "status" is sent.
     */
    public static Object seniorList(Backend b, Map<String, Object> route, Map<String, String> params) {
        String side = "2".equals(params.get("role")) ? "pt_u_id" : "u_id";
        List<Map<String, Object>> rows = new ArrayList<>(b.rows(Backend.str(route.get("collection"))));
        rows.sort((x, y) -> Backend.str(y.get("created_at")).compareTo(Backend.str(x.get("created_at"))));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> order : rows) {
            if (Backend.str(order.get(side)).equals(params.get("u_id"))
                    && (Backend.empty(params.get("status")) || params.get("status").equals(Backend.str(order.get("status"))))) {
                found.add(seniorOrder(b, route, order));
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("current_page", 1);
        page.put("data", found);
        page.put("total", found.size());
        return Backend.ok(page);
    }

    /** The senior (u_id) accepts (status 300) or refuses (500) a booking "id" of theirs that awaits an answer. */
    public static Object seniorConfirm(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> order = b.row(Backend.str(route.get("collection")), "id", params.get("id"));
        int status = Backend.num(params.get("status"), 0);
        if (order == null) {
            return Backend.fail(404, "订单不存在");
        }
        if (!Backend.str(order.get("pt_u_id")).equals(params.get("u_id"))) {
            return Backend.fail(403, "无权操作");
        }
        if (Backend.num(order.get("status"), 0) != ASKED || (status != ACCEPTED && status != REFUSED)) {
            return Backend.fail(400, "订单状态已改变");
        }
        order.put("status", status);
        order.put("confirmed_at", Backend.now());
        return Backend.ok(seniorOrder(b, route, order));
    }

    /** A senior-help order that is paid (and served): a refund may be asked, the service rated. */
    static final int SERVED = 400;
    /** A paid senior-help order in the refund stages (pay_status 310 asked, then 320 / 330 / 340). */
    static final int REFUNDING = 600;
    static final int REFUND_ASKED = 310;

    /**
     * Cancels the signed-in user's unpaid order order_number: an event order (the route's collection)
     * or a senior-help order (the route's "senior"), by Events.cancel's rule.
     */
    public static Object cancel(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> over = new LinkedHashMap<>(route);
        if (b.row(Backend.str(route.get("senior")), "order_number", params.get("order_number")) != null) {
            over.put("collection", route.get("senior"));
        }
        return Events.cancel(b, over, params);
    }

    /** The signed-in user's (P) senior-help order order_number, or why not. */
    private static Object mySeniorOrder(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> order = b.row(Backend.str(route.get("collection")), "order_number", params.get("order_number"));
        if (order == null) {
            return Backend.fail(404, "订单不存在");
        }
        if (!Backend.str(order.get("u_id")).equals(params.get("P"))) {
            return Backend.fail(403, "无权操作");
        }
        return order;
    }

    /** Asks the refund of the signed-in user's paid senior-help order: it enters the refund stages (asked). */
    @SuppressWarnings("unchecked")
    public static Object refund(Backend b, Map<String, Object> route, Map<String, String> params) {
        Object found = mySeniorOrder(b, route, params);
        if (!(found instanceof Map) || ((Map<String, Object>) found).containsKey("code")) {
            return found;
        }
        Map<String, Object> order = (Map<String, Object>) found;
        if (Backend.num(order.get("status"), 0) != SERVED) {
            return Backend.fail(400, "该订单不能申请退款");
        }
        order.put("status", REFUNDING);
        order.put("pay_status", REFUND_ASKED);
        order.put("refund_at", Backend.now());
        return Backend.ok(null);
    }

    /** The signed-in user confirms the service of their paid senior-help order and rates it pf (1 to 5), once. */
    @SuppressWarnings("unchecked")
    public static Object rate(Backend b, Map<String, Object> route, Map<String, String> params) {
        Object found = mySeniorOrder(b, route, params);
        if (!(found instanceof Map) || ((Map<String, Object>) found).containsKey("code")) {
            return found;
        }
        Map<String, Object> order = (Map<String, Object>) found;
        int pf = (int) Math.round(Double.parseDouble(Backend.empty(params.get("pf")) ? "0" : params.get("pf")));
        if (pf < 1 || pf > 5) {
            return Backend.fail(400, "请评分");
        }
        if (Backend.num(order.get("status"), 0) != SERVED || order.get("pf") != null) {
            return Backend.fail(400, "订单状态已改变");
        }
        order.put("pf", pf);
        order.put("rated_at", Backend.now());
        return Backend.ok(null);
    }
}
