/*
 * Each accepted connection gets two daemon threads: one copies requests to the internal server,
 * rewriting only the request line, and the other copies responses back, rewriting only the
 * msession header name. A queue of request methods tells the response side which answer carries no
 * body (HEAD).
 */
package cn.lannedor.flygift.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The listening side of the stand-in on the app's ports. The app appends query parameters to its URLs without
 * encoding them ("status=5|4", "tags=1|11|21"), which com.sun.net.httpserver refuses with 400 (it parses the request
 * target as a java.net.URI). This front accepts each connection (plain, or TLS when given a server socket made from
 * an SSLContext), percent-encodes the characters a URI does not allow in each request line, and passes the request
 * on to the HttpServer listening on an internal port; the answer goes back unchanged.
 */
final class Front {

    private final ServerSocket socket;
    private final int backendPort;
    private volatile boolean running = true;

    Front(ServerSocket socket, int backendPort) {
        this.socket = socket;
        this.backendPort = backendPort;
        Thread t = new Thread(this::acceptLoop, "standin-front-" + socket.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    void close() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket client = socket.accept();
                Thread t = new Thread(() -> relay(client), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort)) {
            final InputStream fromBackend = backend.getInputStream();
            final OutputStream toClient = c.getOutputStream();
            final java.util.concurrent.BlockingQueue<String> methods = new java.util.concurrent.LinkedBlockingQueue<>();
            Thread back = new Thread(() -> {
                try {
                    while (true) {
                        String head = readHead(fromBackend);
                        if (head == null) break;
                        String method = methods.poll(30, java.util.concurrent.TimeUnit.SECONDS);
                        toClient.write(fixResponseHead(head).getBytes(StandardCharsets.ISO_8859_1));
                        String lower = head.toLowerCase(Locale.ROOT);
                        if (!"HEAD".equals(method)) {
                            if (lower.contains("\ntransfer-encoding: chunked")) copyChunked(fromBackend, toClient);
                            else copy(fromBackend, toClient, contentLength(lower));
                        }
                        toClient.flush();
                    }
                } catch (Exception ignored) {
                } finally {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }, "standin-back");
            back.setDaemon(true);
            back.start();
            InputStream in = c.getInputStream();
            OutputStream out = backend.getOutputStream();
            while (true) {
                String head = readHead(in);
                if (head == null) break;
                int eol = head.indexOf("\r\n");
                String line = eol < 0 ? head : head.substring(0, eol);
                String rest = eol < 0 ? "" : head.substring(eol);
                // The method is queued before the request is sent, so the response thread, which
                // takes one method per response head, pairs answers with requests in order.
                methods.add(line.substring(0, Math.max(0, line.indexOf(' '))));
                out.write((fixRequestLine(line) + rest).getBytes(StandardCharsets.ISO_8859_1));
                String lower = head.toLowerCase(Locale.ROOT);
                if (lower.contains("\ntransfer-encoding: chunked")) {
                    copyChunked(in, out);
                } else {
                    long len = contentLength(lower);
                    copy(in, out, len);
                }
                out.flush();
            }
            backend.shutdownOutput();
            back.join(30000);
        } catch (Exception ignored) {
        }
    }

    /** The request line and headers up to and including the blank line, as ISO-8859-1 text; null at end. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int state = 0;
        while (true) {
            int ch = in.read();
            if (ch < 0) return null;
            if (b.size() == 0 && (ch == '\r' || ch == '\n')) continue;
            b.write(ch);
            if (ch == '\r' && (state == 0 || state == 2)) state++;
            else if (ch == '\n' && (state == 1 || state == 3)) state++;
            else state = ch == '\r' ? 1 : 0;
            if (state == 4) return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * com.sun.net.httpserver writes header names capitalised ("Msession"); the app looks for "msession" exactly
     * (NetworkRequest compares the name case-sensitively), so that name goes out in lower case.
     */
    static String fixResponseHead(String head) {
        StringBuilder sb = new StringBuilder();
        for (String line : head.split("\r\n", -1)) {
            if (sb.length() > 0) sb.append("\r\n");
            int colon = line.indexOf(':');
            if (colon > 0 && LOWER_CASE_NAMES.contains(line.substring(0, colon).toLowerCase(Locale.ROOT))) {
                line = line.substring(0, colon).toLowerCase(Locale.ROOT) + line.substring(colon);
            }
            sb.append(line);
        }
        return sb.toString();
    }

    static final java.util.Set<String> LOWER_CASE_NAMES = java.util.Collections.singleton("msession");

    static String fixRequestLine(String line) {
        int a = line.indexOf(' ');
        int b = line.lastIndexOf(' ');
        if (a < 0 || b <= a) return line;
        String target = line.substring(a + 1, b);
        StringBuilder sb = new StringBuilder();
        byte[] bytes = target.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < bytes.length; i++) {
            int ch = bytes[i] & 0xff;
            // For example the target "/index.php?status=5|4" goes out as
            // "/index.php?status=5%7C4", and a lone "%" goes out as "%25".
            boolean ok = ch > 32 && ch < 127 && "\"<>\\^`{|}%".indexOf(ch) < 0;
            // an escape the app made itself stays; a stray '%' is encoded
            if (ch == '%') ok = i + 2 < bytes.length && hex(bytes[i + 1]) && hex(bytes[i + 2]);
            if (ok) sb.append((char) ch);
            else sb.append('%').append(String.format("%02X", ch));
        }
        return line.substring(0, a + 1) + sb + line.substring(b);
    }

    private static boolean hex(byte b) {
        return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
    }

    /**
     * A head with no Content-Length, or one that does not parse, counts as having an empty body,
     * so only the head is forwarded.
     */
    private static long contentLength(String lowerHead) {
        int i = lowerHead.indexOf("\ncontent-length:");
        if (i < 0) return 0;
        int e = lowerHead.indexOf('\r', i + 1);
        try {
            return Long.parseLong(lowerHead.substring(i + 16, e).trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static void copy(InputStream in, OutputStream out, long len) throws IOException {
        byte[] buf = new byte[8192];
        while (len > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, len));
            if (n < 0) throw new IOException("short body");
            out.write(buf, 0, n);
            len -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) >= 0; ) {
            b.write(ch);
            if (ch == '\n') break;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void copyChunked(InputStream in, OutputStream out) throws IOException {
        while (true) {
            String size = readLine(in);
            out.write(size.getBytes(StandardCharsets.ISO_8859_1));
            String hex = size.trim();
            int semi = hex.indexOf(';');
            if (semi >= 0) hex = hex.substring(0, semi);
            long n = hex.isEmpty() ? 0 : Long.parseLong(hex, 16);
            if (n == 0) {
                // trailers up to the blank line
                while (true) {
                    String t = readLine(in);
                    out.write(t.getBytes(StandardCharsets.ISO_8859_1));
                    if (t.trim().isEmpty()) return;
                }
            }
            // The two extra bytes are the CRLF that ends each chunk's data.
            copy(in, out, n + 2);
        }
    }
}
