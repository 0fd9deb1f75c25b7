// Stand-in for the app's backend server, written from the app's calls (BbsApi): forum posts, comments, likes,
// shares, hot topics counted from the #topics# in posts, and keyword search.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.server.StubServer.now;
import static stub.server.StubServer.o;
import static stub.server.TradeRoutes.arr;
import static stub.server.TradeRoutes.has;
import static stub.server.TradeRoutes.need;
import static stub.server.TradeRoutes.newestFirst;
import static stub.server.TradeRoutes.num;
import static stub.server.Req.str;

final class BbsRoutes {
    static final Pattern TOPIC = Pattern.compile("#([^#\\s][^#]*)#");

    static int comments(StubServer s, String id) {
        return s.db.where("comments", c -> id.equals(str(c, "newsfeed_id"))).size();
    }

    /** BbsModel as the app reads it, with the like status of the asking user. */
    static JsonObject view(StubServer s, JsonObject p, String me) {
        JsonObject v = TradeRoutes.pick(p, "id", "ctime", "content", "share_count");
        v.add("user_info", TradeRoutes.user(s, str(p, "user_id")));
        v.add("corp_info", TradeRoutes.corp(s, str(p, "corp_id")));
        if (str(p, "video") != null) v.add("video", o("url", s.url(str(p, "video")), "cover", s.url(str(p, "video"))));
        JsonArray pics = new JsonArray();
        for (JsonElement k : arr(p, "pics")) pics.add(o("big", s.url(k.getAsString()), "thumb", s.url(k.getAsString())));
        v.add("pics", pics);
        v.addProperty("comment_count", comments(s, str(p, "id")));
        v.add("like", o("count", arr(p, "likes").size(), "status", me != null && has(arr(p, "likes"), me) ? 1 : 0));
        return v;
    }

    /** Posts the asking user may see: public ones, and those for a name card group that lists the user's company. */
    static boolean audience(StubServer s, JsonObject p, Req r) {
        String g = str(p, "group_id"), me = TradeRoutes.myCorpId(r);
        if (g == null || g.isEmpty() || (me != null && me.equals(str(p, "corp_id")))) return true;
        return me != null && !s.db.where("cards", c -> me.equals(str(c, "corp_id")) && has(arr(c, "groups"), g)).isEmpty();
    }

    static void list(StubServer s, String path, Comparator<JsonObject> order, java.util.function.Function<Req, Predicate<JsonObject>> filter) {
        s.route("GET", path, r -> {
            JsonObject u = r.userOrNull();
            String me = u == null ? null : str(u, "id");
            Predicate<JsonObject> f = filter.apply(r);
            List<JsonObject> posts = newestFirst(s.db.where("posts", p -> audience(s, p, r) && f.test(p)));
            if (order != null) posts.sort(order);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : posts) rows.add(view(s, p, me));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
    }

    static double heat(StubServer s, JsonObject p) {
        return arr(p, "likes").size() + 2 * comments(s, str(p, "id")) + 3 * num(p, "share_count");
    }

    static JsonObject post(StubServer s, Req r) {
        String id = r.s("newsfeed_id") != null ? r.s("newsfeed_id") : r.s("id");
        if (id == null) throw new ApiError(-1, "newsfeed_id is required");
        return need(s, "posts", id);
    }

    static void register(StubServer s) {
        list(s, "v1/sns/newsfeeds/newest", null, r -> p -> true);
        list(s, "v1/sns/newsfeeds/hot", Comparator.comparingDouble(p -> -heat(s, p)), r -> p -> true);
        // recommended: posts of other companies, the most liked and discussed of the last week first
        list(s, "v1/sns/newsfeeds/recommend", Comparator.comparingDouble(p -> -heat(s, p) - (num(p, "ctime") > now() - 7 * 86400 ? 1000 : 0)), r -> {
            String me = TradeRoutes.myCorpId(r);
            return p -> me == null || !me.equals(str(p, "corp_id"));
        });
        list(s, "v1/sns/newsfeeds/me", null, r -> {
            String name = str(r.user(), "name");
            return p -> name != null && str(p, "content").contains("@" + name);
        });
        list(s, "v1/sns/newsfeeds/corp", null, r -> {
            String c = r.q("corp_id") == null || r.q("corp_id").isEmpty() ? r.company().get("id").getAsString() : r.q("corp_id");
            return p -> c.equals(str(p, "corp_id"));
        });
        list(s, "v1/sns/newsfeeds/search", null, r -> {
            String kw = r.q("keywords") == null ? "" : r.q("keywords").trim().toLowerCase();
            return p -> (str(p, "content") + " " + str(TradeRoutes.corp(s, str(p, "corp_id")), "name")).toLowerCase().contains(kw);
        });
        s.route("POST", "v1/sns/newsfeed/create", r -> {
            JsonObject u = r.user();
            String content = r.need("content");
            String group = r.s("group_id");
            if (group != null && !group.isEmpty() && s.db.get("card_groups", group) == null) throw new ApiError(-1, "no such name card group");
            JsonArray pics = new JsonArray();
            for (JsonElement k : r.a("pics")) if (!k.isJsonNull()) pics.add(k.getAsString());
            JsonObject p = o("user_id", str(u, "id"), "corp_id", TradeRoutes.myCorpId(r), "content", content, "video", r.s("video"),
                    "pics", pics, "group_id", group, "ctime", now(), "likes", new JsonArray(), "share_count", 0);
            return view(s, s.db.insert("posts", p), str(u, "id"));
        });
        s.route("POST", "v1/sns/newsfeed/shared", r -> {
            r.user();
            JsonObject p = post(s, r);
            p.addProperty("share_count", (int) num(p, "share_count") + 1);
            return null;
        });
        s.route("POST", "v1/sns/newsfeed/like", r -> {
            String me = str(r.user(), "id");
            JsonObject p = post(s, r);
            JsonArray likes = new JsonArray();
            for (JsonElement e : arr(p, "likes")) if (!e.getAsString().equals(me)) likes.add(e);
            // status 1 likes, 0 takes the like back (BbsUtils.like); without it the like is toggled
            boolean like = r.body.has("status") ? r.i("status", 0) == 1 : likes.size() == arr(p, "likes").size();
            if (like) likes.add(me);
            p.add("likes", likes);
            return o("count", likes.size(), "status", has(likes, me) ? 1 : 0);
        });
        s.route("POST", "v1/sns/comment/create", r -> {
            JsonObject u = r.user();
            JsonObject p = post(s, r);
            JsonObject c = s.db.insert("comments", o("newsfeed_id", str(p, "id"), "user_id", str(u, "id"), "content", r.need("content"), "ctime", now()));
            return o("id", str(c, "id"), "user_info", TradeRoutes.user(s, str(u, "id")), "ctime", now(), "content", str(c, "content"));
        });
        s.route("GET", "v1/sns/comment/list", r -> {
            String id = r.q("newsfeed_id");
            need(s, "posts", id);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(s.db.where("comments", c -> id.equals(str(c, "newsfeed_id")))))
                rows.add(o("id", str(c, "id"), "user_info", TradeRoutes.user(s, str(c, "user_id")), "ctime", (long) num(c, "ctime"), "content", str(c, "content")));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/sns/newsfeed/topics", r -> {
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonObject p : newestFirst(s.db.where("posts", p -> audience(s, p, r)))) {
                Matcher m = TOPIC.matcher(str(p, "content"));
                java.util.Set<String> seen = new java.util.HashSet<>();
                while (m.find()) if (seen.add(m.group(1).trim())) count.merge(m.group(1).trim(), 1, Integer::sum);
            }
            List<Map.Entry<String, Integer>> l = new ArrayList<>(count.entrySet());
            l.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Integer> e : l.subList(0, Math.min(l.size(), r.qi("limit", 10))))
                out.add(o("name", e.getKey(), "count", e.getValue()));
            return out;
        });
    }
}
