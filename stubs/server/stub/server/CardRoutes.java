// Stand-in for the app's backend server (written from the app's calls): NameCardApi, BankApi and AddressApi routes
// (name cards and their groups, passing cards between companies, bank cards, delivery addresses).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

final class CardRoutes {
    private CardRoutes() {
    }

    static void register(StubServer s) {
        // ---- NameCardApi: card_groups {corp_id, name}; cards {owner_corp_id, corp_id, groups[]}; passes {from_corp_id, to_corp_id} ----
        s.route("GET", "v1/corp/card/group/list", r -> {
            String me = cid(r);
            JsonArray out = new JsonArray();
            for (JsonObject g : s.db.where("card_groups", g -> me.equals(Req.str(g, "corp_id")))) {
                String gid = Req.str(g, "id");
                out.add(StubServer.o("id", gid, "name", Req.str(g, "name"), "count", inGroup(s, me, gid).size(), "selected", false));
            }
            return out;
        });
        s.route("GET", "v1/corp/card/list", r -> {
            String me = cid(r), gid = r.q("group_id");
            List<JsonObject> cards = gid == null || gid.isEmpty() ? s.db.where("cards", k -> me.equals(Req.str(k, "owner_corp_id")))
                    : inGroup(s, me, gid);
            List<JsonObject> items = cards.stream().map(k -> {
                JsonObject c = s.db.get("corps", Req.str(k, "corp_id"));
                return StubServer.o("status", card(s, Req.str(k, "corp_id"), me) != null ? 2 : 1, "corp_info", c == null ? null : s.corpInfo(c));
            }).collect(Collectors.toList());
            return Db.page(items, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/corp/card/passed", r -> {
            String me = cid(r);
            List<JsonObject> from = s.db.where("passes", p -> me.equals(Req.str(p, "to_corp_id"))).stream()
                    .map(p -> s.db.get("corps", Req.str(p, "from_corp_id"))).filter(c -> c != null).map(s::corpInfo)
                    .collect(Collectors.toList());
            return Db.page(from, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("PUT", "v1/corp/card/grouping", r -> {
            String me = cid(r), other = r.need("corp_id");
            if (s.db.get("corps", other) == null) throw new ApiError(-1, "no such company");
            if (other.equals(me)) throw new ApiError(-1, "cannot save your own card");
            JsonArray groups = r.a("groups");
            for (JsonElement g : groups) group(s, me, g.getAsString());
            JsonObject k = card(s, me, other);
            if (k == null) k = s.db.insert("cards", StubServer.o("owner_corp_id", me, "corp_id", other));
            k.add("groups", groups);
            return null;
        });
        s.route("PUT", "v1/corp/card/group/rename", r -> {
            group(s, cid(r), r.need("id")).addProperty("name", r.need("name"));
            return null;
        });
        s.route("POST", "v1/corp/card/group/add", r -> {
            s.db.insert("card_groups", StubServer.o("corp_id", cid(r), "name", r.need("name")));
            return null;
        });
        s.route("DELETE", "v1/corp/card/group/remove", r -> {
            String me = cid(r), gid = r.need("id");
            group(s, me, gid);
            for (JsonObject k : inGroup(s, me, gid)) CompanyRoutes.removeValue(k.getAsJsonArray("groups"), gid);
            s.db.delete("card_groups", gid);
            return null;
        });
        s.route("POST", "v1/corp/card/pass", r -> {
            String me = cid(r), to = r.need("corp_id");
            if (s.db.get("corps", to) == null) throw new ApiError(-1, "no such company");
            if (to.equals(me)) throw new ApiError(-1, "cannot pass a card to yourself");
            if (s.db.where("passes", p -> me.equals(Req.str(p, "from_corp_id")) && to.equals(Req.str(p, "to_corp_id"))).isEmpty())
                s.db.insert("passes", StubServer.o("from_corp_id", me, "to_corp_id", to, "ctime", StubServer.now()));
            return null;
        });

        // ---- BankApi: banks {corp_id, no, account, name} ----
        s.route("GET", "v1/corp/bank/list", r -> list(s, r, "banks", "no", "account", "name"));
        s.route("POST", "v1/corp/bank/add", r -> {
            s.db.insert("banks", bank(r, StubServer.o("corp_id", cid(r))));
            return null;
        });
        s.route("PUT", "v1/corp/bank/update", r -> {
            bank(r, CompanyRoutes.own(s, r, "banks", r.need("id")));
            return null;
        });
        s.route("DELETE", "v1/corp/bank/remove", r -> {
            s.db.delete("banks", Req.str(CompanyRoutes.own(s, r, "banks", r.need("id")), "id"));
            return null;
        });

        // ---- AddressApi: addresses {corp_id, province, city, district (area ids), address, contact, tel} ----
        s.route("GET", "v1/corp/delivery/list", r -> {
            JsonArray out = list(s, r, "addresses", "address", "contact", "tel");
            for (JsonElement e : out) {
                JsonObject o = e.getAsJsonObject(), a = s.db.get("addresses", Req.str(o, "id"));
                for (String f : new String[]{"province", "city", "district"})
                    o.add(f, StubServer.o("id", a.get(f).getAsLong(), "name", HomeRoutes.areaName(a.get(f).getAsLong())));
            }
            return out;
        });
        s.route("POST", "v1/corp/delivery/add", r -> {
            s.db.insert("addresses", address(r, StubServer.o("corp_id", cid(r))));
            return null;
        });
        s.route("PUT", "v1/corp/delivery/update", r -> {
            address(r, CompanyRoutes.own(s, r, "addresses", r.need("id")));
            return null;
        });
        s.route("DELETE", "v1/corp/delivery/remove", r -> {
            s.db.delete("addresses", Req.str(CompanyRoutes.own(s, r, "addresses", r.need("id")), "id"));
            return null;
        });
    }

    private static String cid(Req r) {
        return r.company().get("id").getAsString();
    }

    /** The card of company other that company owner saved, or null. */
    private static JsonObject card(StubServer s, String owner, String other) {
        return s.db.where("cards", k -> owner.equals(Req.str(k, "owner_corp_id")) && other.equals(Req.str(k, "corp_id")))
                .stream().findFirst().orElse(null);
    }

    private static List<JsonObject> inGroup(StubServer s, String owner, String gid) {
        return s.db.where("cards", k -> owner.equals(Req.str(k, "owner_corp_id")) && k.has("groups")
                && k.getAsJsonArray("groups").contains(new com.google.gson.JsonPrimitive(gid)));
    }

    private static JsonObject group(StubServer s, String owner, String gid) {
        JsonObject g = s.db.get("card_groups", gid);
        if (g == null || !owner.equals(Req.str(g, "corp_id"))) throw new ApiError(-1, "no such group");
        return g;
    }

    /** The caller's company's records of table, with id and the given fields. */
    private static JsonArray list(StubServer s, Req r, String table, String... fields) {
        String me = cid(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : s.db.where(table, o -> me.equals(Req.str(o, "corp_id")))) {
            JsonObject v = StubServer.o("id", Req.str(o, "id"));
            for (String f : fields) v.addProperty(f, Req.str(o, f));
            out.add(v);
        }
        return out;
    }

    private static JsonObject bank(Req r, JsonObject b) {
        String no = r.need("no").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw new ApiError(-1, "bad card number");
        b.addProperty("no", no);
        b.addProperty("account", r.need("account"));
        b.addProperty("name", r.need("name"));
        return b;
    }

    private static JsonObject address(Req r, JsonObject a) {
        for (String f : new String[]{"province", "city", "district"}) {
            long id = Long.parseLong(r.need(f));
            if (HomeRoutes.areaName(id) == null) throw new ApiError(-1, "bad " + f);
            a.addProperty(f, id);
        }
        for (String f : new String[]{"address", "contact", "tel"}) a.addProperty(f, r.need(f));
        return a;
    }
}
