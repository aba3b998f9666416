package cn.lannedor.flygift.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (shop.example, store.example, api.example, app.example, shop.app.example,
 * shop.store.example, m.example, web.example and api.weixin.qq.com): one server on this machine, over http (80) and
 * https (443), that answers every endpoint the app calls from its own data (stubs/server/data) and keeps what the
 * app stores in memory. The JVM that runs the app reaches it through -Djdk.net.hosts.file=stubs/server/hosts.
 * Answers are shaped as the app's ApiResponse reads them: {status, msg, data}.
 */
public class BackendServer {

    /** One endpoint: index.php?m=M&a=A (m case-insensitive) or a path. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: answered as {status: code, msg}. */
    public static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** Raw bytes with a content type, answered as they are (with an HTTP code and extra headers if set). */
    public static class Raw {
        final String type;
        final byte[] body;
        int code = 200;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    private final java.util.List<Front> fronts = new java.util.ArrayList<>();

    public BackendServer(File dataDir) throws IOException {
        store = new Store(dataDir);
        Endpoints.register(this);
    }

    void on(String m, String a, Endpoint e) {
        endpoints.put(m.toLowerCase() + "&" + a, e);
    }

    void onPath(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    /** An endpoint for every path that starts with the prefix (e.g. "/img/"). */
    void onPrefix(String prefix, Endpoint e) {
        prefixes.put(prefix, e);
    }

    final Map<String, Endpoint> prefixes = new LinkedHashMap<>();

    private Endpoint byPrefix(String path) {
        for (Map.Entry<String, Endpoint> p : prefixes.entrySet()) {
            if (path.startsWith(p.getKey())) return p.getValue();
        }
        return null;
    }

    /** The loopback address the app's host names point at (the hosts file); 127.0.0.1 unless set. */
    static final String IP = System.getProperty("standin.ip", "127.0.0.1");

    public void start(int httpPort, int httpsPort, File keystore, char[] password) throws Exception {
        // The HttpServer listens on an internal port; the fronts on the app's ports hand requests on to it
        // (see Front: they percent-encode what the app leaves unencoded in its URLs).
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        int inner = http.getAddress().getPort();
        InetAddress lo = InetAddress.getByName(IP);
        ServerSocket plain = new ServerSocket();
        plain.setReuseAddress(true);
        plain.bind(new InetSocketAddress(lo, httpPort), 50);
        fronts.add(new Front(plain, inner));
        if (keystore != null && keystore.isFile()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = tlsContext();
            ssl.init(kmf.getKeyManagers(), null, null);
            ServerSocket tls = ssl.getServerSocketFactory().createServerSocket();
            tls.setReuseAddress(true);
            tls.bind(new InetSocketAddress(lo, httpsPort), 50);
            fronts.add(new Front(tls, inner));
        }
    }

    /** Conscrypt's TLS when it is on the class path (Robolectric installs it first), else the JDK's. */
    private static SSLContext tlsContext() throws Exception {
        try {
            Class<?> c = Class.forName("org.conscrypt.Conscrypt");
            java.security.Provider p = (java.security.Provider) c.getMethod("newProvider").invoke(null);
            return SSLContext.getInstance("TLS", p);
        } catch (ClassNotFoundException e) {
            return SSLContext.getInstance("TLS");
        }
    }

    public void stop() {
        for (Front f : fronts) f.close();
        fronts.clear();
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(ex, store);
            String path = ex.getRequestURI().getPath();
            Endpoint e = path.endsWith("/index.php")
                    ? endpoints.get(call.param("m", "").toLowerCase() + "&" + call.param("a", ""))
                    : endpoints.get(path);
            if (e == null && !path.endsWith("/index.php")) e = byPrefix(path);
            if (e == null) {
                code = 404;
                body = ok(null, "no such endpoint: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            } else {
                Object out;
                synchronized (store) {
                    out = e.handle(call);
                }
                if (call.session != null) ex.getResponseHeaders().add("msession", call.session);
                if (out instanceof Raw) {
                    type = ((Raw) out).type;
                    body = ((Raw) out).body;
                    code = ((Raw) out).code;
                    for (Map.Entry<String, String> h : ((Raw) out).headers.entrySet()) {
                        ex.getResponseHeaders().set(h.getKey(), h.getValue());
                    }
                } else if (out instanceof JsonElement && path.startsWith("/sns/")) {
                    body = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = ok(out, "").getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refusal r) {
            JsonObject o = new JsonObject();
            o.addProperty("status", r.status);
            o.addProperty("msg", r.getMessage());
            body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        } catch (Exception t) {
            t.printStackTrace();
            code = 500;
            body = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) os.write(body);
        }
    }

    static String ok(Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("msg", msg);
        m.put("data", data);
        return GSON.toJson(m);
    }

    /** The request: query and form parameters, uploaded files, and the caller's session. */
    public static class Call {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Store store;
        final String path;
        final com.sun.net.httpserver.Headers headers;
        String session;

        Call(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            this.path = ex.getRequestURI().getPath();
            this.headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) {
                Multipart.parse(body, ct, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            session = ex.getRequestHeaders().getFirst("msession");
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(decode(k), decode(v));
            }
        }

        /** The app appends some values to its URLs unencoded: a stray '%' is kept as it is. */
        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                return s;
            }
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new Refusal(0, "缺少参数 " + name);
            return v.trim();
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user of this call (by its msession header), or null. */
        public JsonObject user() {
            return session == null ? null : store.userBySession(session);
        }

        /** The logged-in user, or a refusal with the "please log in" status the app knows. */
        public JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new Refusal(1000, "请先登录");
            return u;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** True when a stand-in already answers on this machine's http port. */
    public static boolean isRunning(int httpPort) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + IP + ":" + httpPort + "/__ping").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(1000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** The stand-in this process started (null when another process answers). */
    static BackendServer running;

    /** For tests in the same JVM: the one-time code the stand-in last sent to (telcode, mobile), or null. */
    public static String loginCode(String telcode, String mobile) {
        if (running == null) return (String) callHome(BackendServer.class.getName(), "loginCode", telcode, mobile);
        synchronized (running.store) {
            com.google.gson.JsonElement c = running.store.object("login_codes").get(telcode + "-" + mobile);
            return c == null ? null : c.getAsString();
        }
    }

    /** Robolectric loads this class again in each sandbox: the copy that started the stand-in is kept under this key. */
    private static final String HOME = "standin.home";

    /** For tests in the same JVM: calls a static method of a stand-in class as loaded by the sandbox that started it. */
    public static Object callHome(String className, String method, Object... args) {
        Class<?> home = (Class<?>) System.getProperties().get(HOME);
        if (home == null || home == BackendServer.class) return null;
        try {
            for (java.lang.reflect.Method m : Class.forName(className, true, home.getClassLoader()).getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(className + "." + method);
    }

    /** Starts the stand-in in this process unless one already answers. */
    public static synchronized void ensureRunning() throws Exception {
        int httpPort = Integer.getInteger("standin.http.port", 80);
        if (isRunning(httpPort)) return;
        File base = new File(System.getProperty("standin.dir", "stubs/server"));
        running = new BackendServer(new File(base, "data"));
        running.start(httpPort, Integer.getInteger("standin.https.port", 443),
                new File(System.getProperty("standin.keystore", "target/standin.p12")), "changeit".toCharArray());
        System.getProperties().put(HOME, BackendServer.class);
    }

    public static void main(String[] args) throws Exception {
        ensureRunning();
        System.out.println("backend stand-in listening on 127.0.0.1:" + Integer.getInteger("standin.http.port", 80) + " and :" + Integer.getInteger("standin.https.port", 443));
        Thread.currentThread().join();
    }
}
