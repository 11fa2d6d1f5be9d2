// Stands in for the app's promo API (app.api.url) and its version server (app.version.url).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * GET  /api/stores       the stores file (a plain JSON array) wrapped as {"data": {"items": [...]}}
 * POST /api/devices      body recorded and printed, answers 200 "{}"
 * POST /api/coupons      body recorded and printed, answers 200 "{}"
 * GET  /app-versions/... the version JSON ({"version", "required", "url"}), replaceable at runtime
 * Anything else is 404; a known path with the wrong method is 405.
 */
public class StubServer {
    public static final String VERSION_PATH = "app-versions/android.json";

    private final HttpServer server;
    private final String storesJson;
    private volatile String versionJson;
    private final List<String[]> posts = new ArrayList<>();

    private StubServer(HttpServer server, String storesJson, String versionJson) {
        this.server = server;
        this.storesJson = storesJson;
        this.versionJson = versionJson;
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port, File storesFile, File versionFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, read(storesFile), read(versionFile));
        http.createContext("/", stub::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL with a trailing slash, for app.api.url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The version URL, for app.version.url. */
    public String versionUrl() {
        return url() + VERSION_PATH;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Replaces the version JSON served from now on. */
    public void setVersionJson(String json) {
        versionJson = json;
    }

    /** All recorded POSTs in arrival order, each {path, body}. */
    public List<String[]> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    /** Bodies recorded for one path, e.g. "/api/coupons". */
    public List<String> posts(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] post : posts()) {
            if (post[0].equals(path)) {
                bodies.add(post[1]);
            }
        }
        return bodies;
    }

    public void clearPosts() {
        synchronized (posts) {
            posts.clear();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/api/stores")) {
                if (!method.equals("GET")) {
                    send(ex, 405, "");
                } else {
                    send(ex, 200, "{\"data\": {\"items\": " + storesJson + "}}");
                }
            } else if (path.equals("/api/devices") || path.equals("/api/coupons")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "");
                } else {
                    String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                    synchronized (posts) {
                        posts.add(new String[] {path, body});
                    }
                    System.out.println("POST " + path + " " + body);
                    send(ex, 200, "{}");
                }
            } else if (path.startsWith("/app-versions/") && path.endsWith(".json")) {
                send(ex, method.equals("GET") ? 200 : 405, method.equals("GET") ? versionJson : "");
            } else {
                send(ex, 404, "{\"error\": \"not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Args: storesFile versionFile [port, default 8080]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StubServer storesFile versionFile [port]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        StubServer stub = start(port, new File(args[0]), new File(args[1]));
        System.out.println("app.api.url=" + stub.url());
        System.out.println("app.version.url=" + stub.versionUrl());
        Thread.currentThread().join();
    }
}
