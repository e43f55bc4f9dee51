// Backend stand-in, appointments area (约伴): the nearby list of people who released appointments,
// join requests and invitations (asked, answered, listed as system messages), and the comments on a
// person's appointment profile.
// Routes name them as "Appoint.<method>" in stubs/server/seed.json. An appointment is a row of
// "invites" (user_id: who released it); a request is a row of "invite_joins": r_id (the appointment),
// user_id (who joins), u_id (the appointment's owner), type (1: user_id asked, 2: u_id invited),
// status (1 agreed, 2 waiting, 3 refused).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Appoint {

    private static final String[] PUBLIC = {"u_id", "u_nickname", "u_img", "u_age", "u_sex", "constellation",
            "from_location", "latitude", "longitude"};

    private Appoint() {
    }

    /**
     * The people (other than the signed-in viewer) who released an appointment, each once, with
     * "m", the distance in metres from the request's lat/lng to the user's latitude/longitude,
     * nearest first. Without a fix (lat and lng 0 or missing) or a stored position the distance is
     * unknown: m is 0 and those people come after the known ones, latest release first.
     */
    public static Object nearby(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> me = b.user(params);
        double lat = number(params.get("lat"));
        double lng = number(params.get("lng"));
        boolean fix = lat != 0 || lng != 0;
        List<Map<String, Object>> releases = new ArrayList<>(b.rows(Backend.str(route.get("collection"))));
        releases.sort(Comparator.comparing((Map<String, Object> r) -> Backend.str(r.get("created_at"))).reversed());
        List<Map<String, Object>> people = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> release : releases) {
            String id = Backend.str(release.get("user_id"));
            Map<String, Object> user = b.row("users", "u_id", id);
            if (user == null || seen.contains(id) || (me != null && id.equals(Backend.str(me.get("u_id"))))) {
                continue;
            }
            seen.add(id);
            Map<String, Object> person = new LinkedHashMap<>();
            for (String field : PUBLIC) {
                person.put(field, user.get(field));
            }
            boolean known = fix && !Backend.empty(Backend.str(user.get("latitude")));
            person.put("m", known ? metres(lat, lng, number(user.get("latitude")), number(user.get("longitude"))) : 0);
            person.put("known", known);
            people.add(person);
        }
        people.sort(Comparator.comparing((Map<String, Object> p) -> !(Boolean) p.get("known"))
                .thenComparing(p -> ((Number) p.get("m")).doubleValue()));
        for (Map<String, Object> person : people) {
            person.remove("known");
        }
        return Backend.ok(people);
    }

    /** Code 200 when the signed-in user ("P") has a request on the appointment r_id, else 400. */
    public static Object joined(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> request = request(b, route, params.get("r_id"), params.get("P"));
        return request == null ? Backend.fail(400, "未参加") : Backend.ok(request);
    }

    /** The request of user_id on the appointment r_id (data.status), or 400 when there is none. */
    public static Object status(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> request = request(b, route, params.get("r_id"), params.get("user_id"));
        return request == null ? Backend.fail(400, "未申请") : Backend.ok(new LinkedHashMap<>(request));
    }

    /**
     * A new request, waiting (status 2): token_id joins the appointment r_id of u_id; type 1 is
     * asked by token_id, type 2 is u_id's invitation. The signed-in user ("P") must be the one who
     * asks or invites; the appointment must be u_id's; one request per person and appointment.
     */
    public static Object join(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> invite = b.row("invites", "id", params.get("r_id"));
        if (invite == null || !Backend.str(invite.get("user_id")).equals(params.get("u_id"))) {
            return missing();
        }
        String type = "2".equals(params.get("type")) ? "2" : "1";
        String asker = "1".equals(type) ? params.get("token_id") : params.get("u_id");
        if (!params.get("P").equals(asker)) {
            return Backend.fail(403, "无权操作");
        }
        if (params.get("token_id").equals(params.get("u_id"))) {
            return Backend.fail(400, "不能参加自己的约伴");
        }
        if (request(b, route, params.get("r_id"), params.get("token_id")) != null) {
            return Backend.fail(400, "已经申请过了");
        }
        List<Map<String, Object>> rows = b.rows(Backend.str(route.get("collection")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", Backend.nextId(rows, "id"));
        row.put("r_id", invite.get("id"));
        row.put("class_id", invite.get("class_id"));
        row.put("user_id", Backend.num(params.get("token_id"), 0));
        row.put("u_id", invite.get("user_id"));
        row.put("type", Integer.parseInt(type));
        row.put("status", 2);
        row.put("created_at", Backend.now());
        rows.add(row);
        return Backend.ok(row);
    }

    /**
     * Answers a waiting request (status 1 agree, 3 refuse): the request of user_id on r_id; the
     * signed-in user must be the one asked (the owner for type 1, the invited user for type 2).
     */
    public static Object answer(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> request = request(b, route, params.get("r_id"), params.get("user_id"));
        if (request == null) {
            return missing();
        }
        String asked = Backend.str(request.get(Backend.num(request.get("type"), 1) == 1 ? "u_id" : "user_id"));
        if (!asked.equals(params.get("P"))) {
            return Backend.fail(403, "无权操作");
        }
        if (!"1".equals(params.get("status")) && !"3".equals(params.get("status"))) {
            return Backend.fail(400, "status must be 1 or 3");
        }
        request.put("status", Integer.parseInt(params.get("status")));
        return Backend.ok(new LinkedHashMap<>(request));
    }

    /**
     * The requests addressed to the signed-in user ("P"): asks to join their appointments and their
     * invitations, newest first, each with userinfo (who joins), userinfob (the owner) and
     * invite_list (the appointment).
     */
    public static Object messages(Backend b, Map<String, Object> route, Map<String, String> params) {
        String me = params.get("P");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> request : b.rows(Backend.str(route.get("collection")))) {
            boolean asked = Backend.num(request.get("type"), 1) == 1;
            if (!me.equals(Backend.str(request.get(asked ? "u_id" : "user_id")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(request);
            row.put("userinfo", person(b, request.get("user_id")));
            row.put("userinfob", person(b, request.get("u_id")));
            Map<String, Object> invite = b.row("invites", "id", request.get("r_id"));
            Map<String, Object> list = new LinkedHashMap<>();
            for (String field : new String[]{"id", "class_id", "title", "position", "type", "start", "end"}) {
                list.put(field, invite == null ? null : invite.get(field));
            }
            row.put("invite_list", list);
            out.add(row);
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> Backend.str(r.get("created_at"))).reversed());
        return Backend.ok(out);
    }

    /**
     * APPOINT_COMMIT: the comments ("comments" rows) on c_id of kind sign, newest first, each with
     * addtime (when it was written), num (its likes), zan (null: no like of the viewer is kept) and
     * lxuser (its author).
     */
    public static Object comments(Backend b, Map<String, Object> route, Map<String, String> params) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("c_id")).equals(params.get("c_id")) && Backend.str(row.get("sign")).equals(params.get("sign"))) {
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("id", row.get("id"));
                comment.put("c_content", row.get("c_content"));
                comment.put("addtime", row.get("created_at"));
                comment.put("num", Backend.num(row.get("num"), 0));
                comment.put("zan", like(b, route, row.get("id"), params.get("u_id")));
                comment.put("lxuser", person(b, row.get("u_id")));
                out.add(comment);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> r) -> Backend.str(r.get("addtime"))).reversed());
        return Backend.ok(out);
    }

    /**
     * comment_good: the user u_id (the app also sends its token) likes the comment p_id,
     * once; the comment's num follows.
     */
    public static Object commentGood(Backend b, Map<String, Object> route, Map<String, String> params) {
        Map<String, Object> comment = b.row(Backend.str(route.get("comments")), "id", params.get("p_id"));
        if (comment == null) {
            return Backend.fail(404, "没有这条评论");
        }
        if (like(b, route, comment.get("id"), params.get("u_id")) != null) {
            return Backend.fail(400, "已经点过赞了");
        }
        Map<String, Object> like = new LinkedHashMap<>();
        like.put("p_id", comment.get("id"));
        like.put("u_id", params.get("u_id"));
        b.rows(Backend.str(route.get("likes"))).add(like);
        comment.put("num", Backend.num(comment.get("num"), 0) + 1);
        return Backend.ok(comment.get("num"));
    }

    /** The like of that user on that comment (of the route's "likes"), or null. */
    private static Map<String, Object> like(Backend b, Map<String, Object> route, Object commentId, String userId) {
        for (Map<String, Object> row : b.rows(Backend.str(route.get("likes")))) {
            if (Backend.str(row.get("p_id")).equals(Backend.str(commentId)) && Backend.str(row.get("u_id")).equals(userId)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> request(Backend b, Map<String, Object> route, String rId, String userId) {
        for (Map<String, Object> row : b.rows(Backend.str(route.get("collection")))) {
            if (Backend.str(row.get("r_id")).equals(rId) && Backend.str(row.get("user_id")).equals(userId)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> person(Backend b, Object uId) {
        Map<String, Object> user = b.row("users", "u_id", uId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("u_id", uId);
        out.put("u_nickname", user == null ? null : user.get("u_nickname"));
        out.put("u_img", user == null ? null : user.get("u_img"));
        return out;
    }

    /** The failure the app reads for a missing appointment: code 400 with "message". */
    private static Map<String, Object> missing() {
        Map<String, Object> reply = Backend.fail(400, "活动不存在");
        reply.put("message", "活动不存在");
        return reply;
    }

    private static double number(Object o) {
        try {
            return Double.parseDouble(Backend.str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
