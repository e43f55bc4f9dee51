// Part of the backend stand-in (see Backend.java): the driver panel's rules (old API, driver/...): the
// signed-in driver's trips and the steps that move a trip on, the ratings passengers gave, the balance,
// withdrawals and the bills. Routes name them as "Driver.<method>" in stubs/server/seed.json; each route
// has "auth": "P", so P is the driver's u_id.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Driver {

    private Driver() {
    }

    /** The driver's rows of the route's collection (field d_id). */
    private static List<Map<String, Object>> mine(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("d_id")).equals(params.get("P"))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * ROUTEDRIVER: the driver's trips in one state: t_status=0 not booked, t_status=1 booked and not
     * started, status=1 under way, status=2 done. None: code 300 ("暂无数据").
     */
    public static Object trips(Backend b, Map<String, Object> route, Map<String, String> params) {
        String booked = params.get("t_status");
        String status = params.get("status");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> trip : mine(b, route, params)) {
            boolean match = Backend.empty(booked)
                    ? Backend.empty(status) || status.equals(Backend.str(trip.get("status")))
                    : booked.equals(Backend.str(trip.get("t_status"))) && "0".equals(Backend.str(trip.get("status")));
            if (match) {
                found.add(b.expand(route, trip));
            }
        }
        return found.isEmpty() ? Backend.fail(300, "暂无数据") : Backend.ok(found);
    }

    /**
     * ROUTEDRIVERCAOZUO: a step on one of the driver's trips (or_id): 1 rest and 2 meal (a trip not yet
     * booked), 3 start (a booked trip), 5 passenger picked up and 4 done (a trip under way). Done pays
     * the trip's price into the driver's balance, as an income bill.
     */
    public static Object operate(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> trip = Backend.find(mine(b, route, params), "or_id", params.get("or_id"));
        if (trip == null) {
            return Backend.fail(404, "行程不存在");
        }
        String booked = Backend.str(trip.get("t_status"));
        String status = Backend.str(trip.get("status"));
        String step = Backend.str(params.get("status"));
        boolean allowed;
        switch (step) {
            case "1":
            case "2":
                allowed = "0".equals(booked);
                break;
            case "3":
                allowed = "1".equals(booked) && "0".equals(status);
                break;
            case "4":
            case "5":
                allowed = "1".equals(status);
                break;
            default:
                return Backend.fail(400, "操作类型错误");
        }
        if (!allowed) {
            return Backend.fail(400, "当前行程状态不能进行此操作");
        }
        String now = Backend.now();
        if (step.equals("1") || step.equals("2")) {
            trip.put("pause", step.equals("1") ? "休息" : "用餐");
            trip.put("pause_time", now);
        } else if (step.equals("3")) {
            trip.put("status", "1");
            trip.put("start_time", now);
        } else if (step.equals("5")) {
            trip.put("get_time", now);
        } else {
            trip.put("status", "2");
            trip.put("done_time", now);
            Map<String, Object> driver = b.row("users", "u_id", trip.get("d_id"));
            BigDecimal price = money(trip.get("or_price"));
            driver.put("d_balance", balance(driver).add(price).toPlainString());
            bill(b, trip.get("d_id"), "订单收入", "+" + price.toPlainString(), null);
        }
        b.log("trip " + trip.get("or_id") + " step " + step + " -> status " + trip.get("status"));
        return Backend.ok(b.expand(route, trip));
    }

    /** DRIVERMEVALUATE: the ratings the driver got, newest first, with the passenger's nickname and avatar; paged. */
    public static Object ratings(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> rows = mine(b, route, params);
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Backend.str(r.get("th_time"))).reversed());
        int perPage = Backend.num(route.get("per_page"), 10);
        int page = Math.max(1, Backend.num(params.get("page"), 1));
        List<Object> found = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
            Map<String, Object> rating = new LinkedHashMap<>(rows.get(i));
            Map<String, Object> passenger = b.row("users", "u_id", rating.get("u_id"));
            rating.put("u_nickname", passenger == null ? null : passenger.get("u_nickname"));
            rating.put("u_img", passenger == null ? null : passenger.get("u_img"));
            found.add(rating);
        }
        return Backend.ok(found);
    }

    /** WALLETMONEY: the driver's balance. */
    public static Object balance(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("d_balance", balance(b.user(params)).toPlainString());
        return Backend.ok(data);
    }

    /**
     * DRIVERWALLET: a withdrawal of money (sent with the amount field's "￥" prefix) to the named
     * account, with the driver's password; it leaves the balance at once as a bill under review (r_status 0).
     */
    public static Object withdraw(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> driver = b.user(params);
        if (!Backend.str(driver.get("password")).equals(params.get("pwd"))) {
            return Backend.fail(400, "密码错误");
        }
        if (Backend.empty(params.get("name")) || Backend.empty(params.get("account"))) {
            return Backend.fail(400, "请填写提现账户");
        }
        BigDecimal amount = money(params.get("money"));
        if (amount.signum() <= 0) {
            return Backend.fail(400, "请输入提现金额");
        }
        BigDecimal balance = balance(driver);
        if (amount.compareTo(balance) > 0) {
            return Backend.fail(400, "余额不足");
        }
        driver.put("d_balance", balance.subtract(amount).toPlainString());
        Map<String, Object> bill = bill(b, driver.get("u_id"), "提现", "-" + amount.toPlainString(), "0");
        bill.put("type", params.get("type"));
        bill.put("account", params.get("account"));
        bill.put("name", params.get("name"));
        b.log("driver " + driver.get("u_id") + " withdraws " + amount + " to " + params.get("account"));
        return Backend.ok(bill);
    }

    /** BILLING: the driver's bills, newest first, each with its day label (今天, 昨天 or the month). None: code 300. */
    public static Object bills(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> rows = mine(b, route, params);
        rows.sort(Comparator.comparing((Map<String, Object> r) -> Backend.str(r.get("bill_time"))).reversed());
        if (rows.isEmpty()) {
            return Backend.fail(300, "300");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        c.add(Calendar.DATE, -1);
        String yesterday = day.format(c.getTime());
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> bill = new LinkedHashMap<>(row);
            String time = Backend.str(row.get("bill_time"));
            bill.put("date", time.startsWith(today) ? "今天" : time.startsWith(yesterday) ? "昨天"
                    : time.substring(0, 4) + "年" + Integer.parseInt(time.substring(5, 7)) + "月");
            found.add(bill);
        }
        return Backend.ok(found);
    }

    private static Map<String, Object> bill(Backend b, Object driver, String kind, String money, String review) {
        List<Map<String, Object>> bills = b.rows("driver_bills");
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("bill_id", Backend.nextId(bills, "bill_id"));
        bill.put("d_id", driver);
        bill.put("f_name", kind);
        bill.put("bill_money", money);
        bill.put("bill_time", Backend.now());
        bill.put("r_status", review);
        bills.add(bill);
        return bill;
    }

    private static BigDecimal balance(Map<String, Object> driver) {
        return money(driver.get("d_balance"));
    }

    /** An amount from text such as "￥  120.5": its digits and point, two decimals; 0 when there are none. */
    private static BigDecimal money(Object text) {
        String digits = Backend.str(text).replaceAll("[^0-9.]", "");
        try {
            return new BigDecimal(digits).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }
}
