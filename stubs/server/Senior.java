// The senior-help ("名校师兄") rules of the backend stand-in that the generic handlers don't give:
// a post's marks for the signed-in user, a post's counts, collecting, booking and releasing a
// post. Each is named in a route of seed.json as "Senior.<method>".
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Senior {

    private Senior() {
    }

    /** Whether the signed-in user (u_id) liked and collected post c_id and follows related_u_id: 1 or 0 each. */
    public static Object status(Backend b, Map<String, Object> route, Map<String, String> params) {
        String me = params.get("u_id");
        Map<String, Object> post = b.row("parttime", "id", params.get("c_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentActivity", marked(b.rows("senior_likes"), "u_id", me, "c_id", params.get("c_id")) ? 1 : 0);
        data.put("collection", post != null && collectors(post).contains(me) ? 1 : 0);
        data.put("follow", marked(b.rows("follows"), "u_id", me, "related_u_id", params.get("related_u_id")) ? 1 : 0);
        return Backend.ok(data);
    }

    /** A number kept on a row: the route's "field" of the row its "key" ("param=field") names. */
    public static Object num(Backend b, Map<String, Object> route, Map<String, String> params) {
        String key = Backend.str(route.get("key"));
        Map<String, Object> row = b.row(Backend.str(route.get("collection")), key.substring(key.indexOf('=') + 1),
                params.get(key.replaceFirst("=.*", "")));
        return row == null ? Backend.fail(404, "没有找到") : Backend.ok(Backend.num(row.get(Backend.str(route.get("field"))), 0));
    }

    /**
     * Collects (route "add": true) or uncollects post r_id for the signed-in user: the post keeps who
     * collected it in "collected_by", and its "collection" count follows.
     */
    public static Object collect(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> post = b.row("parttime", "id", params.get("r_id"));
        if (post == null) {
            return Backend.fail(404, "没有找到");
        }
        List<String> by = collectors(post);
        boolean add = Boolean.TRUE.equals(route.get("add"));
        if (add == by.contains(params.get("u_id"))) {
            return Backend.fail(400, add ? "已收藏" : "未收藏");
        }
        if (add) {
            by.add(params.get("u_id"));
        } else {
            by.remove(params.get("u_id"));
        }
        post.put("collected_by", by);
        post.put("collection", Backend.num(post.get("collection"), 0) + (add ? 1 : -1));
        return Backend.ok(post.get("collection"));
    }

    /**
     * Books post id for the signed-in user: an order row of the post's author (pt_u_id), waiting for the
     * senior (status 200); one's own post cannot be booked.
     */
    public static Object subscribe(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> post = b.row("parttime", "id", params.get("id"));
        if (post == null) {
            return Backend.fail(404, "服务不存在");
        }
        if (Backend.str(post.get("u_id")).equals(params.get("u_id"))) {
            return Backend.fail(400, "本人不能预约！");
        }
        if (Backend.num(params.get("duration"), 0) < 1 || Backend.empty(params.get("start_date"))) {
            return Backend.fail(400, "请选择预约时间和时长");
        }
        List<Map<String, Object>> orders = b.rows(Backend.str(route.get("collection")));
        Map<String, Object> order = new LinkedHashMap<>();
        int id = Backend.nextId(orders, "id");
        order.put("id", id);
        order.put("order_number", "PT" + Backend.now().replaceAll("\\D", "") + id);
        order.put("u_id", Backend.num(params.get("u_id"), 0));
        order.put("pt_id", post.get("id"));
        order.put("pt_u_id", post.get("u_id"));
        order.put("skill", params.get("skill"));
        order.put("duration", params.get("duration"));
        order.put("total", params.get("total"));
        order.put("start_date", params.get("start_date"));
        order.put("status", 200);
        order.put("created_at", Backend.now());
        orders.add(order);
        return Backend.ok(order);
    }

    /** The post fields a release may set, as sent. */
    private static final List<String> POST_FIELDS = Arrays.asList("content", "image", "video", "price", "wechat",
            "email", "account_wechat", "account_alipay", "service_mode", "school", "school_id", "major", "qq",
            "chinese_high_school", "chinese_domicile", "united_states", "title");

    /**
     * Releases a post for the signed-in user (school and major from their row when not sent), or
     * re-releases their post "id": skill_list is a JSON array of skill ids, album a comma list of
     * picture URLs; it then stands first (created_at is now).
     */
    @SuppressWarnings("unchecked")
    public static Object store(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> posts = b.rows("parttime");
        Object skills = Json.parse(Backend.empty(params.get("skill_list")) ? "null" : params.get("skill_list"));
        if (!(skills instanceof List) || ((List<Object>) skills).isEmpty()) {
            return Backend.fail(400, "服务项目不能为空");
        }
        Map<String, Object> post = Backend.empty(params.get("id")) ? null : Backend.find(posts, "id", params.get("id"));
        if (post != null && !Backend.str(post.get("u_id")).equals(params.get("u_id"))) {
            return Backend.fail(403, "无权操作");
        }
        if (post == null) {
            post = new LinkedHashMap<>();
            post.put("id", Backend.nextId(posts, "id"));
            post.put("u_id", Backend.num(params.get("u_id"), 0));
            for (String count : new String[]{"comment", "follow", "collection", "activity"}) {
                post.put(count, 0);
            }
            // The author's school and major, from their row, unless the release sends them.
            Map<String, Object> user = b.row("users", "u_id", params.get("u_id"));
            post.put("school", user.get("school"));
            post.put("school_id", user.get("school_id"));
            post.put("major", user.get("profession"));
            posts.add(post);
        }
        for (String f : POST_FIELDS) {
            if (params.get(f) != null) {
                post.put(f, params.get(f));
            }
        }
        List<String> ids = new ArrayList<>();
        for (Object skill : (List<Object>) skills) {
            ids.add(Backend.str(skill));
        }
        post.put("skill_list", ids);
        if (params.get("album") != null) {
            post.put("album", new ArrayList<>(Backend.empty(params.get("album"))
                    ? new ArrayList<String>() : Arrays.asList(params.get("album").split(","))));
        }
        post.put("created_at", Backend.now());
        return Backend.ok(b.expand(route, post));
    }

    private static boolean marked(List<Map<String, Object>> marks, String field, String value, String other, String otherValue) {
        for (Map<String, Object> row : marks) {
            if (Backend.str(row.get(field)).equals(value) && Backend.str(row.get(other)).equals(otherValue)) {
                return true;
            }
        }
        return false;
    }

    /** The ids (as text) of the users who collected the post. */
    @SuppressWarnings("unchecked")
    private static List<String> collectors(Map<String, Object> post) {
        List<String> by = new ArrayList<>();
        if (post.get("collected_by") instanceof List) {
            for (Object u : (List<Object>) post.get("collected_by")) {
                by.add(Backend.str(u));
            }
        }
        return by;
    }
}
