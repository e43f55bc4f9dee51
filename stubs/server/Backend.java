// Stand-in for the app's backend, the two placeholder hosts MyUrl names (api.service.example and
// newapi.service.example): a small working server on the JDK's com.sun.net.httpserver. The app reaches
// it through the JVM proxy settings http.proxyHost/http.proxyPort, so requests come as absolute targets
// (GET http://newapi.service.example/api/... HTTP/1.1) and each host's paths are served here.
// State lives in memory, seeded from stubs/server/seed.json: collections of rows, the routes (which
// handler answers which host/path, over which collection, with which options) and served files.
// Every answer is worked out from that state and the request, in the {code, msg, data} shape the app's
// beans parse. Params come from the query, a urlencoded form or a multipart body (uploaded files are
// kept and served under /uploads/). Generic handlers (list, one, groups, create, update, delete, toggle)
// take their options from the route; "Area.method" names a static handler of server.Area.
// Run alone: java -cp target/classes server.Backend [port] [seed.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?.*");

    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService workers;

    public static Backend start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/seed.json"));
    }

    /** Starts on 127.0.0.1:port (0: a free port), seeded from the given file. */
    public static Backend start(int port, Path seed) throws IOException {
        return new Backend(port, new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private Backend(int port, String seedText) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(seedText);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("collections")).entrySet()) {
            collections.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        }
        routes.putAll((Map<String, Map<String, Object>>) seed.get("routes"));
        if (seed.get("files") != null) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("files")).entrySet()) {
                files.put(e.getKey(), str(e.getValue()).getBytes(StandardCharsets.UTF_8));
            }
        }
        Matcher named = Pattern.compile("/uploads/([^\"?#\\s]+\\.(?i:png|jpe?g|gif|webp))").matcher(seedText);
        while (named.find()) {
            files.putIfAbsent(named.group(1), png(named.group(1)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.start();
        log("listening on 127.0.0.1:" + port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        log("stopped");
    }

    /** The live rows of a collection (an empty one is made if the seed has none). */
    synchronized List<Map<String, Object>> rows(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** The first live row of a collection whose field has the value (compared as text), or null. */
    public synchronized Map<String, Object> row(String collection, String field, Object value) {
        return find(rows(collection), field, value);
    }

    /** The user whose token the request carries, or null. */
    Map<String, Object> user(Map<String, String> params) {
        return empty(params.get("token")) ? null : find(rows("users"), "token", params.get("token"));
    }

    SecureRandom random() {
        return random;
    }

    /** One more than the largest number in the field, a prefix such as "CH" aside (1 for none). */
    static int nextId(List<Map<String, Object>> rows, String field) {
        int max = 0;
        for (Map<String, Object> row : rows) {
            max = Math.max(max, num(str(row.get(field)).replaceAll("^\\D+", ""), 0));
        }
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        int status = 200;
        try {
            String host = uri.getHost();
            if (host == null) {
                String header = ex.getRequestHeaders().getFirst("Host");
                host = header == null ? "" : header.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> params = new LinkedHashMap<>();
            form(uri.getRawQuery(), params);
            String type = str(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                multipart(readAll(ex.getRequestBody()), type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"),
                        "http://" + host + "/uploads/", params);
            }
            if (path.startsWith("/uploads/")) {
                status = file(ex, path.substring("/uploads/".length()));
                return;
            }
            Map<String, Object> route = routes.get(host + path);
            Object reply;
            if (route == null) {
                status = 404;
                reply = fail(404, "no such path: " + host + path);
            } else {
                synchronized (this) {
                    reply = answer(route, params, "http://" + host + path);
                }
            }
            if (reply instanceof byte[]) {
                // A picture (such as a ticket's QR code) goes as a PNG.
                send(ex, status, "image/png", (byte[]) reply);
            } else {
                // A text answer goes as it is (a web page, "<!DOCTYPE html...", as HTML; a payment order
                // string as plain text); all else as JSON.
                String text = reply instanceof String ? (String) reply : null;
                send(ex, status, text == null ? "application/json; charset=utf-8"
                                : text.startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
                        (text != null ? text : Json.write(reply)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            status = 500;
            send(ex, status, "application/json; charset=utf-8",
                    Json.write(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            log(ex.getRequestMethod() + " " + uri + " -> " + status);
        }
    }

    /**
     * The answer in the route's envelope: the old host's ("old") tells success by code "000000" with msg
     * and status "200"; a failure keeps its message.
     */
    @SuppressWarnings("unchecked")
    private Object answer(Map<String, Object> route, Map<String, String> params, String url) {
        Object reply = handle(route, params, url);
        if (Boolean.TRUE.equals(route.get("old")) && reply instanceof Map
                && num(((Map<String, Object>) reply).get("code"), 0) == 200) {
            ((Map<String, Object>) reply).put("code", "000000");
            ((Map<String, Object>) reply).put("msg", "200");
            ((Map<String, Object>) reply).put("status", "200");
        }
        return reply;
    }

    private Object handle(Map<String, Object> route, Map<String, String> params, String url) {
        if (route.get("auth") != null) {
            Map<String, Object> me = user(params);
            if (me == null) {
                return fail(401, "请先登录");
            }
            params.put(str(route.get("auth")), str(me.get("u_id")));
        }
        List<Map<String, Object>> rows = rows(str(route.get("collection")));
        String handler = str(route.get("handler"));
        switch (handler) {
            case "list":
                return ok(Boolean.TRUE.equals(route.get("plain")) ? matching(route, rows, params) : page(route, rows, params, url));
            case "one":
                return one(route, rows, params);
            case "create":
                return create(route, rows, params);
            case "update":
                return update(route, rows, params);
            case "delete":
                return delete(route, rows, params);
            case "toggle":
                return toggle(route, rows, params);
            case "groups":
                return ok(groups(route, rows));
            case "month_groups":
                return monthGroups(route, rows, params);
            case "version":
                return version(rows, params);
            case "device":
                return device(rows, params);
            case "im_token":
                return imToken(rows, params);
            default:
                return custom(handler, route, params);
        }
    }

    /**
     * "Area.method": the static method(Backend, route, params) of class server.Area. It answers a reply
     * map (sent as JSON), or a byte[] (sent as a PNG picture) or a String (sent as plain text) where the
     * app reads the body as such.
     */
    private Object custom(String handler, Map<String, Object> route, Map<String, String> params) {
        int dot = handler.indexOf('.');
        if (dot < 0) {
            return fail(500, "unknown handler " + handler);
        }
        try {
            return Class.forName("server." + handler.substring(0, dot))
                    .getMethod(handler.substring(dot + 1), Backend.class, Map.class, Map.class)
                    .invoke(null, this, route, params);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            return fail(500, "unknown handler " + handler);
        }
    }

    /** Serves a file that the seed names or an upload handed out. */
    private int file(HttpExchange ex, String name) throws IOException {
        byte[] body;
        synchronized (this) {
            body = files.get(name);
        }
        if (body == null) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        send(ex, 200, name.matches("(?i).+\\.(png|jpe?g|gif|webp)") ? "image/png" : "application/octet-stream", body);
        return 200;
    }

    // ------------------------------------------------------------------------------ handlers

    /**
     * One page of a collection in the paginator shape: the rows that match the route's filters (the
     * request's non-empty params of those names), in the route's order, per_page to a page; page
     * numbers below 1 read as 1, pages past the last are empty. Page URLs keep the filters.
     */
    private Map<String, Object> page(Map<String, Object> route, List<Map<String, Object>> rows,
                                     Map<String, String> params, String url) {
        StringBuilder query = new StringBuilder(url).append('?');
        for (String f : strings(route.get("filters"))) {
            String param = f.replaceFirst("=.*", "");
            if (!empty(params.get(param))) {
                query.append(enc(param)).append('=').append(enc(params.get(param))).append('&');
            }
        }
        List<Map<String, Object>> found = matching(route, rows, params);
        int per = Math.max(1, num(route.get("per_page"), 10));
        int total = found.size();
        int last = Math.max(1, (total + per - 1) / per);
        int page = Math.max(1, num(params.get("page"), 1));
        int from = (int) Math.min(total, (page - 1L) * per);
        int to = Math.min(total, from + per);
        List<Object> data = new ArrayList<>();
        data.addAll(found.subList(from, to));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("current_page", page);
        p.put("data", data);
        p.put("first_page_url", query + "page=1");
        p.put("from", data.isEmpty() ? null : from + 1);
        p.put("last_page", last);
        p.put("last_page_url", query + "page=" + last);
        p.put("next_page_url", page < last ? query + "page=" + (page + 1) : null);
        p.put("path", url);
        p.put("per_page", per);
        p.put("prev_page_url", page > 1 ? query + "page=" + (page - 1) : null);
        p.put("to", data.isEmpty() ? null : to);
        p.put("total", total);
        return p;
    }

    /**
     * The expanded rows that match the route's filters, in its order. A filter "param" or "param=path"
     * matches when the param is empty or equals the value at the dotted path of the row, joins and hidden
     * fields included (default path: the param's name); a list on the path matches when any item does, and
     * a list param ("name[]", its values one a line) when any of its values does.
     */
    private List<Map<String, Object>> matching(Map<String, Object> route, List<Map<String, Object>> rows,
                                               Map<String, String> params) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> out = expand(route, row);
            Map<String, Object> seen = new LinkedHashMap<>(row);
            seen.putAll(out);
            boolean match = true;
            for (String f : strings(route.get("filters"))) {
                String param = f.replaceFirst("=.*", "");
                String path = f.contains("=") ? f.substring(f.indexOf('=') + 1) : f;
                match &= empty(params.get(param)) || !Collections.disjoint(at(seen, path), Arrays.asList(params.get(param).split("\n")));
            }
            if (match) {
                found.add(out);
            }
        }
        sort(found, str(route.get("order")));
        return found;
    }

    /** The values (as text) at a dotted path, lists followed into each item. */
    @SuppressWarnings("unchecked")
    private static List<String> at(Object value, String path) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                out.addAll(at(item, path));
            }
        } else if (path.isEmpty()) {
            out.add(str(value));
        } else if (value instanceof Map) {
            int dot = path.indexOf('.');
            out.addAll(at(((Map<String, Object>) value).get(dot < 0 ? path : path.substring(0, dot)),
                    dot < 0 ? "" : path.substring(dot + 1)));
        }
        return out;
    }

    /** The row whose field equals the param that the route's key names ("param" or "param=field"). */
    private static Map<String, Object> keyed(Map<String, Object> route, List<Map<String, Object>> rows,
                                             Map<String, String> params) {
        String key = str(route.get("key"));
        String param = key.replaceFirst("=.*", "");
        return find(rows, key.contains("=") ? key.substring(key.indexOf('=') + 1) : key, params.get(param));
    }

    /** The keyed row (no key: the first row), or with "reply" only that field. */
    private Object one(Map<String, Object> route, List<Map<String, Object>> rows, Map<String, String> params) {
        Map<String, Object> row = route.get("key") == null ? (rows.isEmpty() ? null : rows.get(0))
                : keyed(route, rows, params);
        return row == null ? fail(404, "没有找到") : reply(route, row);
    }

    /** Copies the route's "fields" ("param" or "param=field") that the request has into the row. */
    private static void copy(Map<String, Object> route, Map<String, String> params, Map<String, Object> row) {
        for (String f : strings(route.get("fields"))) {
            String param = f.replaceFirst("=.*", "");
            if (params.get(param) != null) {
                row.put(f.contains("=") ? f.substring(f.indexOf('=') + 1) : f, params.get(param));
            }
        }
    }

    private Object reply(Map<String, Object> route, Map<String, Object> row) {
        Map<String, Object> out = expand(route, row);
        return ok(route.get("reply") == null ? out : out.get(str(route.get("reply"))));
    }

    /**
     * Adds a row: the request's fields, the route's constants, a new id (after a "prefix", so that orders
     * of several kinds can't share a number), the time; "unique" refuses a repeat.
     */
    @SuppressWarnings("unchecked")
    private Object create(Map<String, Object> route, List<Map<String, Object>> rows, Map<String, String> params) {
        Map<String, Object> row = new LinkedHashMap<>();
        copy(route, params, row);
        if (route.get("set") != null) {
            row.putAll((Map<String, Object>) route.get("set"));
        }
        for (Map<String, Object> other : rows) {
            boolean same = !strings(route.get("unique")).isEmpty();
            for (String f : strings(route.get("unique"))) {
                same &= str(row.get(f)).equals(str(other.get(f)));
            }
            if (same) {
                return fail(400, route.get("exists") == null ? "已存在" : str(route.get("exists")));
            }
        }
        if (route.get("id") != null) {
            int id = nextId(rows, str(route.get("id")));
            row.put(str(route.get("id")), route.get("prefix") == null ? (Object) id : route.get("prefix") + "" + id);
        }
        if (route.get("time") != null) {
            row.put(str(route.get("time")), now());
        }
        rows.add(row);
        return reply(route, row);
    }

    /** Why the caller may not touch the keyed row (none: null): it is missing, or "owner" ("field=param") differs. */
    private static Map<String, Object> refused(Map<String, Object> route, Map<String, Object> row,
                                               Map<String, String> params) {
        String owner = str(route.get("owner"));
        if (row == null) {
            return fail(404, "没有找到");
        }
        if (!owner.isEmpty() && !str(row.get(owner.replaceFirst("=.*", "")))
                .equals(str(params.get(owner.substring(owner.indexOf('=') + 1))))) {
            return fail(403, "无权操作");
        }
        return null;
    }

    private Object update(Map<String, Object> route, List<Map<String, Object>> rows, Map<String, String> params) {
        Map<String, Object> row = keyed(route, rows, params);
        Map<String, Object> refused = refused(route, row, params);
        if (refused != null) {
            return refused;
        }
        copy(route, params, row);
        return reply(route, row);
    }

    private Object delete(Map<String, Object> route, List<Map<String, Object>> rows, Map<String, String> params) {
        Map<String, Object> row = keyed(route, rows, params);
        Map<String, Object> refused = refused(route, row, params);
        if (refused != null) {
            return refused;
        }
        rows.remove(row);
        return ok(null);
    }

    /**
     * Marks or unmarks (a like, a follow): the mark is the row of the "match" fields' params; the "status"
     * param's "0" adds it and "1" removes it (no status: flips). A "count" field of the target row follows
     * (with "by", the count of the kind that param names: {"by": "type", "1": {...}, "2": {...}}).
     */
    @SuppressWarnings("unchecked")
    private Object toggle(Map<String, Object> route, List<Map<String, Object>> rows, Map<String, String> params) {
        Map<String, Object> mark = new LinkedHashMap<>();
        for (String f : strings(route.get("match"))) {
            mark.put(f.contains("=") ? f.substring(f.indexOf('=') + 1) : f, params.get(f.replaceFirst("=.*", "")));
        }
        Map<String, Object> have = null;
        for (Map<String, Object> row : rows) {
            boolean same = true;
            for (Map.Entry<String, Object> e : mark.entrySet()) {
                same &= str(e.getValue()).equals(str(row.get(e.getKey())));
            }
            have = same ? row : have;
        }
        String status = route.get("status") == null ? null : params.get(str(route.get("status")));
        boolean add = status == null ? have == null : "0".equals(status);
        int step = add == (have == null) ? (add ? 1 : -1) : 0;
        if (step > 0) {
            mark.put("created_at", now());
            rows.add(mark);
        } else if (step < 0) {
            rows.remove(have);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", add ? 1 : 0);
        data.put("count", rows.size());
        Map<String, Object> count = (Map<String, Object>) route.get("count");
        if (count != null && count.get("by") != null) {
            count = (Map<String, Object>) count.get(params.get(str(count.get("by"))));
        }
        if (count != null) {
            Map<String, Object> target = keyed(count, rows(str(count.get("collection"))), params);
            if (target != null) {
                target.put(str(count.get("field")), num(target.get(str(count.get("field"))), 0) + step);
                data.put("count", target.get(str(count.get("field"))));
            }
        }
        return ok(data);
    }

    /** The rows by the value of the route's "group" field: each group's rows (or only their "value" field). */
    private Map<String, List<Object>> groups(Map<String, Object> route, List<Map<String, Object>> rows) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> out = expand(route, row);
            groups.computeIfAbsent(str(row.get(str(route.get("group")))), k -> new ArrayList<>())
                    .add(route.get("value") == null ? out : out.get(str(route.get("value"))));
        }
        return groups;
    }

    /**
     * The rows dated in the asked month (date=Y-M-D; month 0: the whole year), newest first, grouped
     * by the route's group field in the order the groups first appear: data is a list of groups.
     */
    private Map<String, Object> monthGroups(Map<String, Object> route, List<Map<String, Object>> rows,
                                            Map<String, String> params) {
        Matcher asked = DATE.matcher(str(params.get("date")));
        if (!asked.matches() || Integer.parseInt(asked.group(2)) > 12) {
            return fail(400, "date must be year-month-day");
        }
        int year = Integer.parseInt(asked.group(1));
        int month = Integer.parseInt(asked.group(2));
        String field = str(route.get("date_field"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Matcher d = DATE.matcher(str(row.get(field)));
            if (d.matches() && Integer.parseInt(d.group(1)) == year
                    && (month == 0 || Integer.parseInt(d.group(2)) == month)) {
                found.add(row);
            }
        }
        sort(found, "-" + field);
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> row : found) {
            groups.computeIfAbsent(str(row.get(str(route.get("group")))), k -> new ArrayList<>())
                    .add(expand(route, row));
        }
        return ok(new ArrayList<>(groups.values()));
    }

    /** actcode 201 with the download url when appversion is older than the apptype's version, else 200. */
    private Map<String, Object> version(List<Map<String, Object>> rows, Map<String, String> params) {
        String have = params.get("appversion");
        if (empty(have)) {
            return fail(400, "appversion is missing");
        }
        String type = empty(params.get("apptype")) ? "android" : params.get("apptype");
        Map<String, Object> current = find(rows, "apptype", type);
        if (current == null) {
            return fail(404, "no version for " + type);
        }
        boolean old = compareVersions(have, str(current.get("version"))) < 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("actcode", old ? 201 : 200);
        data.put("version", current.get("version"));
        if (old) {
            data.put("url", current.get("url"));
            data.put("content", current.get("content"));
        }
        return ok(data);
    }

    /** Stores the device (once per device_id) and counts its visits. */
    private Map<String, Object> device(List<Map<String, Object>> rows, Map<String, String> params) {
        String id = params.get("device_id");
        if (empty(id)) {
            return fail(400, "device_id is missing");
        }
        String now = now();
        Map<String, Object> device = find(rows, "device_id", id);
        if (device == null) {
            device = new LinkedHashMap<>();
            device.put("device_id", id);
            device.put("first_seen", now);
            rows.add(device);
        }
        device.put("device_type", params.get("device_type"));
        device.put("visits", num(device.get("visits"), 0) + 1);
        device.put("last_seen", now);
        return ok(new LinkedHashMap<>(device));
    }

    /** The IM identity of a known user; the token is "u_id:secret", the secret made once and kept. */
    private Map<String, Object> imToken(List<Map<String, Object>> rows, Map<String, String> params) {
        Map<String, Object> user = find(rows, "u_id", params.get("u_id"));
        if (user == null) {
            return fail(404, "no such user");
        }
        if (user.get("im_secret") == null) {
            user.put("im_secret", Long.toHexString(random.nextLong()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("u_id", user.get("u_id"));
        data.put("userId", str(user.get("u_id")));
        data.put("u_nickname", user.get("u_nickname"));
        data.put("u_img", user.get("u_img"));
        data.put("token", user.get("u_id") + ":" + user.get("im_secret"));
        return ok(data);
    }

    // ------------------------------------------------------------------------------ rules

    /** Compares dotted versions number by number ("1.10" > "1.9", "1.0" = "1"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int c = Long.compare(k < x.length ? lead(x[k]) : 0, k < y.length ? lead(y[k]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long lead(String part) {
        Matcher m = Pattern.compile("^\\d{1,18}").matcher(part);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    /**
     * A copy of a row for output: the route's hidden fields left out, and its joins filled in: a join
     * puts under "field" the row(s) of collection "from" whose "on" equals this row's "key" (a list
     * key, or "many", gives a list), with only the "pick" fields.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> expand(Map<String, Object> route, Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        for (String hidden : strings(route.get("hide"))) {
            out.remove(hidden);
        }
        if (route.get("join") != null) {
            for (Map<String, Object> join : (List<Map<String, Object>>) route.get("join")) {
                List<Map<String, Object>> from = rows(str(join.get("from")));
                Object key = row.get(str(join.get("key")));
                if (key instanceof List) {
                    List<Object> joined = new ArrayList<>();
                    for (Object k : (List<Object>) key) {
                        Map<String, Object> match = find(from, str(join.get("on")), k);
                        if (match != null) {
                            joined.add(pick(match, strings(join.get("pick"))));
                        }
                    }
                    out.put(str(join.get("field")), joined);
                } else if (Boolean.TRUE.equals(join.get("many"))) {
                    List<Object> joined = new ArrayList<>();
                    for (Map<String, Object> match : from) {
                        if (str(key).equals(str(match.get(str(join.get("on")))))) {
                            joined.add(pick(match, strings(join.get("pick"))));
                        }
                    }
                    out.put(str(join.get("field")), joined);
                } else {
                    Map<String, Object> match = find(from, str(join.get("on")), key);
                    out.put(str(join.get("field")), match == null ? null : pick(match, strings(join.get("pick"))));
                }
            }
        }
        return out;
    }

    private static Map<String, Object> pick(Map<String, Object> row, List<String> fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields) {
            out.put(f, row.get(f));
        }
        return out;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> row : rows) {
            if (String.valueOf(value).equals(str(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /** Sorts by a field as text ("-field": descending); no field keeps the stored order. */
    private static void sort(List<Map<String, Object>> rows, String order) {
        if (order.isEmpty()) {
            return;
        }
        final String field = order.startsWith("-") ? order.substring(1) : order;
        Comparator<Map<String, Object>> by = Comparator.comparing(r -> str(r.get(field)));
        Collections.sort(rows, order.startsWith("-") ? by.reversed() : by);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    /** An answer whose text the screens read as msg or as message. */
    static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", message);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", null);
        return reply;
    }

    // ------------------------------------------------------------------------------ small helpers

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int num(Object o, int otherwise) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object o) {
        return o == null ? Collections.<String>emptyList() : (List<String>) o;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a query or urlencoded form into the params. As PHP reads them, a repeated key keeps its last
     * value, but a list key ("name[]") gives all its values, one a line.
     */
    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"),
                    (first, next) -> key.endsWith("[]") ? first + "\n" + next : next);
        }
    }

    /**
     * Reads a multipart body: fields into the params; each file kept under a new name, its URL as the
     * param (files sent under one field name, e.g. "upfile[]", give their URLs one a line).
     */
    private void multipart(byte[] body, String boundary, String base, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2))
                    .getBytes(StandardCharsets.ISO_8859_1);
            String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                String stored;
                synchronized (this) {
                    stored = "up-" + (files.size() + 1) + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(stored, value);
                }
                into.merge(key, base + stored, (first, next) -> first + "\n" + next);
            } else {
                into.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 96x64 PNG of one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = 96;
        int h = 64;
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend backend = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Backend stand-in on port " + backend.port());
        System.out.println("Point the app at it with: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port());
    }
}
