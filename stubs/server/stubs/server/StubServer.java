// Stand-in for the app maker's backend: http on 127.0.0.1:80 and https on 127.0.0.1:443 (certificate made at
// start), serving every placeholder host of stubs/hosts with the same paths. StubServer.start().state() gives
// tests the state it keeps.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    interface Route {
        Object handle(StubRequest request, State state);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final char[] PASS = "stubpass".toCharArray();
    private static StubServer running;

    private final State state;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    private StubServer() throws Exception {
        state = new State(GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/users.json")),
                StandardCharsets.UTF_8), State.User[].class));
        Handlers.register(routes);
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        Executor pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(pool);
        }
        // The servers' dispatcher threads take the daemon flag of the thread that starts them.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts the server on the first call; later calls answer the running one. It stays up until the JVM ends. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static SSLContext tls() throws Exception {
        File dir = new File("target/stub-server");
        dir.mkdirs();
        File store = new File(dir, "stub.p12");
        store.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=host.example",
                "-ext", "SAN=ip:127.0.0.1" + Files.readAllLines(Paths.get("stubs/hosts")).stream().filter(l -> !l.startsWith("#"))
                        .map(l -> ",dns:" + l.split("\\s+")[1]).collect(Collectors.joining()),
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(PASS))
                .redirectErrorStream(true).redirectOutput(new File(dir, "keytool.log")).start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed, see " + dir + "/keytool.log");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        // The JVM (Glide's HttpURLConnection and the rest) trusts this certificate, as a device trusts the server's.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            StubRequest req = new StubRequest(ex);
            Route route = route(req.path);
            if (state.isHostDown(req.host)) {
                state.log(req);
                status = 503;
                answer = Handlers.answer(0, "host down", null);
            } else if (route == null) {
                status = 404;
                answer = Handlers.answer(0, "not found", null);
            } else {
                synchronized (state) {
                    state.log(req);
                    answer = route.handle(req, state);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Handlers.answer(0, String.valueOf(e), null);
        }
        // A handler answers a file as its bytes.
        byte[] out = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Route route(String path) {
        Route r = routes.get(path);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (r == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                r = e.getValue();
            }
        }
        return r;
    }
}
