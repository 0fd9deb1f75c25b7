// Stand-in for the app's backend server (written from the app's calls): its in-memory document store.
// Tables (records keep ids as strings; files are stored as keys, answered as URLs through StubServer.url):
//   users {id, mobile, password (upper-case md5), name, avatar, email, post, role, realname, corp_id}
//   tokens {id = token, user_id (absent = anonymous)}; uptokens {id = upload token}
//   corps {id, name, logo, pic, intro, cover, keywords[], realname, credit, ctime}; join_requests {corp_id, user_id}
//   products {corp_id, name, pic, desc, stock, price, off, ...}; bid_files / order_files {bid_id | order_id, key,
//   name, size, kind (0 plain, 1 signing, 2 archived), corp_id, ctime, signers, scene}; searches {user_id, kind, keywords}
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Db {
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;
    private Map<String, Map<String, JsonObject>> seed = new LinkedHashMap<>();

    /** Keeps the tables as they stand now (what the routes put in at start) for reset(). */
    synchronized void seal() {
        seed = copy(tables);
    }

    /** Back to the tables that seal() kept. */
    synchronized void reset() {
        tables.clear();
        tables.putAll(copy(seed));
    }

    private static Map<String, Map<String, JsonObject>> copy(Map<String, Map<String, JsonObject>> from) {
        Map<String, Map<String, JsonObject>> to = new LinkedHashMap<>();
        from.forEach((name, rows) -> {
            Map<String, JsonObject> t = new LinkedHashMap<>();
            rows.forEach((id, rec) -> t.put(id, rec.deepCopy()));
            to.put(name, t);
        });
        return to;
    }

    private Map<String, JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    /** Stores rec, giving it a fresh "id" when it has none. */
    public synchronized JsonObject insert(String table, JsonObject rec) {
        if (!rec.has("id") || rec.get("id").isJsonNull()) rec.addProperty("id", String.valueOf(nextId++));
        t(table).put(rec.get("id").getAsString(), rec);
        return rec;
    }

    public synchronized JsonObject get(String table, String id) {
        return id == null ? null : t(table).get(id);
    }

    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(t(table).values());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table).values()) if (p.test(o)) out.add(o);
        return out;
    }

    public synchronized boolean delete(String table, String id) {
        return id != null && t(table).remove(id) != null;
    }

    /** A ListRespondModel page: total = number of pages, count = number of items, current = page number. */
    public static JsonObject page(List<JsonObject> items, int skip, int limit) {
        int n = items.size();
        if (limit <= 0) limit = Math.max(n, 1);
        if (skip < 0) skip = 0;
        JsonObject o = new JsonObject();
        o.addProperty("total", (n + limit - 1) / limit);
        o.addProperty("count", n);
        o.addProperty("current", skip / limit + 1);
        JsonArray a = new JsonArray();
        for (int i = skip; i < n && i < skip + limit; i++) a.add(items.get(i));
        o.add("items", a);
        return o;
    }
}
