package cn.lannedor.flygift.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only look into the backend stand-in's orders (the one this JVM started). The stand-in never marks an order
 * paid; a test that needs a paid order says so here, as the payment provider's notice would on the real backend.
 */
public final class StandInOrders {

    private StandInOrders() {
    }

    private static Store store() {
        return BackendServer.running.store;
    }

    /** The same call on the copy of this class in the sandbox that started the stand-in (see BackendServer.callHome). */
    private static Object home(String method, Object... args) {
        return BackendServer.callHome(StandInOrders.class.getName(), method, args);
    }

    /** The uuids of a user's orders (by mobile), oldest first, with their status: "uuid=status". */
    @SuppressWarnings("unchecked")
    public static List<String> of(String mobile) {
        if (BackendServer.running == null) return (List<String>) home("of", mobile);
        Store s = store();
        synchronized (s) {
            JsonObject u = s.find("users", "mobile", mobile);
            List<String> out = new ArrayList<>();
            for (JsonElement e : s.table("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (u != null && o.get("uid").getAsString().equals(u.get("id").getAsString())) {
                    out.add(o.get("uuid").getAsString() + "=" + o.get("status").getAsString());
                }
            }
            return out;
        }
    }

    /** A field of an order, or null. */
    public static String field(String uuid, String name) {
        if (BackendServer.running == null) return (String) home("field", uuid, name);
        Store s = store();
        synchronized (s) {
            JsonObject o = s.find("orders", "uuid", uuid);
            return o == null || !o.has(name) ? null : o.get(name).getAsString();
        }
    }

    /** Sets an order's status (2 = paid), as the payment notice or the shop would. */
    public static void setStatus(String uuid, String status) {
        if (BackendServer.running == null) {
            home("setStatus", uuid, status);
            return;
        }
        Store s = store();
        synchronized (s) {
            s.find("orders", "uuid", uuid).addProperty("status", status);
        }
    }
}
