// Part of the backend stand-in (see Backend.java): my favourites of the old API, for the route of
// seed.json that names it ("Favourites.list"). A favourite is a row of "keeps" (u_id, c_id, type: 1 a
// service case, 2 a strategy article, as Collection/keep stores it). Its title, picture and name come
// from the kept item when the route's "kinds" names where it lives, else from the row itself.
// The old API answers code "000000" with msg "200", or the text in msg.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Favourites {

    private Favourites() {
    }

    /**
     * WDSCLB_URL: the signed-in (token) user's favourites, newest first, per_page to a page: data is the
     * page (c_id, c_type, c_img, title, name), other the number of pages.
     */
    @SuppressWarnings("unchecked")
    public static Object list(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> user = b.user(params);
        if (user == null) {
            return old("请先登录", null, 0);
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("u_id")).equals(Backend.str(user.get("u_id")))) {
                mine.add(0, row);
            }
        }
        int per = Math.max(1, Backend.num(route.get("per_page"), 10));
        int pages = (mine.size() + per - 1) / per;
        int page = Math.max(1, Backend.num(params.get("page"), 1));
        List<Object> data = new ArrayList<>();
        Map<String, Object> kinds = (Map<String, Object>) route.get("kinds");
        for (Map<String, Object> row : mine.subList(Math.min(mine.size(), (page - 1) * per), Math.min(mine.size(), page * per))) {
            Map<String, Object> kind = (Map<String, Object>) kinds.get(Backend.str(row.get("type")));
            Map<String, Object> item = kind == null ? null
                    : b.row(Backend.str(kind.get("collection")), Backend.str(kind.get("key")), row.get("c_id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("c_id", Backend.str(row.get("c_id")));
            out.put("c_type", Backend.str(row.get("type")));
            out.put("c_img", item == null ? row.get("c_img") : item.get(Backend.str(kind.get("img"))));
            out.put("title", item == null ? row.get("title") : item.get(Backend.str(kind.get("title"))));
            out.put("name", item == null ? row.get("name") : kind.get("name"));
            data.add(out);
        }
        return mine.isEmpty() ? old("暂无收藏", null, 0) : old("200", data, pages);
    }

    private static Map<String, Object> old(String msg, Object data, int pages) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "200".equals(msg) ? "000000" : "400");
        reply.put("msg", msg);
        reply.put("other", pages);
        reply.put("data", data);
        return reply;
    }
}
