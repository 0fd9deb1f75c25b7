// Stand-in for the app's backend server (written from the app's calls): one parsed request.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public String method, path;
    public Map<String, String> pathVars = new LinkedHashMap<>(), query = new LinkedHashMap<>(), headers = new LinkedHashMap<>();
    /** Parsed JSON body ({} if none or not JSON). */
    public JsonObject body = new JsonObject();
    /** Multipart parts (every part, as bytes) and urlencoded / multipart text fields. */
    public Map<String, byte[]> files = new LinkedHashMap<>();
    public Map<String, String> form = new LinkedHashMap<>();
    /** The raw request bytes. */
    public byte[] raw = new byte[0];
    final StubServer server;

    Req(StubServer server) {
        this.server = server;
    }

    /** Query parameter, falling back to a form field. */
    public String q(String name) {
        String v = query.get(name);
        return v != null ? v : form.get(name);
    }

    public int qi(String name, int def) {
        try {
            String v = q(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Body field as a string (null if absent or JSON null), falling back to a form field. */
    public String s(String name) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) return form.get(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int i(String name, int def) {
        try {
            String v = s(name);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Body field as an array (empty if absent; a single value becomes a one-item array). */
    public JsonArray a(String name) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }

    /** The user bound to the request's "token" header; -103 when there is none. */
    public JsonObject user() {
        JsonObject t = server.db.get("tokens", headers.get("token"));
        JsonObject u = t == null || !t.has("user_id") || t.get("user_id").isJsonNull() ? null
                : server.db.get("users", t.get("user_id").getAsString());
        if (u == null) throw new ApiError(-103, "not login");
        return u;
    }

    /** The logged-in user, or null when the request carries no login. */
    public JsonObject userOrNull() {
        try {
            return user();
        } catch (ApiError e) {
            return null;
        }
    }

    /** The logged-in user's company; -104 when the user has none. */
    public JsonObject company() {
        JsonObject u = user();
        JsonObject c = u.has("corp_id") && !u.get("corp_id").isJsonNull()
                ? server.db.get("corps", u.get("corp_id").getAsString()) : null;
        if (c == null) throw new ApiError(-104, "no company");
        return c;
    }

    /** A required string body field; a non-zero code with a msg when it is missing. */
    public String need(String name) {
        String v = s(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(-1, name + " is required");
        return v;
    }

    /** A record's field as a string (null if absent or JSON null). */
    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
