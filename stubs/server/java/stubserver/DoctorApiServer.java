// Stand-in back-end of the doctor app for runs and tests: HTTP plumbing, request parsing and routing.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The doctor app's back-end API on 127.0.0.1; every answer is HTTP 200 with {"code", "msg", "obj"}. */
public final class DoctorApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A file part of a multipart body. */
    private record FilePart(String filename, byte[] bytes) {
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Path filesDir;

    private DoctorApiServer(HttpServer http, ExecutorService executor, Store store, Path filesDir) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        this.filesDir = filesDir;
    }

    /** Loads the data and starts serving; port 0 means any free port. */
    public static DoctorApiServer start(Path dataFile, int port) {
        Store store = new Store(dataFile);
        // Seeded images are served from the files folder beside the data file.
        Path filesDir = dataFile.toAbsolutePath().getParent().resolve("files").normalize();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            DoctorApiServer server = new DoctorApiServer(http, executor, store, filesDir);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            // File URLs given to the app point back at this server, so hostUrl is only known once
            // the port is bound; with port 0 it differs on each start.
            store.setHostUrl(server.url() + "/files/");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the server on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The latest SMS code made for that phone, or null. */
    public String latestCode(String phone) {
        return store.latestCode(phone);
    }

    /** Reloads the data file and forgets tokens, codes and uploads. */
    public void reset() {
        store.load();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Args: [dataFile] [port]. Runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        Path dataFile = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        DoctorApiServer server = start(dataFile, port);
        System.out.println(server.url());
        new CountDownLatch(1).await();
    }

    // ---- one request ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, FilePart> files = new HashMap<>();
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params, files);
            // Tokens are checked only against this process's memory. A missing header becomes the
            // empty string, which no issued 32-hex-digit token equals.
            String token = exchange.getRequestHeaders().getFirst("XL-TOKEN");
            Store.Result result = route(path, params, files, token == null ? "" : token);
            if (result == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", result.code());
            answer.put("msg", result.msg());
            answer.put("obj", result.obj());
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The answer of the endpoint at path, or null when there is no such endpoint. */
    private Store.Result route(String path, Map<String, String> p, Map<String, FilePart> files, String token) {
        switch (path) {
            case "/user/login/":
                return store.login(p.get("userPhoneNumber"), p.get("validCode"), p.get("userType"));
            case "/user/auth":
                return store.auth(token);
            case "/common/get/":
                return store.clinicPhone();
            case "/consultation/list":
                return store.consultations(token, p.get("doctorId"), p.get("consultType"), p.get("pageNo"), p.get("pageSize"));
            case "/consultreply/add":
                return store.addReply(token, p.get("consultId"), p.get("doctorId"), p.get("doctorDirect"), p.get("doctorSuggest"));
            case "/subscribeOrders":
                return store.bookings(token, p.get("doctorId"), p.get("pageNo"), p.get("pageSize"));
            case "/subscribe/orderAccept/":
                return store.acceptBooking(token, p.get("userId"), p.get("subsBatchId"), p.get("status"), p.get("updateTime"));
            case "/subscribe/submit/":
                return store.finishBooking(token, p.get("userId"), p.get("subsBatchId"), p.get("status"));
            case "/subscribe/balance/":
                return store.balance(token, p.get("userId"), p.get("pageNo"), p.get("pageSize"));
            case "/user/perfect": {
                FilePart file = files.get("file");
                return store.setAvatar(token, p.get("userId"), file == null ? null : file.filename(),
                        file == null ? null : file.bytes());
            }
            case "/doctor/listFree":
                return store.freeDates(token, p.get("userId"));
            case "/doctor/free/":
                return store.saveFreeDates(token, p.get("params"));
            default:
                break;
        }
        String phone = lastSegment(path, "/validCode/get/");
        if (phone != null) return store.sendCode(phone);
        String userId = lastSegment(path, "/user/logout/");
        if (userId != null) return store.logout(userId);
        userId = lastSegment(path, "/doctor/show/");
        if (userId != null) return store.showDoctor(token, userId);
        return null;
    }

    /** For paths like prefix + "{value}": the value; otherwise null. */
    private static String lastSegment(String path, String prefix) {
        if (!path.startsWith(prefix)) return null;
        String rest = path.substring(prefix.length());
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private void serveFile(HttpExchange exchange, String relativePath) throws IOException {
        // An upload made in this process wins over a seeded file of the same path. Uploads vanish
        // on reset or restart.
        byte[] bytes = store.upload(relativePath);
        if (bytes == null) {
            Path file = filesDir.resolve(relativePath).normalize();
            if (file.startsWith(filesDir) && Files.isRegularFile(file)) bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = relativePath.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- request parsing ----

    /** Reads an application/x-www-form-urlencoded or multipart/form-data body into params and files. */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, FilePart> files)
            throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || contentType == null) return;
        String type = contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = headerParam(contentType, "boundary");
            if (boundary != null) parseMultipart(body, boundary, params, files);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Splits the body at "--boundary" lines; each part has headers, a blank line and its content.
     * Parts with a filename go to files, the others to params.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, FilePart> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd >= 0 && headersEnd <= end) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(headersEnd + blankLine.length, end), end);
                String name = null;
                String filename = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        name = headerParam(line, "name");
                        filename = headerParam(line, "filename");
                    }
                }
                if (name != null && filename != null) {
                    files.put(name, new FilePart(filename, content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    /** The value of key=value or key="value" after a ';' or ':' in a header, or null. */
    private static String headerParam(String header, String key) {
        Matcher m = Pattern.compile("[;:]\\s*" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))", Pattern.CASE_INSENSITIVE)
                .matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
