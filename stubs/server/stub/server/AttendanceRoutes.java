// Stand-in for the app's backend server, written from the app's calls (AttendanceApi): a company's work schedules,
// attendance groups (members, schedule, workdays, place with lat/lng and range), clocking in within range of the
// group's place (distance computed), and the day's records of the user and of the team.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stub.server.StubServer.now;
import static stub.server.StubServer.o;
import static stub.server.TradeRoutes.arr;
import static stub.server.TradeRoutes.has;
import static stub.server.TradeRoutes.need;
import static stub.server.TradeRoutes.num;
import static stub.server.Req.str;

final class AttendanceRoutes {
    static final int DEFAULT_SCOPE = 300; // metres, when a group's place gives no range

    static String hm(Req r, String k) {
        String v = r.need(k);
        try {
            return new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("H:m").parse(v));
        } catch (ParseException e) {
            throw new ApiError(-1, "bad " + k + ": " + v);
        }
    }

    static String day(String date) {
        if (date == null || date.isEmpty()) return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("y-M-d").parse(date));
        } catch (ParseException e) {
            throw new ApiError(-1, "bad date: " + date);
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JsonObject schedule(JsonObject sc) {
        JsonObject v = TradeRoutes.pick(sc, "id", "name", "on_time", "off_time");
        String[] on = str(sc, "on_time").split(":"), off = str(sc, "off_time").split(":");
        int d = Integer.parseInt(off[0]) * 60 + Integer.parseInt(off[1]) - Integer.parseInt(on[0]) * 60 - Integer.parseInt(on[1]);
        v.addProperty("duration", (d < 0 ? d + 1440 : d) / 60);
        return v;
    }

    static JsonObject myGroup(StubServer s, Req r) {
        String me = str(r.user(), "id"), c = r.company().get("id").getAsString();
        List<JsonObject> l = s.db.where("checkin_groups", g -> c.equals(str(g, "corp_id")) && has(arr(g, "users"), me));
        if (l.isEmpty()) throw new ApiError(-1, "you are in no attendance group");
        return l.get(0);
    }

    static JsonObject owned(StubServer s, Req r, String table) {
        JsonObject x = need(s, table, r.pathVars.get("id"));
        if (!r.company().get("id").getAsString().equals(str(x, "corp_id"))) throw new ApiError(-1, "not your company's");
        return x;
    }

    static void saveSchedule(Req r, JsonObject sc) {
        sc.addProperty("name", r.need("name"));
        sc.addProperty("on_time", hm(r, "on_time"));
        sc.addProperty("off_time", hm(r, "off_time"));
    }

    static void saveGroup(StubServer s, Req r, JsonObject g) {
        String c = str(g, "corp_id");
        JsonArray users = new JsonArray(), days = new JsonArray();
        for (JsonElement u : r.a("users")) {
            JsonObject x = s.db.get("users", u.getAsString());
            if (x == null || !c.equals(str(x, "corp_id"))) throw new ApiError(-1, "not a member of the company: " + u.getAsString());
            users.add(u.getAsString());
        }
        if (users.size() == 0) throw new ApiError(-1, "choose the participants");
        JsonObject sc = s.db.get("schedules", r.need("schedule_id"));
        if (sc == null || !c.equals(str(sc, "corp_id"))) throw new ApiError(-1, "no such schedule");
        for (JsonElement d : r.a("workdays")) {
            if (d.getAsInt() < 0 || d.getAsInt() > 6) throw new ApiError(-1, "bad workday: " + d);
            days.add(d.getAsInt());
        }
        JsonElement loc = r.body.get("location");
        if (loc == null || !loc.isJsonObject() || num(loc.getAsJsonObject(), "lat") == 0 || num(loc.getAsJsonObject(), "lng") == 0)
            throw new ApiError(-1, "choose the place");
        JsonObject l = loc.getAsJsonObject();
        g.addProperty("name", r.need("name"));
        g.add("users", users);
        g.addProperty("schedule_id", str(sc, "id"));
        g.add("workdays", days);
        g.add("location", o("lat", num(l, "lat"), "lng", num(l, "lng"), "text", str(l, "text"),
                "scope", num(l, "scope") > 0 ? (int) num(l, "scope") : DEFAULT_SCOPE));
    }

    static JsonObject group(StubServer s, JsonObject g) {
        JsonObject v = TradeRoutes.pick(g, "id", "name", "location", "workdays", "users");
        JsonObject sc = s.db.get("schedules", str(g, "schedule_id"));
        if (sc != null) v.add("schedule", schedule(sc));
        return v;
    }

    static String time(JsonObject clock) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date((long) num(clock, "ctime") * 1000));
    }

    static void register(StubServer s) {
        s.route("GET", "v1/checkin/schedule/me", r -> {
            JsonObject g = myGroup(s, r);
            JsonObject sc = s.db.get("schedules", str(g, "schedule_id"));
            if (sc == null) throw new ApiError(-1, "your attendance group has no schedule");
            JsonObject v = schedule(sc);
            v.add("location", g.get("location").deepCopy());
            return v;
        });
        s.route("GET", "v1/checkin/schedule/list", r -> {
            String c = r.company().get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject sc : s.db.where("schedules", x -> c.equals(str(x, "corp_id")))) out.add(schedule(sc));
            return out;
        });
        s.route("POST", "v1/checkin/schedule/add", r -> {
            JsonObject sc = o("corp_id", r.company().get("id").getAsString());
            saveSchedule(r, sc);
            s.db.insert("schedules", sc);
            return null;
        });
        s.route("DELETE", "v1/checkin/schedule/remove/{id}", r -> {
            JsonObject sc = owned(s, r, "schedules");
            if (!s.db.where("checkin_groups", g -> str(sc, "id").equals(str(g, "schedule_id"))).isEmpty())
                throw new ApiError(-1, "an attendance group still uses this schedule");
            s.db.delete("schedules", str(sc, "id"));
            return null;
        });
        s.route("PUT", "v1/checkin/schedule/update/{id}", r -> {
            saveSchedule(r, owned(s, r, "schedules"));
            return null;
        });
        s.route("GET", "v1/checkin/group/list", r -> {
            String c = r.company().get("id").getAsString();
            List<JsonObject> groups = s.db.where("checkin_groups", g -> c.equals(str(g, "corp_id")));
            Set<String> joined = new LinkedHashSet<>();
            JsonArray items = new JsonArray();
            for (JsonObject g : groups) {
                for (JsonElement u : arr(g, "users")) joined.add(u.getAsString());
                items.add(group(s, g));
            }
            return o("stats", o("total", s.db.where("users", u -> c.equals(str(u, "corp_id"))).size(), "count", groups.size(), "joined", joined.size()),
                    "items", items);
        });
        s.route("GET", "v1/checkin/group/detail/{id}", r -> group(s, owned(s, r, "checkin_groups")));
        s.route("POST", "v1/checkin/group/add", r -> {
            JsonObject g = o("corp_id", r.company().get("id").getAsString());
            saveGroup(s, r, g);
            s.db.insert("checkin_groups", g);
            return null;
        });
        s.route("DELETE", "v1/checkin/group/remove/{id}", r -> {
            s.db.delete("checkin_groups", str(owned(s, r, "checkin_groups"), "id"));
            return null;
        });
        s.route("PUT", "v1/checkin/group/update/{id}", r -> {
            saveGroup(s, r, owned(s, r, "checkin_groups"));
            return null;
        });
        s.route("POST", "v1/checkin/clock", r -> {
            JsonObject g = myGroup(s, r), loc = g.getAsJsonObject("location");
            double lat = num(r.body, "lat"), lng = num(r.body, "lng");
            if (lat == 0 || lng == 0) throw new ApiError(-1, "no location");
            double d = distance(lat, lng, num(loc, "lat"), num(loc, "lng"));
            if (d >= num(loc, "scope")) throw new ApiError(-1, "not within the clock-in range (" + Math.round(d) + " m away)");
            JsonObject c = s.db.insert("clocks", o("user_id", str(r.user(), "id"), "corp_id", str(g, "corp_id"), "group_id", str(g, "id"),
                    "ctime", now(), "date", day(null), "lat", lat, "lng", lng, "distance", Math.round(d),
                    "location", str(loc, "text") != null ? str(loc, "text") : lat + "," + lng));
            return o("time", time(c), "distance", Math.round(d));
        });
        s.route("GET", "v1/checkin/clock", r -> {
            String me = str(r.user(), "id"), today = day(null);
            JsonArray out = new JsonArray();
            for (JsonObject c : s.db.where("clocks", c -> me.equals(str(c, "user_id")) && today.equals(str(c, "date"))))
                out.add(o("time", time(c), "location", str(c, "location")));
            return out;
        });
        s.route("GET", "v1/checkin/report/me", r -> {
            String me = str(r.user(), "id"), d = day(r.q("date"));
            JsonArray out = new JsonArray();
            for (JsonObject c : s.db.where("clocks", c -> me.equals(str(c, "user_id")) && d.equals(str(c, "date"))))
                out.add(o("time", time(c), "location", str(c, "location")));
            return out;
        });
        s.route("GET", "v1/checkin/report/team", r -> {
            String c = r.company().get("id").getAsString(), d = day(r.q("date"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : s.db.where("clocks", x -> c.equals(str(x, "corp_id")) && d.equals(str(x, "date"))))
                rows.add(o("user_info", TradeRoutes.user(s, str(x, "user_id")), "time", time(x)));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
    }
}
