// Handlers of the home area (articles, their authors' follows, system messages, banner and article
// pages) whose rule the generic handlers of Backend don't give: reading an article counts the read,
// the search matches part of a title, a follow is asked for or removed by the pair of users, a page
// is answered as HTML (a String answer that starts "<!DOCTYPE html"), and so on.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Home {

    private Home() {
    }

    /** One article (ra_id) with its author; each reading counts in read_num. */
    public static Object article(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> row = b.row(Backend.str(route.get("collection")), "ra_id", params.get("ra_id"));
        if (row == null) {
            return Backend.fail(404, "文章不存在");
        }
        row.put("read_num", Backend.num(row.get("read_num"), 0) + 1);
        return Backend.ok(b.expand(route, row));
    }

    /** The articles whose title holds the word "like" (all for an empty word), newest first. */
    public static Object search(Backend b, Map<String, Object> route, Map<String, String> params) {
        String like = params.get("like") == null ? "" : params.get("like").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("ra_title")).contains(like)) {
                found.add(row);
            }
        }
        found.sort((x, y) -> Backend.str(y.get("ra_time")).compareTo(Backend.str(x.get("ra_time"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : found) {
            data.add(b.expand(route, row));
        }
        return Backend.ok(data);
    }

    /** Whether u_id follows related_u_id: code 200 when so, 400 when not. */
    public static Object followed(Backend b, Map<String, Object> route, Map<String, String> params) {
        return follow(b, route, params) == null ? Backend.fail(400, "未关注") : Backend.ok(null);
    }

    /** u_id stops following related_u_id. */
    public static Object unfollow(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> mark = follow(b, route, params);
        if (mark == null) {
            return Backend.fail(400, "未关注");
        }
        b.rows(Backend.str(route.get("collection"))).remove(mark);
        return Backend.ok(null);
    }

    /** How many users follow u_id. */
    public static Object fans(Backend b, Map<String, Object> route, Map<String, String> params) {
        int count = 0;
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("related_u_id")).equals(params.get("u_id"))) {
                count++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        return Backend.ok(data);
    }

    private static Map<String, Object> follow(Backend b, Map<String, Object> route, Map<String, String> params) {
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("u_id")).equals(params.get("u_id"))
                    && Backend.str(row.get("related_u_id")).equals(params.get("related_u_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The system messages, newest first; "other" says whether there are any. */
    public static Object messages(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<>(b.rows(Backend.str(route.get("collection"))));
        rows.sort((x, y) -> Backend.str(y.get("created_at")).compareTo(Backend.str(x.get("created_at"))));
        Map<String, Object> reply = Backend.ok(rows);
        reply.put("other", rows.isEmpty() ? "没有消息" : "有消息");
        return reply;
    }

    /** A banner's web page: the banner the route names ("b_id") or the request asks for (b_id). */
    public static Object bannerPage(Backend b, Map<String, Object> route, Map<String, String> params) {
        Object id = route.get("b_id") != null ? route.get("b_id") : params.get("b_id");
        Map<String, Object> banner = b.row(Backend.str(route.get("collection")), "b_id", id);
        if (banner == null) {
            return page("没有找到", "<p>这个活动页面不存在。</p>");
        }
        return page(Backend.str(banner.get("b_title")), "<p>" + escape(Backend.str(banner.get("b_content"))) + "</p>");
    }

    /** An article's web page (rid): its title, time and body. */
    public static Object articlePage(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> article = b.row(Backend.str(route.get("collection")), "ra_id", params.get("rid"));
        if (article == null) {
            return page("没有找到", "<p>文章不存在或已删除。</p>");
        }
        return page(Backend.str(article.get("ra_title")), "<p>" + escape(Backend.str(article.get("ra_time"))) + "</p>"
                + Backend.str(article.get("ra_content")));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>"
                + escape(title) + "</title></head><body><h2>" + escape(title) + "</h2>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
