// Stand-in for the app's backend server (written from the app's calls): HomeApi, SearchApi, CommonApi and ChatApi
// routes (dashboard stats, search history and hot words, reference lists, complaints, chat groups).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeRoutes {
    private HomeRoutes() {
    }

    /** Reference list of bank branches: bank, branch, province, city, CNAPS code. */
    static final String[][] BRANCHES = {
            {"中国工商银行", "中国工商银行广州天河支行", "广东省", "广州市", "102581000001"},
            {"中国工商银行", "中国工商银行深圳南山支行", "广东省", "深圳市", "102584000002"},
            {"中国建设银行", "中国建设银行广州越秀支行", "广东省", "广州市", "105581000003"},
            {"中国农业银行", "中国农业银行北京海淀支行", "北京市", "北京市", "103100000004"},
            {"招商银行", "招商银行深圳福田支行", "广东省", "深圳市", "308584000005"}};
    /** Reference areas: id, parent id (0 = province), name. */
    private static final Object[][] AREAS = {
            {440000L, 0L, "广东省"}, {440100L, 440000L, "广州市"}, {440106L, 440100L, "天河区"}, {440104L, 440100L, "越秀区"},
            {440300L, 440000L, "深圳市"}, {440305L, 440300L, "南山区"}, {440304L, 440300L, "福田区"},
            {110000L, 0L, "北京市"}, {110100L, 110000L, "北京市"}, {110105L, 110100L, "朝阳区"}, {110108L, 110100L, "海淀区"}};
    /** Reference parameters: key, name, desc, value. */
    private static final String[][] PARAMS = {
            {"payment_period", "货到付款", "收货后立即付款", "0"}, {"payment_period", "30天账期", "收货后30天内付款", "30"},
            {"payment_period", "60天账期", "收货后60天内付款", "60"}, {"payment_period", "90天账期", "收货后90天内付款", "90"}};

    static String areaName(long id) {
        for (Object[] a : AREAS) if ((Long) a[0] == id) return (String) a[2];
        return null;
    }

    static void register(StubServer s) {
        // ---- HomeApi ----
        s.route("GET", "v1/home/banner", r -> {
            JsonObject best = s.db.where("corps", c -> Req.str(c, "cover") != null).stream()
                    .max(Comparator.comparingInt(s::credit)).orElse(null);
            return best == null ? new JsonObject() : StubServer.o("pic", s.url(Req.str(best, "cover")));
        });
        s.route("GET", "v1/explore/stats", r -> {
            JsonArray tags = new JsonArray();
            tags.add(StubServer.o("name", "企业", "count", s.db.all("corps").size()));
            tags.add(StubServer.o("name", "产品", "count", s.db.where("products", p -> !p.has("off")).size()));
            tags.add(StubServer.o("name", "采购", "count", s.db.all("bids").size()));
            tags.add(StubServer.o("name", "订单", "count", s.db.all("orders").size()));
            JsonArray rc = new JsonArray();
            JsonObject u = r.userOrNull();
            String cid = u == null ? null : Req.str(u, "corp_id");
            if (cid != null && u.get("role").getAsInt() <= 1)
                for (JsonObject j : s.db.where("join_requests", j -> cid.equals(Req.str(j, "corp_id")))) {
                    JsonObject ju = s.db.get("users", Req.str(j, "user_id"));
                    if (ju != null) rc.add(Req.str(ju, "name") + " 申请加入企业");
                }
            JsonObject o = StubServer.o("tags", tags, "rc_message", rc);
            for (String feed : new String[]{"logistics_msg", "reward_msg"}) {
                Handler h = s.homeFeeds.get(feed);
                Object v = h == null ? null : h.handle(r);
                o.add(feed, v == null ? new JsonArray() : StubServer.GSON.toJsonTree(v));
            }
            return o;
        });

        // ---- SearchApi ----
        s.route("GET", "v1/search/history", r -> {
            String who = who(r);
            List<JsonObject> mine = s.db.where("searches", x -> who.equals(Req.str(x, "who")));
            Set<String> words = new LinkedHashSet<>();
            for (int i = mine.size() - 1; i >= 0 && words.size() < 10; i--) words.add(Req.str(mine.get(i), "keywords"));
            return StubServer.GSON.toJsonTree(words);
        });
        s.route("GET", "v1/search/hot", r -> {
            Map<String, Integer> n = new LinkedHashMap<>();
            for (JsonObject x : s.db.all("searches")) n.merge(Req.str(x, "keywords"), 1, Integer::sum);
            JsonArray out = new JsonArray();
            n.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> out.add(e.getKey()));
            return out;
        });

        // ---- CommonApi ----
        s.route("GET", "v1/cgi/cities", r -> {
            long pid = r.q("pid") == null || r.q("pid").isEmpty() ? 0 : Long.parseLong(r.q("pid"));
            JsonArray out = new JsonArray();
            for (Object[] a : AREAS) if ((Long) a[1] == pid) out.add(StubServer.o("id", a[0], "name", a[2]));
            return out;
        });
        s.route("POST", "v1/cgi/complain", r -> {
            JsonObject u = r.user();
            s.db.insert("complaints", StubServer.o("user_id", Req.str(u, "id"), "kind", r.i("kind", 0),
                    "context_id", r.need("context_id"), "ctime", StubServer.now()));
            return null;
        });
        s.route("GET", "v1/cgi/params", r -> {
            JsonArray out = new JsonArray();
            for (String[] p : PARAMS)
                if (p[0].equals(r.q("key"))) out.add(StubServer.o("name", p[1], "desc", p[2], "define", p[0], "val", p[3]));
            return out;
        });

        // ---- ChatApi ----
        s.route("GET", "v1/chat/groups/bid", r -> groups(s, r, 1, "bids", r.q("bid_id")));
        s.route("GET", "v1/chat/groups/order", r -> groups(s, r, 2, "orders", r.q("order_id")));
        s.route("GET", "v1/chat/group/users", r -> {
            JsonObject g = s.db.get("chat_groups", r.q("group_id"));
            if (g == null) throw new ApiError(-1, "no such group");
            return groupInfo(s, g);
        });
    }

    /** Records a search (first page only) and answers the trimmed keywords ("" for none). */
    static String searched(StubServer s, Req r, String kind) {
        String kw = r.q("keywords") == null ? "" : r.q("keywords").trim();
        if (!kw.isEmpty() && r.qi("skip", 0) == 0)
            s.db.insert("searches", StubServer.o("who", who(r), "kind", kind, "keywords", kw, "ctime", StubServer.now()));
        return kw;
    }

    private static String who(Req r) {
        JsonObject u = r.userOrNull();
        return u != null ? "u" + Req.str(u, "id") : "t" + r.headers.get("token");
    }

    /**
     * The chat groups of a bidding or order that the caller is in. The first call of a party makes the group of the
     * record's company and the caller's company; later callers of other companies are added to it.
     */
    private static JsonArray groups(StubServer s, Req r, int type, String table, String relId) {
        JsonObject u = r.user();
        JsonObject rel = s.db.get(table, relId);
        if (rel == null) throw new ApiError(-1, "no such record");
        String uid = Req.str(u, "id");
        List<JsonObject> gs = s.db.where("chat_groups", g -> g.get("rel_type").getAsInt() == type && relId.equals(Req.str(g, "rel_id")));
        if (gs.isEmpty()) {
            JsonObject g = StubServer.o("rel_type", type, "rel_id", relId, "users", new JsonArray(),
                    "name", Req.str(rel, "name") != null ? Req.str(rel, "name") : (type == 1 ? "竞价 " : "订单 ") + relId);
            JsonObject owner = s.db.get("corps", Req.str(rel, "corp_id"));
            if (owner != null) {
                g.addProperty("avatar", Req.str(owner, "logo"));
                CompanyRoutes.members(s, owner).forEach(m -> g.getAsJsonArray("users").add(Req.str(m, "id")));
            }
            gs.add(s.db.insert("chat_groups", g));
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : gs) {
            JsonArray users = g.getAsJsonArray("users");
            boolean in = false;
            for (JsonElement e : users) in |= e.getAsString().equals(uid);
            if (!in && Req.str(u, "corp_id") != null) {
                CompanyRoutes.members(s, r.company()).forEach(m -> users.add(Req.str(m, "id")));
                in = true;
            }
            if (in) out.add(groupInfo(s, g));
        }
        return out;
    }

    private static JsonObject groupInfo(StubServer s, JsonObject g) {
        JsonArray users = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("users")) {
            JsonObject u = s.db.get("users", e.getAsString());
            if (u != null) users.add(s.userInfo(u));
        }
        return StubServer.o("id", Req.str(g, "id"), "name", Req.str(g, "name"), "avatar", s.url(Req.str(g, "avatar")),
                "rel", StubServer.o("type", g.get("rel_type").getAsInt(), "id", Req.str(g, "rel_id")), "users", users);
    }
}
