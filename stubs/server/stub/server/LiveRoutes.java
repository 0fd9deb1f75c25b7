// Stand-in for the app's backend server, written from the app's calls (LiveApi): companies' live streams, live notices
// (upcoming lives) and their reservations. Stream addresses point at this machine; no media server stands behind them.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.now;
import static stub.server.StubServer.o;
import static stub.server.TradeRoutes.arr;
import static stub.server.TradeRoutes.has;
import static stub.server.TradeRoutes.need;
import static stub.server.TradeRoutes.num;
import static stub.server.Req.str;

final class LiveRoutes {
    static final String[] PLAY = {"rtmp://127.0.0.1:1935/live/%s", "rtmp://127.0.0.1:1935/live/%s", "http://127.0.0.1:8080/live/%s.m3u8", "http://127.0.0.1:8080/live/%s.flv"};

    static String playUrl(String id, int type) {
        return String.format(PLAY[type >= 1 && type <= 3 ? type : 1], id);
    }

    /** LiveModel as the app reads it. */
    static JsonObject live(StubServer s, JsonObject l, int playType) {
        JsonObject v = TradeRoutes.pick(l, "id", "title", "ptime", "status", "viewers");
        v.addProperty("pic", s.url(str(l, "pic")));
        v.add("corp_info", TradeRoutes.corp(s, str(l, "corp_id")));
        v.addProperty("play_url", playUrl(str(l, "id"), playType));
        return v;
    }

    static JsonObject notice(StubServer s, JsonObject n) {
        JsonObject v = TradeRoutes.pick(n, "id", "title", "ptime");
        v.addProperty("pic", s.url(str(n, "pic")));
        v.addProperty("sub_count", arr(n, "subs").size());
        return v;
    }

    static JsonObject mine(StubServer s, String table, String corpId) {
        List<JsonObject> l = s.db.where(table, x -> corpId.equals(str(x, "corp_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    static void register(StubServer s) {
        s.route("GET", "v1/live/notices", r -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> coming = s.db.where("notices", n -> num(n, "ptime") >= now());
            coming.sort(Comparator.comparingDouble(n -> num(n, "ptime")));
            for (JsonObject n : coming) rows.add(notice(s, n));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/live/list/all", r -> {
            List<JsonObject> lives = s.db.all("lives");
            lives.sort(Comparator.comparingDouble(l -> -num(l, "status") * 1e12 - num(l, "ptime")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : lives) rows.add(live(s, l, (int) num(l, "play_type")));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("PUT", "v1/live/notice/update", r -> {
            JsonObject u = r.user();
            String c = r.company().get("id").getAsString();
            String title = r.need("title");
            long ptime = (long) num(r.body, "ptime");
            JsonObject n = mine(s, "notices", c);
            if (ptime == 0 && n != null) ptime = (long) num(n, "ptime");
            if (ptime <= now()) throw new ApiError(-1, "choose a time in the future");
            if (n == null) n = s.db.insert("notices", o("corp_id", c, "subs", new JsonArray()));
            n.addProperty("user_id", str(u, "id"));
            n.addProperty("title", title);
            n.addProperty("ptime", ptime);
            if (r.s("pic") != null) n.addProperty("pic", r.s("pic"));
            return null;
        });
        s.route("POST", "v1/live/notice/sub", r -> {
            String me = str(r.user(), "id");
            JsonObject n = need(s, "notices", r.need("notice_id"));
            if (num(n, "ptime") < now()) throw new ApiError(-1, "this live has already begun");
            if (!has(arr(n, "subs"), me)) n.getAsJsonArray("subs").add(me);
            return null;
        });
        s.route("POST", "v1/live/start", r -> {
            JsonObject u = r.user();
            String c = r.company().get("id").getAsString();
            String title = r.need("title");
            JsonObject l = mine(s, "lives", c);
            if (l == null) l = s.db.insert("lives", o("corp_id", c, "viewers", 0));
            l.addProperty("user_id", str(u, "id"));
            l.addProperty("title", title);
            if (r.s("pic") != null) l.addProperty("pic", r.s("pic"));
            l.addProperty("play_type", r.i("play_type", 1));
            l.addProperty("status", 1);
            l.addProperty("ptime", now());
            JsonObject n = mine(s, "notices", c);
            if (n != null && num(n, "ptime") <= now() + 3600) s.db.delete("notices", str(n, "id"));
            JsonObject v = live(s, l, r.i("play_type", 1));
            v.addProperty("publish_url", playUrl(str(l, "id"), 1) + "?user=" + str(u, "id"));
            return v;
        });
        s.route("GET", "v1/live/detail", r -> {
            JsonObject l = need(s, "lives", r.q("id"));
            if (num(l, "status") == 1) l.addProperty("viewers", (int) num(l, "viewers") + 1);
            return live(s, l, r.qi("play_type", 1));
        });
        s.route("GET", "v1/live/notice/info", r -> {
            JsonObject n = mine(s, "notices", r.company().get("id").getAsString());
            return n == null ? new JsonObject() : notice(s, n);
        });
        s.route("GET", "v1/live/info", r -> {
            JsonObject l = mine(s, "lives", r.company().get("id").getAsString());
            return l == null ? new JsonObject() : live(s, l, (int) num(l, "play_type"));
        });
    }
}
