// Part of the backend stand-in (see Backend.java): the group-buy flight tickets' rules, for the routes
// of seed.json that name them ("Tickets.flights", "Tickets.record").
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Tickets {

    private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*");

    private Tickets() {
    }

    /** The flights of a route (start_place, end_place, cockpit) leaving on start_date, padded or not. */
    public static Object flights(Backend b, Map<String, Object> route, Map<String, String> params) {
        String day = day(params.get("start_date"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            boolean match = day != null && day.equals(day(Backend.str(row.get("start_date"))));
            for (String f : new String[]{"start_place", "end_place", "cockpit"}) {
                match &= Backend.empty(params.get(f)) || params.get(f).equals(Backend.str(row.get(f)));
            }
            if (match) {
                found.add(b.expand(route, row));
            }
        }
        return Backend.ok(found);
    }

    /**
     * Starts or joins the group buy of a flight: an unpaid order (status 100) of the signed-in user for
     * the chosen passengers (people_id[0], people_id[1], ...), which the flight's group count then includes.
     */
    public static Object record(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> ticket = b.row("flights", "id", params.get("ticket_id"));
        List<Object> people = new ArrayList<>();
        for (int i = 0; params.containsKey("people_id[" + i + "]"); i++) {
            people.add(params.get("people_id[" + i + "]"));
        }
        if (ticket == null) {
            return Backend.answer(404, "没有这个航班", null);
        }
        if (people.isEmpty()) {
            return Backend.answer(400, "请选择乘机人", null);
        }
        int joined = Backend.num(ticket.get("group_people_num"), 0) + people.size();
        if (joined > Backend.num(ticket.get("ticket_num"), 0)) {
            return Backend.answer(400, "余票不足", null);
        }
        ticket.put("group_people_num", joined);
        List<Map<String, Object>> orders = b.rows(Backend.str(route.get("collection")));
        int id = Backend.nextId(orders, "id");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("order_number", "T" + Backend.now().replaceAll("\\D", "") + id);
        order.put("u_id", params.get("u_id"));
        order.put("ticket_id", params.get("ticket_id"));
        order.put("people_id", people);
        order.put("price", params.get("price"));
        order.put("phone", params.get("phone"));
        order.put("status", 100);
        order.put("created_at", Backend.now());
        orders.add(order);
        return Backend.ok(b.expand(route, order));
    }

    private static String day(String date) {
        Matcher m = DAY.matcher(Backend.str(date));
        return m.matches() ? Integer.parseInt(m.group(1)) + "-" + Integer.parseInt(m.group(2)) + "-"
                + Integer.parseInt(m.group(3)) : null;
    }
}
