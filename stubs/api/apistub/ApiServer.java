/*
 * Stand-in for the app's HTTP API server (the one behind Contents.BASE_URL), which cannot be had.
 * It listens on 127.0.0.1 only and computes every answer from its data file
 * (apistub/api-data.json on the class path) and the request, in the envelope base.net reads:
 * {"code":200,"msg":"ok","data":...}, lists adding "noMore" (true on the last page). It also
 * serves what the answers point at: cover/icon PNGs, link pages, episode media, the play-address
 * resolver and the update package, so nothing leads beyond localhost. Every "{base}" in the data
 * becomes its own base URL.
 *
 * Tests: ApiServer.start(0). By hand:
 *   java -cp <classes>:stubs/api:<fastjson jar> -Dapi.port=8089 apistub.ApiServer
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * On first start, start() loads the data file and binds a loopback HTTP server on daemon threads.
 * It then sets base, which answers need because json() and html() replace each {base} with it;
 * stop() clears server and base but keeps the data. handle() decodes the query into an ordered
 * map, dropping pairs that begin with '=', and route() picks an answer by path, with a
 * RuntimeException becoming a JSON 500. Catalogue paths run filter, sorted, then page or list;
 * other paths fall to files(). FEEDBACK, cleared on each start, collects accepted feedback.
 */
public final class ApiServer {
    private static final String TOKEN = "{base}";
    private static final Pattern EPISODE_PAGE = Pattern.compile("/v/(\\d+)/(\\d+)/(\\d+)$");
    private static final Pattern MEDIA = Pattern.compile("/media/(\\d+)/(\\d+)\\.m3u8$");
    private static final Pattern SEGMENT = Pattern.compile("/media/(\\d+)/(\\d+)-0\\.ts$");
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_-]{1,40})\\.png$");
    private static final List<Map<String, String>> FEEDBACK = new ArrayList<>();

    private static HttpServer server;
    private static ExecutorService pool;
    private static String base;
    private static JSONObject data;

    /**
     * Binds 127.0.0.1 on port (0 = a free one) and returns "http://127.0.0.1:PORT"; if already
     * running, returns its URL. State is per class loader (a Robolectric sandbox gets its own).
     */
    public static synchronized String start(int port) {
        if (server != null) {
            return base;
        }
        if (data == null) {
            data = load();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in cannot bind 127.0.0.1:" + port, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ApiServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        synchronized (FEEDBACK) {
            FEEDBACK.clear();
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            base = null;
        }
    }

    /** What /submit/feedback accepted since start, oldest first, each with all its parameters. */
    public static List<Map<String, String>> feedback() {
        synchronized (FEEDBACK) {
            return Collections.unmodifiableList(new ArrayList<>(FEEDBACK));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("API stand-in listening at " + start(Integer.parseInt(System.getProperty("api.port", "8089"))));
        Runtime.getRuntime().addShutdownHook(new Thread(ApiServer::stop));
        new CountDownLatch(1).await();
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq != 0 && !pair.isEmpty()) {
                q.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }
        Reply reply;
        try {
            reply = route(ex.getRequestURI().getPath(), q);
        } catch (RuntimeException e) {
            reply = envelope(500, "stand-in error: " + e, null, null);
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(head ? new byte[0] : reply.body);
        }
        System.out.println("[api-stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
    }

    private static Reply route(String path, Map<String, String> q) {
        switch (path) {
            case "/dynamic/ip":
                return ok(map("domainName", base));
            case "/adState/getValue":
            case "/link/home":
                return list(objects(path.startsWith("/ad") ? "adState" : "home"));
            case "/link/list":
                return list(objects("nav"));
            case "/search/getUrl": {
                String value = q.get("value");
                return ok(data.getString("searchUrl") + (empty(value) ? "" : URLEncoder.encode(value.trim(), StandardCharsets.UTF_8).replace("+", "%20")));
            }
            case "/videos/getCategoryByAll":
                return list(categories());
            case "/videos/getVideos":
                return page(sorted(filter(q), q.get("sort")), q);
            case "/videos/getDayTop":
                return page(sorted(filter(only(q, "type")), "score"), q);
            case "/videos/getHot":
                return hot(q);
            case "/videos/getLike":
                return like(q);
            case "/videos/getSoUrl": {
                List<Object> hits = new ArrayList<>();
                for (JSONObject hit : objects("webHits")) {
                    if (!empty(q.get("name")) && lower(hit.getString("name")).contains(lower(q.get("name").trim()))) {
                        hits.add(hit);
                    }
                }
                return list(hits);
            }
            case "/videos/getVideosInfoByid":
                return ok(playList(movie(q.get("id"))));
            case "/videos/getPlayerUrl":
                return ok(mediaFor(q.get("infoUrl")));
            case "/videos/getPlayerJxUrl":
                return ok(data.getJSONObject("jx"));
            case "/jx/parse":
                return resolve(q.get("url"));
            case "/submit/feedback":
                return feedback(q);
            case "/AppVersion/update": {
                JSONObject latest = data.getJSONObject("update");
                for (String key : new String[]{"version", "versionCode", "appVersion"}) {
                    if (number(q.get(key), -1) >= latest.getIntValue("versionNumber")) {
                        return envelope(200, "已是最新版本", null, null);
                    }
                }
                return ok(latest);
            }
            case "/download/app-update.apk":
                return new Reply(200, "application/vnd.android.package-archive", apk());
            case "/search":
                return searchPage(q.get("q"));
            default:
                return files(path);
        }
    }

    /** type (each with its tags as chail), area, year (newest first, from the movies), sort. */
    private static List<Object> categories() {
        List<Object> types = new ArrayList<>();
        for (JSONObject t : objects("types")) {
            Map<String, Object> type = choice(t.getString("code"), t.getString("name"));
            type.put("chail", choices(t.getJSONArray("tags")));
            types.add(type);
        }
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        objects("movies").forEach(m -> years.add(m.getString("videoYear")));
        List<Object> sorts = new ArrayList<>();
        objects("sorts").forEach(s -> sorts.add(choice(s.getString("code"), s.getString("name"))));
        return List.of(map("code", "type", "chail", types), map("code", "area", "chail", choices(data.getJSONArray("areas"))),
                map("code", "year", "chail", choices(years)), map("code", "sort", "chail", sorts));
    }

    /** Movies matching type, tags, area, year and name (part, any case); empty values match all. */
    private static List<JSONObject> filter(Map<String, String> q) {
        String type = q.get("type");
        String tag = q.get("tags");
        String area = q.get("area");
        String year = q.get("year");
        String name = q.get("name");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : objects("movies")) {
            if ((empty(type) || type.equals(m.getString("type")))
                    && (empty(tag) || split(m.getString("videoTag")).contains(tag))
                    && (empty(area) || area.equals(m.getString("videoArea")))
                    && (empty(year) || year.equals(m.getString("videoYear")))
                    && (empty(name) || lower(m.getString("name")).contains(lower(name.trim())))) {
                out.add(m);
            }
        }
        return out;
    }

    /** hot: most views; new: newest year, then newest id; score: best score; else by id. */
    private static List<JSONObject> sorted(List<JSONObject> list, String sort) {
        Comparator<JSONObject> byId = Comparator.comparingInt(m -> m.getIntValue("id"));
        Comparator<JSONObject> byViews = Comparator.<JSONObject>comparingInt(m -> m.getIntValue("viewsNumber")).reversed();
        Comparator<JSONObject> order = byId;
        if ("hot".equals(sort)) {
            order = byViews.thenComparing(byId);
        } else if ("new".equals(sort)) {
            order = Comparator.<JSONObject>comparingInt(m -> m.getIntValue("videoYear")).thenComparing(byId).reversed();
        } else if ("score".equals(sort)) {
            order = Comparator.<JSONObject>comparingDouble(m -> m.getDoubleValue("doubanScore")).reversed()
                    .thenComparing(byViews).thenComparing(byId);
        }
        List<JSONObject> out = new ArrayList<>(list);
        out.sort(order);
        return out;
    }

    /** One page (page from 1, size 24 unless given); noMore once the page reaches the end. */
    private static Reply page(List<JSONObject> all, Map<String, String> q) {
        int size = number(q.get("size"), 24);
        size = size < 1 ? 24 : Math.min(size, 100);
        int from = (Math.max(1, number(q.get("page"), 1)) - 1) * size;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            items.add(movieBean(all.get(i)));
        }
        return envelope(200, "ok", items, from + size >= all.size());
    }

    /** Hot movies of the type (all types without one), most viewed first, at most size (10). */
    private static Reply hot(Map<String, String> q) {
        int limit = Math.max(1, number(q.get("size"), 10));
        List<Object> items = new ArrayList<>();
        for (JSONObject m : sorted(filter(only(q, "type")), "hot")) {
            if ("1".equals(m.getString("hotState")) && items.size() < limit) {
                items.add(movieBean(m));
            }
        }
        return list(items);
    }

    /** Other movies sharing a tag of tag (or, without it, of the movie videoId), most viewed first. */
    private static Reply like(Map<String, String> q) {
        String id = q.get("videoId");
        JSONObject self = movie(id);
        List<String> wanted = split(empty(q.get("tag")) && self != null ? self.getString("videoTag") : q.get("tag"));
        int limit = Math.max(1, number(q.get("size"), 9));
        List<Object> items = new ArrayList<>();
        for (JSONObject m : sorted(objects("movies"), "hot")) {
            if ((self == null || !self.getString("id").equals(m.getString("id"))) && !Collections.disjoint(split(m.getString("videoTag")), wanted) && items.size() < limit) {
                items.add(movieBean(m));
            }
        }
        return list(items);
    }

    /** Details with one player per source; type 20 plays the media directly, others via /v/. */
    private static Map<String, Object> playList(JSONObject m) {
        if (m == null) {
            return null;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"name", "coverUrl", "upState", "doubanScore", "videoType", "videoArea", "videoYear", "videoTag"}) {
            bean.put(key, movieBean(m).get(key));
        }
        List<Object> players = new ArrayList<>();
        for (Object index : m.getJSONArray("src")) {
            JSONObject source = data.getJSONArray("sources").getJSONObject((Integer) index);
            boolean direct = source.getIntValue("playerType") == 20;
            List<Object> episodes = new ArrayList<>();
            for (int ep = 1; ep <= m.getIntValue("eps"); ep++) {
                String url = direct ? media(m, ep) : TOKEN + "/v/" + m.getString("id") + "/" + index + "/" + ep;
                episodes.add(map("infoName", episodeName(m, ep), "infoUrl", url));
            }
            players.add(map("playerName", source.getString("playerName"), "playerType", source.getIntValue("playerType"), "infoList", episodes));
        }
        bean.put("playerList", players);
        return bean;
    }

    /** Media address for an infoUrl: an episode page /v/ID/SOURCE/EP or a media address; else null. */
    private static String mediaFor(String infoUrl) {
        Matcher page = EPISODE_PAGE.matcher(infoUrl == null ? "" : infoUrl.trim());
        Matcher direct = MEDIA.matcher(infoUrl == null ? "" : infoUrl.trim());
        boolean isPage = page.find();
        Matcher found = isPage ? page : direct.find() ? direct : null;
        JSONObject m = found == null ? null : movie(found.group(1));
        if (m == null || isPage && !m.getJSONArray("src").contains(Integer.parseInt(page.group(2)))) {
            return null;
        }
        int ep = Integer.parseInt(found.group(found.groupCount()));
        return ep >= 1 && ep <= m.getIntValue("eps") ? media(m, ep) : null;
    }

    /**
     * The resolver of /videos/getPlayerJxUrl: the address of episode url at the jx path. The path
     * is always there (address null, code 404, for no episode) so a reader can walk it.
     */
    private static Reply resolve(String infoUrl) {
        String address = mediaFor(infoUrl);
        String[] keys = data.getJSONObject("jx").getString("path").split("\\.");
        Object node = address;
        for (int i = keys.length - 1; i > 0; i--) {
            node = map(keys[i], node);
        }
        Map<String, Object> answer = map("code", address == null ? 404 : 200, "msg", address == null ? "no such episode" : "ok");
        answer.put(keys[0], node);
        return json(200, answer);
    }

    private static Reply feedback(Map<String, String> q) {
        if (empty(q.get("content"))) {
            return envelope(400, "反馈内容不能为空", null, null);
        }
        Map<String, String> entry = map("type", q.get("type"), "content", q.get("content"));
        entry.putAll(q);
        synchronized (FEEDBACK) {
            FEEDBACK.add(entry);
            return ok("已收到第" + FEEDBACK.size() + "条反馈");
        }
    }

    /** Media playlists and segments, PNGs, episode and link pages; JSON 404 otherwise. */
    private static Reply files(String path) {
        Matcher m;
        if ((m = MEDIA.matcher(path)).matches() && mediaFor(path) != null) {
            return new Reply(200, "application/vnd.apple.mpegurl", utf8("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n" + m.group(2) + "-0.ts\n#EXT-X-ENDLIST\n"));
        }
        if ((m = SEGMENT.matcher(path)).matches() && mediaFor("/media/" + m.group(1) + "/" + m.group(2) + ".m3u8") != null) {
            byte[] ts = new byte[188 * 4];
            for (int i = 0; i < ts.length; i++) {
                ts[i] = (byte) (i % 188 == 0 ? 0x47 : 0xFF);
            }
            return new Reply(200, "video/mp2t", ts);
        }
        if ((m = IMAGE.matcher(path)).matches()) {
            boolean cover = m.group(1).startsWith("cover");
            return new Reply(200, "image/png", png(cover ? 90 : 48, cover ? 120 : 48, m.group(1).hashCode()));
        }
        if ((m = EPISODE_PAGE.matcher(path)).matches() && mediaFor(path) != null) {
            JSONObject movie = movie(m.group(1));
            return html(movie.getString("name") + " " + episodeName(movie, Integer.parseInt(m.group(3))),
                    "<p><a href=\"" + mediaFor(path) + "\">播放</a></p>");
        }
        List<Object> links = new ArrayList<>(data.getJSONArray("home"));
        links.addAll(data.getJSONArray("webHits"));
        objects("nav").forEach(group -> links.addAll(group.getJSONArray("linkList")));
        for (Object link : links) {
            if ((TOKEN + path).equals(((JSONObject) link).getString("linkUrl"))) {
                return html(((JSONObject) link).getString("name"), "<p>A page of the API stand-in.</p>");
            }
        }
        return envelope(404, "no such path: " + path, null, null);
    }

    /** The page the search URL template opens: catalogue movies whose name holds q. */
    private static Reply searchPage(String q) {
        List<JSONObject> found = empty(q) ? new ArrayList<>() : filter(map("name", q));
        StringBuilder body = new StringBuilder("<p>" + found.size() + " 个结果</p><ul>");
        for (JSONObject m : found) {
            body.append("<li>").append(esc(m.getString("name") + " (" + type(m).getString("name") + ", " + m.getString("videoYear") + ")")).append("</li>");
        }
        return html("搜索: " + (q == null ? "" : q), body + "</ul>");
    }

    private static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", utf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body.replace(TOKEN, base) + "</body></html>"));
    }

    /** A solid-colour PNG written by hand (no java.awt), the colour taken from seed. */
    private static byte[] png(int w, int h, int seed) {
        int rgb = seed | 0x404040;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * w);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[raw.length + 64];
        int packedLength = deflater.deflate(packed);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", packed, packedLength);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body, int length) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body, 0, length);
        out.write(length >>> 24);
        out.write(length >>> 16);
        out.write(length >>> 8);
        out.write(length);
        out.write(t, 0, 4);
        out.write(body, 0, length);
        long sum = crc.getValue();
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write((int) (sum >>> shift));
        }
    }

    /** Bytes standing in for the update package (not a real APK): a note, then 4 KB of filler. */
    private static byte[] apk() {
        JSONObject latest = data.getJSONObject("update");
        byte[] note = utf8("Placeholder update package, version " + latest.getIntValue("versionNumber") + "\n");
        byte[] bytes = new byte[note.length + 4096];
        new Random(latest.getIntValue("versionNumber")).nextBytes(bytes);
        System.arraycopy(note, 0, bytes, 0, note.length);
        return bytes;
    }

    private static JSONObject load() {
        String name = "apistub/api-data.json";
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
        }
        if (in == null) {
            throw new IllegalStateException(name + " is not on the class path (stubs/api must be a resource root)");
        }
        try (InputStream stream = in) {
            return JSON.parseObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static List<JSONObject> objects(String key) {
        return data.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private static JSONObject movie(String id) {
        return objects("movies").stream().filter(m -> m.getString("id").equals(id == null ? null : id.trim())).findFirst().orElse(null);
    }

    /** A movie as MovieBean reads it: the type by name and a cover PNG served here. */
    private static Map<String, Object> movieBean(JSONObject m) {
        Map<String, Object> bean = map("id", m.getIntValue("id"), "name", m.getString("name"), "hotState", m.getString("hotState"),
                "upState", m.getString("upState"), "coverUrl", TOKEN + "/img/cover-" + m.getString("id") + ".png",
                "doubanScore", m.getString("doubanScore"), "videoType", type(m).getString("name"));
        for (String key : new String[]{"videoArea", "videoYear", "videoTag", "videoDirector", "videoPerformer", "videoDescribe"}) {
            bean.put(key, m.getString(key));
        }
        bean.put("viewsNumber", m.getIntValue("viewsNumber"));
        return bean;
    }

    private static JSONObject type(JSONObject m) {
        return objects("types").stream().filter(t -> t.getString("code").equals(m.getString("type"))).findFirst().orElseThrow();
    }

    /** The type's episode pattern, e.g. 第3集; a pattern without %d (正片) names a single film. */
    private static String episodeName(JSONObject m, int ep) {
        String pattern = type(m).getString("ep");
        return pattern.contains("%d") ? String.format(pattern, ep) : m.getIntValue("eps") > 1 ? pattern + ep : pattern;
    }

    private static String media(JSONObject m, int ep) {
        return TOKEN + "/media/" + m.getString("id") + "/" + ep + ".m3u8";
    }

    private static List<String> split(String tags) {
        List<String> out = new ArrayList<>();
        for (String t : (tags == null ? "" : tags).split("[,，/、\\s]+")) {
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    private static List<Object> choices(Iterable<?> names) {
        List<Object> out = new ArrayList<>();
        for (Object name : names) {
            out.add(choice(name.toString(), name.toString()));
        }
        return out;
    }

    private static Map<String, Object> choice(String code, String name) {
        return map("code", code, "categoryName", name);
    }

    private static Reply ok(Object data) {
        return envelope(200, "ok", data, null);
    }

    private static Reply list(List<?> items) {
        return envelope(200, "ok", items, true);
    }

    /** The envelope; noMore is added for list answers only (non-null). */
    private static Reply envelope(int code, String msg, Object data, Boolean noMore) {
        Map<String, Object> answer = map("code", code, "msg", msg, "data", data);
        if (noMore != null) {
            answer.put("noMore", noMore);
        }
        return json(code == 404 || code == 500 ? code : 200, answer);
    }

    private static Reply json(int status, Object answer) {
        String text = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(status, "application/json; charset=utf-8", utf8(text.replace(TOKEN, base)));
    }

    private static Map<String, String> only(Map<String, String> q, String key) {
        return q.get(key) == null ? new LinkedHashMap<>() : map(key, q.get(key));
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... pairs) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], (V) pairs[i + 1]);
        }
        return m;
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
