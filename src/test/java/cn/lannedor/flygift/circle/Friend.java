/*
 * Acts as a second user against the backend over plain HttpURLConnection, apart from the app under
 * test. The public constructor signs in with a phone code, which it reads from
 * BackendServer.loginCode, and then sets a nickname. app() instead wraps the app's current session
 * id, so the test can ask the backend about the app's user. post form-encodes name/value pairs
 * onto API, and call sends them, keeps any msession header the server returns, and unwraps the
 * JSON data member or throws.
 */
package cn.lannedor.flygift.circle;

import cn.lannedor.flygift.standin.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** A friend on another phone: signs in to the backend with its own session and acts there (not through the app). */
final class Friend {

    /**
     * Each post appends its m= and a= query to this base.
     */
    static final String API = "http://shop.example/index.php?";
    private static final Random RANDOM = new Random();

    final String mobile;
    final String id;
    /**
     * Carries the backend's msession header from one call to the next; it is null until a response
     * supplies one.
     */
    private String session;

    /** A new user: phone code sign-in, then the nickname set. */
    Friend(String nickname) throws Exception {
        mobile = freshMobile();
        post("m=Socketv2&a=loginCode", "mobile", mobile, "telcode", "86");
        JsonObject in = post("m=Socketv2&a=loginCheckcode", "mobile", mobile, "telcode", "86", "code",
                BackendServer.loginCode("86", mobile)).getAsJsonObject();
        id = in.getAsJsonObject("user").get("id").getAsString();
        post("m=User&a=setUserinfo", "nickname", nickname);
    }

    /**
     * The Void parameter only sets this signature apart from the nickname constructor; mobile and
     * id stay null for a session-only friend.
     */
    private Friend(String session, Void app) {
        mobile = null;
        id = null;
        this.session = session;
    }

    /** The app's own signed-in session, to ask the backend what it keeps for the app's user. */
    static Friend app() {
        return new Friend(com.lannedor.net.NetworkRequest.getSessionID(), null);
    }

    static String freshMobile() {
        // Pads a random number below 100000000 to eight digits, so 42 becomes 13700000042 and
        // every number has eleven digits; two calls can still return the same number.
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Opens a link (the invite page) as this friend, signed in. */
    JsonElement open(String url) throws Exception {
        return call(url, null);
    }

    JsonElement post(String query, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // params must come in name, value pairs; each value is URL-encoded as UTF-8 and the pairs
        // are joined with &.
        for (int i = 0; i < params.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return call(API + query, body.toString());
    }

    private JsonElement call(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (session != null) c.setRequestProperty("msession", session);
        // A null body, as open passes, leaves a GET; otherwise the form is written out, which
        // HttpURLConnection sends as a POST.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        // A returned msession header replaces the stored one, so after the login calls every later
        // call runs as this user.
        if (c.getHeaderField("msession") != null) session = c.getHeaderField("msession");
        JsonObject answer = JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        // Any status other than 1 throws with the whole answer; on success only the data member is
        // returned.
        if (answer.get("status").getAsInt() != 1) throw new IllegalStateException(url + ": " + answer);
        return answer.get("data");
    }
}
