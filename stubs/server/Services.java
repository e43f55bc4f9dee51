// Part of the backend stand-in (see Backend.java): the services area's rules, for the routes of seed.json
// that name them: the enrolment packages and their orders (api/EnrolCustomization/...), the school lists,
// the butler and crisis-help requests, and the old host's service orders (serve/pay).
// Each answers from the server's state and the request. Orders are made unpaid; Pay.pay makes the payment
// request of the enrolment orders (its route's "orders" names enrol_orders).
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Services {

    /** An order that is made and not yet paid. */
    static final int UNPAID = 100;

    private Services() {
    }

    /** The packages, each row under "package" (the shape the package grid reads). */
    public static Object packages(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("package", b.expand(route, row));
            data.add(one);
        }
        return Backend.ok(data);
    }

    /**
     * Makes the signed-in user's unpaid enrolment order for the chosen items (item_id, a JSON array of
     * item ids). The price must be the package's price when the items are a package's, else the sum of
     * the items' prices. Answers the order with its or_number.
     */
    @SuppressWarnings("unchecked")
    public static Object enrol(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<String> chosen = new ArrayList<>();
        try {
            Object ids = Json.parse(Backend.str(params.get("item_id")));
            if (ids instanceof List) {
                for (Object id : (List<Object>) ids) {
                    chosen.add(Backend.str(id));
                }
            }
        } catch (RuntimeException e) {
            return Backend.fail(400, "item_id must be a JSON array");
        }
        if (chosen.isEmpty()) {
            return Backend.fail(400, "请选择服务项目");
        }
        int sum = 0;
        for (String id : chosen) {
            Map<String, Object> item = b.row(Backend.str(route.get("items")), "id", id);
            if (item == null) {
                return Backend.fail(404, "没有这个服务项目");
            }
            sum += Backend.num(item.get("price"), 0);
        }
        String price = Backend.str(params.get("price"));
        boolean priced = price.equals(String.valueOf(sum));
        for (Map<String, Object> pack : b.rows(Backend.str(route.get("packages")))) {
            List<String> items = new ArrayList<>();
            for (Object id : (List<Object>) pack.get("item_id")) {
                items.add(Backend.str(id));
            }
            priced |= new HashSet<>(items).equals(new HashSet<>(chosen)) && price.equals(Backend.str(pack.get("price")));
        }
        if (!priced) {
            return Backend.fail(400, "价格与所选服务不符");
        }
        for (String f : new String[]{"name", "phone", "email", "school", "airport"}) {
            if (Backend.empty(params.get(f))) {
                return Backend.fail(400, "请填写完整信息");
            }
        }
        List<Map<String, Object>> orders = b.rows(Backend.str(route.get("collection")));
        int id = Backend.nextId(orders, "id");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("or_number", "E" + Backend.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id));
        order.put("u_id", params.get("u_id"));
        for (String f : new String[]{"name", "onename", "toname", "phone", "email", "fun", "flight", "airport",
                "end_time", "num", "school", "start_time"}) {
            order.put(f, params.get(f));
        }
        order.put("price", price);
        order.put("item_id", chosen);
        order.put("status", UNPAID);
        order.put("created_at", Backend.now());
        orders.add(order);
        return Backend.ok(b.expand(route, order));
    }

    /** The schools by country: {status 200, data: [{county, school: [...]}]} (the pickers read "status"). */
    public static Object schools(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, List<Object>> byCountry = new LinkedHashMap<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            byCountry.computeIfAbsent(Backend.str(row.get("county")), k -> new ArrayList<>()).add(b.expand(route, row));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byCountry.entrySet()) {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("county", e.getKey());
            country.put("school", e.getValue());
            data.add(country);
        }
        Map<String, Object> reply = Backend.ok(data);
        reply.put("status", 200);
        reply.put("info", "ok");
        return reply;
    }

    /**
     * Stores the signed-in user's butler request: the trip's date, travellers, contact, extras, and its
     * destinations (trip[i][destination] with trip[i][days]; a day count without a destination is no trip).
     */
    public static Object butler(Backend b, Map<String, Object> route, Map<String, String> params) {
        if (Backend.empty(params.get("excursion_date")) || Backend.num(params.get("people_num"), 0) < 1
                || Backend.empty(params.get("passenger_name")) || Backend.empty(params.get("phone"))) {
            return Backend.fail(400, "请填写完整信息");
        }
        List<Object> trips = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String place = params.get("trip[" + i + "][destination]");
            if (!Backend.empty(place)) {
                Map<String, Object> trip = new LinkedHashMap<>();
                trip.put("destination", place);
                trip.put("days", Backend.num(params.get("trip[" + i + "][days]"), 0));
                trips.add(trip);
            }
        }
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", Backend.nextId(rows, "id"));
        row.put("u_id", params.get("u_id"));
        for (String f : new String[]{"excursion_date", "people_num", "adult_num", "children_num", "passenger_name",
                "phone", "translate", "guide", "ticket", "shuttle_bus", "mark"}) {
            row.put(f, params.get(f));
        }
        row.put("trip", trips);
        row.put("status", "待联系");
        row.put("created_at", Backend.now());
        rows.add(row);
        return Backend.ok(b.expand(route, row));
    }

    /**
     * Stores the signed-in user's crisis-help request: the school (by s_id) and the problems
     * (problem_arr[], the codes joined by commas), each of which must be known.
     */
    public static Object crisis(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> school = b.row(Backend.str(route.get("schools")), "s_id", params.get("school"));
        if (school == null) {
            return Backend.fail(404, "没有这个学校");
        }
        List<Object> problems = new ArrayList<>();
        for (String code : Backend.str(params.get("problem_arr[]")).split(",")) {
            if (code.isEmpty()) {
                continue;
            }
            Map<String, Object> problem = b.row(Backend.str(route.get("problems")), "code", code.trim());
            if (problem == null) {
                return Backend.fail(400, "没有这个问题类型: " + code);
            }
            problems.add(problem.get("code"));
        }
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", Backend.nextId(rows, "id"));
        row.put("uid", params.get("uid"));
        for (String f : new String[]{"full_name", "age", "phone", "go_at", "is_in_time", "mark"}) {
            row.put(f, params.get(f));
        }
        row.put("school", school.get("s_id"));
        row.put("school_name", school.get("s_name"));
        row.put("problem_arr", problems);
        row.put("created_at", Backend.now());
        rows.add(row);
        return Backend.ok(b.expand(route, row));
    }

    /**
     * Makes the signed-in user's unpaid order of a service that is sold: the form's fields, and the
     * service's own price as or_price. Answers the order with its or_id.
     */
    public static Object order(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> service = b.row(Backend.str(route.get("services")), "f_id", params.get("f_id"));
        if (service == null) {
            return Backend.fail(404, "没有这个服务");
        }
        if (!"PAYABLE".equals(service.get("pay"))) {
            return Backend.fail(400, "该服务无需购买");
        }
        List<Map<String, Object>> orders = b.rows(Backend.str(route.get("collection")));
        int id = Backend.nextId(orders, "id");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("or_id", "S" + Backend.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id));
        order.put("u_id", params.get("u_id"));
        @SuppressWarnings("unchecked")
        List<String> fields = (List<String>) route.get("fields");
        for (String f : fields) {
            order.put(f, params.get(f));
        }
        order.put("or_price", service.get("f_price"));
        order.put("status", UNPAID);
        order.put("created_at", Backend.now());
        orders.add(order);
        return Backend.ok(b.expand(route, order));
    }
}
