// Part of the backend stand-in (see Backend.java): rules of the old host's screens that the generic
// handlers don't cover: pages their web views load, the service search, invite links and records.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Legacy {

    private Legacy() {
    }

    /** A plain HTML page of the keyed row (or the first row): its "title" and "body" fields. */
    public static Object page(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        String key = Backend.str(route.get("key"));
        Map<String, Object> row = key.isEmpty() ? (rows.isEmpty() ? null : rows.get(0))
                : Backend.find(rows, key.replaceFirst(".*=", ""), params.get(key.replaceFirst("=.*", "")));
        if (row == null) {
            return Home.page("没有找到", "<p>这个页面不存在。</p>");
        }
        return Home.page(Backend.str(row.get(Backend.str(route.get("title")))),
                "<p>" + Home.escape(Backend.str(row.get(Backend.str(route.get("body"))))) + "</p>");
    }

    /** The rows whose "field" contains the "param" (a search word); none found: a failure. */
    public static Object search(Backend b, Map<String, Object> route, Map<String, String> params) {
        String word = Backend.str(params.get(Backend.str(route.get("param")))).trim();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (!word.isEmpty() && Backend.str(row.get(Backend.str(route.get("field")))).contains(word)) {
                found.add(b.expand(route, row));
            }
        }
        return found.isEmpty() ? Backend.fail(300, "暂无此项服务") : Backend.ok(found);
    }

    /** The signed-in user's invite link: the route's "link" with the user's id. */
    public static Object inviteLink(Backend b, Map<String, Object> route, Map<String, String> params) {
        return Backend.ok(Backend.str(route.get("link")) + params.get("u_id"));
    }

    /** Whom the signed-in user invited (phone, date), how many, and the reward ("reward" each). */
    public static Object invites(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Object> invited = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (params.get("u_id").equals(Backend.str(row.get("inviter")))) {
                invited.add(b.expand(route, row));
            }
        }
        Map<String, Object> reply = Backend.ok(invited);
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("count", String.valueOf(invited.size()));
        other.put("jl", invited.size() * Backend.num(route.get("reward"), 0));
        reply.put("other", other);
        return reply;
    }
}
