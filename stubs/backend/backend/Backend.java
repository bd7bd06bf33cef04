/*
 * Backend.java - the stand-in for the app's backend server, which cannot be had.
 *
 * A small working HTTP server (JDK only) that serves the API the app calls (see app/api/ApiService.kt):
 * groups, channels, active channels of a date, live programs, a channel's day, program search, archive
 * categories and archives, stream links, the app config, and records the POSTs stream/error, fcm and
 * feedback. Everything is computed from the plain data files in stubs/backend/data/ (TSV): daily schedule
 * templates per channel are served for any date, so no calendar dates are hard-coded. It also serves
 * tiny HLS playlists (/live/<name>.m3u8, /vod/<name>.m3u8) and 1x1 PNGs (/logo/<code>.png, /thumb/<id>.png).
 *
 * Query and form values may arrive AES-encrypted as the app sends them (AES/ECB/PKCS5Padding, key = MD5 of
 * "vn.schedule.api", Base64) or plain (handy for curl). Every answer is HTTP 200 with
 * {"status": 200, "message": "ok", "data": ...}: a list's JSON text goes AES-encrypted the same way, as the
 * app's DecryptionInterceptor reads it; the plain values of the POSTs and the error answers' null stay plain.
 *
 * Start it from the repo root:   java stubs/backend/backend/Backend.java [port] [dataDir]   (default port 8765)
 * then point the app at http://127.0.0.1:8765/ . From JUnit: backend.Backend.start(0, dataDir) ... stop().
 * (It is in package "backend" so that tests in named packages can import it.)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    // ---- data -------------------------------------------------------------------------------------
    record Group(int id, String name, String desc, String createdAt) {}
    record Channel(int id, String code, String name, int groupId, String desc) {}
    record Slot(String code, String days, int start, int end, String title, String subTitle) {}
    record Archive(String code, String category, String order, String videoId, String playlistId,
                   int daysAgo, String duration, String title, String desc) {}

    static final DateTimeFormatter DATE_OUT = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    static final SecretKeySpec KEY = aesKey();

    private final List<Group> groups = new ArrayList<>();
    private final List<Channel> channels = new ArrayList<>();
    private final Map<String, List<Slot>> slots = new HashMap<>();
    private final List<Archive> archives = new ArrayList<>();
    private final Map<String, Object> config = new LinkedHashMap<>();

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> streamErrors = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> fcmRegistrations = new CopyOnWriteArrayList<>();

    private HttpServer server;
    private ExecutorService executor;
    private String base;
    private volatile boolean verbose;

    // ---- public API -------------------------------------------------------------------------------
    /** Loads the data files of dataDir and starts serving on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port, Path dataDir) {
        Backend b = new Backend();
        b.load(dataDir);
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.base = "http://127.0.0.1:" + b.server.getAddress().getPort();
        b.executor = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public void stop() { server.stop(0); executor.shutdownNow(); }
    public int port() { return server.getAddress().getPort(); }
    /** e.g. "http://127.0.0.1:8765/" - the app's base URL. */
    public String baseUrl() { return base + "/"; }
    public List<String> requests() { return List.copyOf(requests); }
    public List<Map<String, String>> streamErrors() { return List.copyOf(streamErrors); }
    public List<Map<String, String>> feedbacks() { return List.copyOf(feedbacks); }
    public List<Map<String, String>> fcmRegistrations() { return List.copyOf(fcmRegistrations); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/backend/data");
        if (!Files.isDirectory(dir)) { // else next to the source file: java /some/where/Backend.java
            String src = ProcessHandle.current().info().arguments().stream().flatMap(Arrays::stream)
                    .filter(a -> a.endsWith("Backend.java")).findFirst().orElse("Backend.java");
            Path parent = Path.of(src).toAbsolutePath().getParent();
            dir = parent.resolveSibling("data");
        }
        Backend b = start(port, dir);
        b.verbose = true;
        System.out.println("Backend stand-in serving " + b.baseUrl() + " from " + dir.toAbsolutePath().normalize());
    }

    // ---- loading ----------------------------------------------------------------------------------
    private static List<String[]> tsv(Path file) {
        try {
            List<String[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
                if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t", -1));
            return rows;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String orNull(String s) { return s == null || s.isEmpty() ? null : s; }
    private static String col(String[] r, int i) { return i < r.length ? orNull(r[i].trim()) : null; }

    private void load(Path dir) {
        for (String[] r : tsv(dir.resolve("groups.tsv")))
            groups.add(new Group(Integer.parseInt(r[0].trim()), col(r, 1), col(r, 2), col(r, 3)));
        for (String[] r : tsv(dir.resolve("channels.tsv")))
            channels.add(new Channel(Integer.parseInt(r[0].trim()), col(r, 1), col(r, 2), Integer.parseInt(r[3].trim()), col(r, 4)));
        for (String[] r : tsv(dir.resolve("schedule.tsv")))
            slots.computeIfAbsent(col(r, 0), k -> new ArrayList<>())
                    .add(new Slot(col(r, 0), col(r, 1), minutes(col(r, 2)), minutes(col(r, 3)), col(r, 4), col(r, 5)));
        for (String[] r : tsv(dir.resolve("archives.tsv")))
            archives.add(new Archive(col(r, 0), col(r, 1), col(r, 2), col(r, 3), col(r, 4),
                    Integer.parseInt(r[5].trim()), col(r, 6), col(r, 7), col(r, 8)));
        for (String[] r : tsv(dir.resolve("config.tsv"))) {
            String v = col(r, 1);
            Object value = v.startsWith("[") ? Arrays.stream(v.substring(1, v.length() - 1).split(","))
                    .map(String::trim).filter(s -> !s.isEmpty()).toList()
                    : v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v) : (Object) Integer.valueOf(v);
            config.put(col(r, 0), value);
        }
        // every channel's template must cover every weekday 00:00-24:00 without gaps, ending with a 22:xx/23:xx start
        for (Channel c : channels)
            for (int dow = 1; dow <= 7; dow++) {
                List<Slot> day = daySlots(c.code, dow);
                int t = 0;
                for (Slot s : day) {
                    if (s.start != t || s.end <= s.start) throw new IllegalStateException("schedule.tsv: " + c.code + " weekday " + dow + " gap/overlap at " + hhmm(s.start));
                    t = s.end;
                }
                if (t != 1440 || day.get(day.size() - 1).start < 22 * 60)
                    throw new IllegalStateException("schedule.tsv: " + c.code + " weekday " + dow + " must end at 24:00 with a 22:xx/23:xx last start");
            }
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static String hhmm(int m) { return String.format("%02d:%02d", m / 60, m % 60); }

    private static boolean onDay(String days, int dow) {
        if (days == null || days.equals("*")) return true;
        for (String part : days.split(",")) {
            String[] ab = part.trim().split("-");
            int a = Integer.parseInt(ab[0]), b = ab.length > 1 ? Integer.parseInt(ab[1]) : a;
            if (dow >= a && dow <= b) return true;
        }
        return false;
    }

    private List<Slot> daySlots(String code, int dow) {
        List<Slot> out = new ArrayList<>();
        for (Slot s : slots.getOrDefault(code, List.of())) if (onDay(s.days, dow)) out.add(s);
        out.sort(Comparator.comparingInt(Slot::start));
        return out;
    }

    // ---- JSON -------------------------------------------------------------------------------------
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(o, sb);
        return sb.toString();
    }

    static void json(Object o, StringBuilder sb) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            String sep = "";
            for (Object e : c) { sb.append(sep); json(e, sb); sep = ","; }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> { if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch); }
                }
            }
            sb.append('"');
        }
    }

    /** An ordered map from key, value, key, value ... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String url(String s) { return s == null ? null : s.replace("{base}", base); }

    private Map<String, Object> channelJson(Channel c) {
        return obj("id", c.id, "name", c.name, "avatar", base + "/logo/" + c.code + ".png", "code", c.code,
                "desc", url(c.desc), "groupId", c.groupId, "created_at", null);
    }

    private Map<String, Object> programJson(Channel c, LocalDate date, Slot s) {
        long id = c.id * 1_000_000_000_000L + (date.getYear() * 10000L + date.getMonthValue() * 100 + date.getDayOfMonth()) * 10000L
                + (s.start / 60) * 100 + s.start % 60; // channelId | yyyyMMdd | HHmm
        return obj("id", id, "title", s.title, "subTitle", s.subTitle, "desc", null, "channelCode", c.code,
                "channelName", c.name, "channelAvatar", base + "/logo/" + c.code + ".png", "date", date.format(DATE_OUT),
                "startTime", hhmm(s.start), "endTime", hhmm(s.end));
    }

    private Map<String, Object> archiveJson(Archive a) {
        return obj("videoId", a.videoId, "title", a.title, "playlistId", a.playlistId,
                "thumbnail", base + "/thumb/" + a.videoId + ".png", "category", a.category, "channelCode", a.code,
                "videoLink", base + "/vod/" + a.videoId + ".m3u8", "date", LocalDate.now().minusDays(a.daysAgo).format(DATE_OUT),
                "duration", a.duration, "desc", a.desc, "order", a.order);
    }

    // ---- crypto -----------------------------------------------------------------------------------
    private static SecretKeySpec aesKey() {
        try {
            return new SecretKeySpec(MessageDigest.getInstance("MD5").digest("vn.schedule.api".getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts an (already URL-decoded) value the app encrypted; a value that does not decrypt is returned as is. */
    static String decrypt(String value) {
        try {
            // Base64 has no spaces: a space is a '+' that came through unescaped (e.g. by curl)
            String b64 = value.replace(' ', '+').replaceAll("\\s", "");
            if (b64.isEmpty()) return value;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(b64));
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(plain)).toString();
        } catch (Exception e) {
            return value;
        }
    }

    /** Encrypts a text as the app decrypts it: AES of its UTF-8 bytes, Base64. */
    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a www-form-urlencoded text (query or body), decrypting every value; names stay as they are. */
    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.put(name, decrypt(value));
        }
        return m;
    }

    // ---- HTTP -------------------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String message = "ok";
        Object data = null;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            Map<String, String> form = post ? params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : Map.of();
            String line = p.isEmpty() ? path : path + "?" + String.join("&", p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList());
            requests.add(line);
            if (verbose) System.out.println(ex.getRequestMethod() + " " + line);

            if (path.matches("/(live|vod)/[^/]+\\.m3u8")) { raw(ex, "application/vnd.apple.mpegurl", playlist(path).getBytes(StandardCharsets.UTF_8)); return; }
            if (path.matches("/(logo|thumb)/[^/]+\\.png")) { raw(ex, "image/png", PNG); return; }

            if (post) {
                Map<String, String> fields = new LinkedHashMap<>(p);
                fields.putAll(form);
                fields = Collections.unmodifiableMap(fields);
                List<Map<String, String>> log = switch (path) {
                    case "/stream/error" -> streamErrors;
                    case "/fcm" -> fcmRegistrations;
                    case "/feedback" -> feedbacks;
                    default -> null;
                };
                if (log == null) { status = 404; message = "not found"; }
                else {
                    log.add(fields);
                    if (verbose) System.out.println("  recorded " + path + " " + fields);
                    data = path.equals("/stream/error") ? Boolean.TRUE : "ok";
                }
            } else {
                data = get(path, p);
                if (data == NOT_FOUND) { status = 404; message = "not found"; data = null; }
            }
        } catch (Throwable t) {
            status = 500; message = "error: " + t; data = null;
            if (verbose) t.printStackTrace(System.out);
        }
        if (data instanceof List<?>) data = encrypt(json(data));
        raw(ex, "application/json; charset=utf-8",
                json(obj("status", status, "message", message, "data", data)).getBytes(StandardCharsets.UTF_8));
    }

    private static final Object NOT_FOUND = new Object();

    private Object get(String path, Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        switch (path) {
            case "/groups":
                return groups.stream().map(g -> obj("id", g.id, "name", g.name, "desc", g.desc, "created_at", g.createdAt)).toList();
            case "/channels":
                return channels.stream().map(this::channelJson).toList();
            case "/channels/active": {
                LocalDate d = date(p.get("date"));
                if (d == null) return List.of();
                return channels.stream().filter(c -> !daySlots(c.code, d.getDayOfWeek().getValue()).isEmpty()).map(this::channelJson).toList();
            }
            case "/programs/live": {
                LocalDate d = date(p.get("date"));
                int t;
                try { t = minutes(p.getOrDefault("time", "")); } catch (RuntimeException e) { return List.of(); }
                if (d == null) return List.of();
                List<Object> out = new ArrayList<>();
                for (Channel c : channels)
                    for (Slot s : daySlots(c.code, d.getDayOfWeek().getValue())) {
                        int end = s.end <= s.start ? 1440 : s.end; // an end past midnight counts to the end of the day
                        if (s.start <= t && t < end) { out.add(programJson(c, d, s)); break; }
                    }
                return out;
            }
            case "/programs": {
                LocalDate d = date(p.get("date"));
                Channel c = channel(code);
                if (d == null || c == null) return List.of();
                return daySlots(c.code, d.getDayOfWeek().getValue()).stream().map(s -> programJson(c, d, s)).toList();
            }
            case "/programs/search": {
                String key = p.getOrDefault("key", "").trim();
                if (key.isEmpty()) return List.of();
                List<Object[]> hits = new ArrayList<>(); // {date, slot, channel}
                LocalDate today = LocalDate.now();
                for (int i = 0; i < 7; i++) {
                    LocalDate d = today.plusDays(i);
                    for (Channel c : channels)
                        for (Slot s : daySlots(c.code, d.getDayOfWeek().getValue()))
                            if (matches(s.title, key) || matches(s.subTitle, key)) hits.add(new Object[]{d, s, c});
                }
                hits.sort(Comparator.comparing((Object[] h) -> (LocalDate) h[0]).thenComparingInt(h -> ((Slot) h[1]).start)
                        .thenComparingInt(h -> ((Channel) h[2]).id));
                return page(hits, p).stream().map(h -> programJson((Channel) h[2], (LocalDate) h[0], (Slot) h[1])).toList();
            }
            case "/archives/categories": {
                Map<String, List<Object>> byCategory = new LinkedHashMap<>();
                for (Archive a : archives)
                    if (a.code.equals(code)) {
                        List<Object> list = byCategory.computeIfAbsent(a.category, k -> new ArrayList<>());
                        if (list.size() < 3) list.add(archiveJson(a));
                    }
                return byCategory.entrySet().stream().map(e -> obj("title", e.getKey(), "archives", e.getValue())).toList();
            }
            case "/archives": {
                String category = p.getOrDefault("category", "all").trim().toLowerCase(Locale.ROOT);
                List<Archive> list = archives.stream().filter(a -> a.code.equals(code)
                        && (category.equals("all") || a.playlistId.toLowerCase(Locale.ROOT).equals(category)
                            || a.category.toLowerCase(Locale.ROOT).equals(category))).toList();
                return page(list, p).stream().map(this::archiveJson).toList();
            }
            case "/stream/link": {
                Channel c = channel(code);
                return c != null && "api".equals(c.desc) ? List.of(obj("link", base + "/live/" + c.code + ".m3u8")) : List.of();
            }
            case "/config":
                return List.of(config);
            default:
                return NOT_FOUND;
        }
    }

    private Channel channel(String code) {
        return channels.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null);
    }

    private static LocalDate date(String s) {
        try { return LocalDate.parse(s.trim(), DATE_IN); } catch (RuntimeException e) { return null; }
    }

    /** page is 1-based; both default to 1 and 20; past the end gives an empty list. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, intOr(p.get("page"), 1)), limit = Math.max(1, intOr(p.get("limit"), 20));
        long from = (long) (page - 1) * limit;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + limit));
    }

    private static int intOr(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    /** Case-insensitive contains; a key without diacritics also matches text with them ("thoi su" ~ "Thời sự"). */
    static boolean matches(String text, String key) {
        if (text == null) return false;
        String t = text.toLowerCase(Locale.ROOT), k = key.toLowerCase(Locale.ROOT);
        return t.contains(k) || (fold(k).equals(k) && fold(t).contains(k));
    }

    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
    }

    /** A minimal HLS playlist: live (/live/) without an end, VOD (/vod/) with #EXT-X-ENDLIST. */
    private static String playlist(String path) {
        boolean live = path.startsWith("/live/");
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".m3u8".length());
        long seq = live ? System.currentTimeMillis() / 6000 : 0;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
        for (long i = seq; i < seq + 3; i++) sb.append("#EXTINF:6.0,\n").append(name).append('-').append(i).append(".ts\n");
        if (!live) sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    private static void raw(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) try (var os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }
}
