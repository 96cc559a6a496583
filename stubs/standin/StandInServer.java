// Stand-in for the four HTTPS hosts the app calls: server-pool API, event collector, IP lookup, speed-test file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HTTPS server for all four names (certs.sh makes the certificate, and the hosts file that
 * points the names here). Each answer is computed from its request or from the servers data file,
 * which is read again on every pool request.
 */
public final class StandInServer {
    /** The password certs.sh gives the keystore. */
    public static final String KEYSTORE_PASSWORD = "standin";
    /** Every body the collector got, in order; tests may read and clear it. */
    public static final List<String> COLLECTED = new CopyOnWriteArrayList<>();

    private static final String[] POOLS = {"height", "low"};
    private static final Random RANDOM = new SecureRandom();

    private final HttpsServer server;
    private final ExecutorService executor;

    private StandInServer(HttpsServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** A TLS context serving the key in keystore (PKCS12). */
    public static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /**
     * Starts the server on port (0 picks a free one), answering the IP lookup with country and the
     * speed-test file with fileSize bytes, with the key in keystore (PKCS12) and the pools of servers.
     */
    public static StandInServer start(int port, String country, long fileSize, Path keystore, Path servers)
            throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        server.createContext("/eu/db/", route(ex -> pool(ex, servers)));
        server.createContext("/portage/gel/chomsky", route(StandInServer::collect));
        server.createContext("/json", route(ex -> ipInfo(ex, country)));
        String file = "/v/imac-with-retina/a/images/overview/5k_image.jpg";
        server.createContext(file, route(ex -> download(ex, fileSize)));
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new StandInServer(server, executor);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Runs until killed, the speed-test file being 10485760 bytes. Options (defaults): --port 443,
     * --country US, --keystore target/standin/standin.p12, --servers stubs/standin/servers.txt.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        opts.put("--port", "443");
        opts.put("--country", "US");
        opts.put("--keystore", "target/standin/standin.p12");
        opts.put("--servers", "stubs/standin/servers.txt");
        for (int i = 0; i < args.length; i += 2) {
            if (!opts.containsKey(args[i]) || i + 1 == args.length) {
                throw new IllegalArgumentException("unknown option or missing value: " + args[i]);
            }
            opts.put(args[i], args[i + 1]);
        }
        StandInServer s = start(Integer.parseInt(opts.get("--port")), opts.get("--country"),
                10485760, Paths.get(opts.get("--keystore")),
                Paths.get(opts.get("--servers")));
        System.out.println("standin: listening on port " + s.port() + " " + opts);
    }

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    // Runs the handler; a failure is printed and answered 500.
    private static HttpHandler route(Handler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                System.out.println("standin: " + ex.getRequestURI() + " failed: " + e);
                if (ex.getResponseCode() == -1) {
                    ex.sendResponseHeaders(500, -1);
                }
            } finally {
                ex.close();
            }
        };
    }

    // The pool API: the pools as JSON, Base64-encoded, reversed and wrapped in 7 random characters
    // on each side, which is what ServerPoolHelper.parseCache undoes before makeList reads the fields.
    private static void pool(HttpExchange ex, Path servers) throws IOException {
        String json = poolJson(Files.readAllLines(servers, StandardCharsets.UTF_8));
        String base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        String body = pad() + new StringBuilder(base64).reverse() + pad();
        send(ex, 200, "text/plain; charset=utf-8", body);
    }

    /**
     * Builds the answer's JSON from the data file's lines: "ratio POOL PERCENT" and
     * "POOL IP WEIGHT CODE METHOD PASSWORD PORT[,PORT...] CITY NAME"; # starts a comment.
     */
    private static String poolJson(List<String> lines) {
        Map<String, Integer> ratios = new HashMap<>();
        Map<String, List<String>> entries = new HashMap<>();
        for (String pool : POOLS) {
            entries.put(pool, new ArrayList<>());
        }
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s+", 8);
            boolean ratioLine = f[0].equals("ratio");
            String pool = ratioLine ? f[1] : f[0];
            if (ratioLine) {
                ratios.put(pool, Integer.parseInt(f[2]));
                continue;
            }
            StringBuilder ports = new StringBuilder();
            for (String port : f[6].split(",")) {
                ports.append(ports.length() == 0 ? "" : ",").append("{\"nation\":").append(quote(f[4]))
                        .append(",\"witness\":").append(quote(f[5])).append(",\"labels\":")
                        .append(Integer.parseInt(port)).append('}');
            }
            entries.get(pool).add("{\"limps\":" + quote(f[1]) + ",\"hillside\":" + Double.parseDouble(f[2])
                    + ",\"stitch\":" + quote(f[3]) + ",\"flower\":" + quote(f[7]) + ",\"tone\":[" + ports + "]}");
        }
        return "{\"wrecks\":" + ratios.getOrDefault("height", 0) + ",\"highways\":" + ratios.getOrDefault("low", 0)
                + ",\"complaints\":" + entries.get("height") + ",\"fifteen\":" + entries.get("low") + "}";
    }

    // The collector: keeps and prints each body, answers 200.
    private static void collect(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        COLLECTED.add(body);
        System.out.println("standin: collector got " + body);
        ex.sendResponseHeaders(200, -1);
    }

    // The IP lookup: the caller's address and the country the server was started with.
    private static void ipInfo(HttpExchange ex, String country) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        System.out.println("standin: ip lookup from " + ip);
        send(ex, 200, "application/json; charset=utf-8",
                "{\"ip\":" + quote(ip) + ",\"country\":" + quote(country) + "}");
    }

    // The speed-test file: fileSize random bytes, streamed.
    private static void download(HttpExchange ex, long fileSize) throws IOException {
        String to = ex.getRemoteAddress().getAddress().getHostAddress();
        System.out.println("standin: file of " + fileSize + " bytes to " + to);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, fileSize == 0 ? -1 : fileSize);
        byte[] chunk = new byte[64 * 1024];
        RANDOM.nextBytes(chunk);
        try (OutputStream out = ex.getResponseBody()) {
            for (long left = fileSize; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(left, chunk.length));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String pad() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return sb.toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
