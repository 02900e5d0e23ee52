// Stand-in for the clinic backend the app talks to: an in-memory HTTP server on this machine
// (com.sun.net.httpserver + Gson) that computes its answers from what was sent and stored.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Backend {

    /** One endpoint: computes the answer (a JSON-able object, or a Page) from the request. */
    public interface Endpoint {
        Object answer(Req req) throws Exception;
    }

    /** An answer that is not JSON: a web page or a stored file. */
    public record Page(String contentType, byte[] body) {
    }

    /** A request: its path, query and form fields (key[i] arrays kept in order) and uploaded files. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String baseUrl;

        Req(String path, String baseUrl) {
            this.path = path;
            this.baseUrl = baseUrl;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store = new Store();
    /** The paths asked, in order (tests read and clear it). */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The paths answered, in order, each once its answer has been sent. */
    public final List<String> answered = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Path data;
    private HttpServer server;
    private String baseUrl;

    public Backend(Path data) {
        this.data = data;
        Api.register(this);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** A master list from data/NAME.json. */
    public JsonElement master(String name) {
        try {
            return JsonParser.parseString(Files.readString(data.resolve(name + ".json")));
        } catch (IOException e) {
            throw new IllegalStateException("no master list " + name, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        baseUrl = "http://" + host + ":" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.startsWith("/api/")) {
            path = path.substring(5);
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Req req = new Req(path, baseUrl);
        requests.add(path);
        parseForm(ex.getRequestURI().getRawQuery(), req);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req);
        }
        Endpoint endpoint = routes.get(path);
        String key = path;
        while (endpoint == null && key.contains("/")) {
            key = key.substring(0, key.lastIndexOf('/'));
            endpoint = routes.get(key + "/*");
        }
        int code = 200;
        Object answer;
        try {
            answer = endpoint == null ? null : endpoint.answer(req);
            if (answer == null) {
                code = 404;
                answer = Api.status(0, "Not found: " + path);
            }
        } catch (Exception e) {
            code = 500;
            answer = Api.status(0, String.valueOf(e));
        }
        byte[] out;
        if (answer instanceof Page page) {
            ex.getResponseHeaders().set("Content-Type", page.contentType());
            out = page.body();
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        answered.add(path);
    }

    private static void parseForm(String form, Req req) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            req.params.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                req.files.put(name, content);
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
