// Stand-in for the app's backend server (written from the app's calls): CompanyApi, CompanyTeamApi and RealNameApi
// routes (companies, members and join requests, keywords, covers, certificates, company and bank real-name steps).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class CompanyRoutes {
    private CompanyRoutes() {
    }

    static void register(StubServer s) {
        // ---- CompanyApi ----
        s.route("GET", "v1/corp/info/g", r -> s.corpInfo(corp(s, r)));
        s.route("GET", "v1/corp/info/e", r -> ext(s, corp(s, r)));
        s.route("GET", "v1/search/corp", r -> {
            String kw = HomeRoutes.searched(s, r, "corp");
            List<JsonObject> found = s.db.where("corps", c -> kw.isEmpty() || Req.str(c, "name").contains(kw)
                    || (c.has("keywords") && c.get("keywords").toString().contains(kw)));
            return Db.page(found.stream().map(c -> ext(s, c)).collect(Collectors.toList()), r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/corp/esign/signer", r -> {
            JsonObject c = corp(s, r);
            JsonObject boss = members(s, c).stream().min(Comparator.comparingInt(u -> u.get("role").getAsInt())).orElse(null);
            JsonObject o = StubServer.o("corp_info", s.corpInfo(c));
            if (boss != null) o.add("user_info", s.userInfo(boss));
            return o;
        });
        s.route("GET", "v1/corp/realname/info", r -> {
            JsonObject c = r.company();
            JsonObject o = StubServer.o("id", Req.str(c, "id"), "name", Req.str(c, "name"), "realname", c.get("realname").getAsInt(),
                    "cert_no", Req.str(c, "cert_no"));
            if (c.has("bank")) o.add("bank", StubServer.o("name", Req.str(c.getAsJsonObject("bank"), "bank"),
                    "no", Req.str(c.getAsJsonObject("bank"), "card_no")));
            return o;
        });
        s.route("PUT", "v1/corp/intro/update", r -> {
            JsonObject c = r.company();
            for (String f : new String[]{"name", "intro", "logo", "pic"}) if (r.s(f) != null) c.addProperty(f, r.s(f));
            return null;
        });
        s.route("GET", "v1/corp/cert/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : arr(corp(s, r), "certs")) out.add(image(s, k.getAsString()));
            return out;
        });
        s.route("POST", "v1/corp/cert/add", r -> {
            JsonArray certs = arr(r.company(), "certs");
            JsonArray pics = r.a("pics");
            for (String f : new String[]{"pic", "key"}) if (r.s(f) != null) pics.add(r.s(f));
            if (pics.size() == 0) throw new ApiError(-1, "pic is required");
            certs.addAll(pics);
            return null;
        });
        s.route("DELETE", "v1/corp/cert/remove", r -> {
            String key = r.s("key") != null ? r.s("key") : r.need("pic");
            if (!removeValue(arr(r.company(), "certs"), key)) throw new ApiError(-1, "no such certificate");
            return null;
        });
        s.route("GET", "v1/corp/keywords/list", r -> arr(r.company(), "keywords"));
        s.route("POST", "v1/corp/keywords/add", r -> {
            String kw = r.need("keywords").trim();
            JsonArray kws = arr(r.company(), "keywords");
            if (kw.length() > 20) throw new ApiError(-1, "keyword too long");
            for (JsonElement e : kws) if (e.getAsString().equals(kw)) throw new ApiError(-1, "keyword exists");
            kws.add(kw);
            return null;
        });
        s.route("DELETE", "v1/corp/keywords/remove", r -> {
            if (!removeValue(arr(r.company(), "keywords"), r.need("keywords"))) throw new ApiError(-1, "no such keyword");
            return null;
        });
        s.route("GET", "v1/corp/cover/list", r -> {
            String cid = Req.str(r.company(), "id");
            JsonArray out = new JsonArray();
            for (JsonObject c : s.db.where("covers", c -> cid.equals(Req.str(c, "corp_id"))))
                out.add(StubServer.o("id", Req.str(c, "id"), "pic", s.url(Req.str(c, "pic")), "status", c.get("status").getAsInt()));
            return out;
        });
        s.route("POST", "v1/corp/cover/add", r -> {
            s.db.insert("covers", StubServer.o("corp_id", Req.str(r.company(), "id"), "pic", r.need("pic"), "status", 0));
            return null;
        });
        s.route("DELETE", "v1/corp/cover/remove", r -> {
            JsonObject cover = own(s, r, "covers", r.need("id"));
            if (cover.get("status").getAsInt() == 1) r.company().remove("cover");
            s.db.delete("covers", r.s("id"));
            return null;
        });
        s.route("PUT", "v1/corp/cover/apply", r -> {
            JsonObject cover = own(s, r, "covers", r.need("cover_id"));
            for (JsonObject c : s.db.where("covers", c -> Req.str(c, "corp_id").equals(Req.str(cover, "corp_id"))))
                c.addProperty("status", c == cover ? 1 : 0);
            r.company().addProperty("cover", Req.str(cover, "pic"));
            return null;
        });
        s.route("POST", "v1/corp/join", r -> {
            JsonObject u = r.user();
            String cid = r.need("corp_id");
            if (s.db.get("corps", cid) == null) throw new ApiError(-1, "no such company");
            if (Req.str(u, "corp_id") != null) throw new ApiError(-1, "already in a company");
            String uid = Req.str(u, "id");
            if (!s.db.where("join_requests", j -> cid.equals(Req.str(j, "corp_id")) && uid.equals(Req.str(j, "user_id"))).isEmpty())
                throw new ApiError(-1, "already applied");
            s.db.insert("join_requests", StubServer.o("corp_id", cid, "user_id", uid, "ctime", StubServer.now()));
            return null;
        });
        s.route("POST", "v1/corp/create", r -> {
            JsonObject u = r.user();
            String name = r.need("name").trim();
            if (Req.str(u, "corp_id") != null) throw new ApiError(-1, "already in a company");
            if (!s.db.where("corps", c -> name.equals(Req.str(c, "name"))).isEmpty()) throw new ApiError(-1, "company name exists");
            JsonObject c = StubServer.o("name", name, "logo", r.s("logo"), "keywords", r.a("keywords"), "realname", 0,
                    "intro", "", "ctime", StubServer.now());
            s.db.insert("corps", c);
            u.addProperty("corp_id", Req.str(c, "id"));
            u.addProperty("role", 0);
            String uid = Req.str(u, "id");
            for (JsonObject j : s.db.where("join_requests", j -> uid.equals(Req.str(j, "user_id")))) s.db.delete("join_requests", Req.str(j, "id"));
            return null;
        });
        s.route("GET", "v1/corp/ranking", r -> top(s, s.db.all("corps"), r.qi("limit", 10)));
        s.route("GET", "v1/corp/recommend", r -> {
            JsonObject u = r.userOrNull();
            String mine = u == null ? "" : String.valueOf(Req.str(u, "corp_id"));
            return top(s, s.db.where("corps", c -> !mine.equals(Req.str(c, "id"))), r.qi("limit", 6));
        });

        // ---- CompanyTeamApi ----
        s.route("GET", "v1/corp/team/list", r -> {
            JsonObject c = r.company();
            JsonArray joined = new JsonArray(), applying = new JsonArray();
            members(s, c).forEach(u -> joined.add(s.userInfo(u)));
            for (JsonObject j : requests(s, c)) {
                JsonObject u = s.db.get("users", Req.str(j, "user_id"));
                if (u != null) applying.add(s.userInfo(u));
            }
            return StubServer.o("joined", joined, "applying", applying);
        });
        s.route("PUT", "v1/corp/team/admin", r -> {
            JsonObject c = admin(r);
            JsonObject u = member(s, c, r.need("user_id"));
            if (u.get("role").getAsInt() == 0) throw new ApiError(-1, "cannot change the super admin");
            u.addProperty("role", r.i("role", u.get("role").getAsInt() == 1 ? 2 : 1));
            return null;
        });
        s.route("POST", "v1/corp/team/add", r -> {
            JsonObject c = admin(r);
            String uid = r.need("user_id");
            JsonObject j = requests(s, c).stream().filter(x -> uid.equals(Req.str(x, "user_id"))).findFirst()
                    .orElseThrow(() -> new ApiError(-1, "no such join request"));
            JsonObject u = s.db.get("users", uid);
            if (Req.str(u, "corp_id") != null) throw new ApiError(-1, "already in a company");
            u.addProperty("corp_id", Req.str(c, "id"));
            u.addProperty("role", 2);
            for (JsonObject x : s.db.where("join_requests", x -> uid.equals(Req.str(x, "user_id")))) s.db.delete("join_requests", Req.str(x, "id"));
            return null;
        });
        s.route("DELETE", "v1/corp/team/remove", r -> {
            JsonObject c = admin(r);
            String uid = r.need("user_id");
            for (JsonObject j : requests(s, c)) if (uid.equals(Req.str(j, "user_id"))) {
                s.db.delete("join_requests", Req.str(j, "id"));
                return null;
            }
            JsonObject u = member(s, c, uid);
            if (u.get("role").getAsInt() == 0) throw new ApiError(-1, "cannot remove the super admin");
            u.remove("corp_id");
            u.addProperty("role", 2);
            return null;
        });

        // ---- RealNameApi (company steps: license, bank proof, deposited amount) ----
        s.route("POST", "v1/corp/realname/license/ocr", r -> {
            JsonObject c = r.company();
            if (r.need("img").length() < 16) throw new ApiError(-1, "no license image");
            JsonObject boss = members(s, c).stream().filter(u -> u.get("role").getAsInt() == 0).findFirst().orElse(null);
            return StubServer.o("org_name", Req.str(c, "name"), "cert_no", Req.str(c, "cert_no"),
                    "legal_name", Req.str(c, "legal_name") != null ? Req.str(c, "legal_name") : boss == null ? null
                            : Req.str(boss, Req.str(boss, "real_name") != null ? "real_name" : "name"));
        });
        s.route("POST", "v1/corp/realname/license", r -> {
            JsonObject c = r.company();
            String certNo = r.need("cert_no").trim();
            if (!certNo.matches("[0-9A-Za-z]{18}")) throw new ApiError(-1, "bad cert_no");
            c.addProperty("legal_name", r.need("legal_name"));
            c.addProperty("org_name", r.need("org_name"));
            c.addProperty("cert_no", certNo);
            c.addProperty("realname_step", 1);
            return null;
        });
        s.route("POST", "v1/corp/realname/prove", r -> {
            JsonObject c = r.company();
            if (!c.has("realname_step")) throw new ApiError(-1, "submit the business license first");
            JsonObject bank = new JsonObject();
            for (String f : new String[]{"card_no", "bank", "subbranch", "province", "city", "cnaps_code"}) bank.addProperty(f, r.need(f));
            c.add("bank", bank);
            c.addProperty("realname_step", 2);
            // the deposit the company reads on its bank statement
            c.addProperty("verify_amount", (1 + new java.security.SecureRandom().nextInt(99)) / 100f);
            return null;
        });
        s.route("PUT", "v1/corp/realname/verify", r -> {
            JsonObject c = r.company();
            if (!c.has("verify_amount")) throw new ApiError(-1, "submit the bank account first");
            float amount;
            try {
                amount = Float.parseFloat(r.need("amount"));
            } catch (NumberFormatException e) {
                throw new ApiError(-1, "bad amount");
            }
            if (Math.abs(amount - c.get("verify_amount").getAsFloat()) > 0.001f) throw new ApiError(-1, "wrong amount");
            c.addProperty("realname", 1);
            c.addProperty("realname_step", 3);
            return null;
        });
        s.route("GET", "v1/corp/realname/subbranch", r -> {
            String kw = r.q("keywords") == null ? "" : r.q("keywords");
            JsonArray out = new JsonArray();
            for (String[] b : HomeRoutes.BRANCHES)
                if (String.join(" ", b).contains(kw))
                    out.add(StubServer.o("bank", b[0], "bankName", b[1], "province", b[2], "city", b[3], "cnapsCode", b[4]));
            return out;
        });
    }

    /** The company named by corp_id, or the caller's own when corp_id is empty. */
    static JsonObject corp(StubServer s, Req r) {
        String id = r.q("corp_id");
        if (id == null || id.isEmpty()) return r.company();
        JsonObject c = s.db.get("corps", id);
        if (c == null) throw new ApiError(-1, "no such company");
        return c;
    }

    static JsonObject ext(StubServer s, JsonObject c) {
        return StubServer.o("is_external", 0, "corp_info", s.corpInfo(c));
    }

    static List<JsonObject> members(StubServer s, JsonObject c) {
        String id = Req.str(c, "id");
        return s.db.where("users", u -> id.equals(Req.str(u, "corp_id")));
    }

    private static List<JsonObject> requests(StubServer s, JsonObject c) {
        String id = Req.str(c, "id");
        return s.db.where("join_requests", j -> id.equals(Req.str(j, "corp_id")));
    }

    private static JsonObject member(StubServer s, JsonObject c, String uid) {
        JsonObject u = s.db.get("users", uid);
        if (u == null || !Req.str(c, "id").equals(Req.str(u, "corp_id"))) throw new ApiError(-1, "not a member");
        return u;
    }

    /** The caller's company when the caller is its (super) admin. */
    private static JsonObject admin(Req r) {
        JsonObject c = r.company();
        if (r.user().get("role").getAsInt() > 1) throw new ApiError(-1, "admins only");
        return c;
    }

    /** A record of the caller's company in table, by id. */
    static JsonObject own(StubServer s, Req r, String table, String id) {
        JsonObject o = s.db.get(table, id);
        if (o == null || !Req.str(r.company(), "id").equals(Req.str(o, "corp_id"))) throw new ApiError(-1, "no such record");
        return o;
    }

    static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static boolean removeValue(JsonArray a, String v) {
        for (int i = 0; i < a.size(); i++) if (a.get(i).getAsString().equals(v)) {
            a.remove(i);
            return true;
        }
        return false;
    }

    /** ImagesBaseModel of a stored file key. */
    static JsonObject image(StubServer s, String key) {
        return StubServer.o("key", key, "pic", s.url(key), "pic_original", s.url(key));
    }

    private static JsonArray top(StubServer s, List<JsonObject> corps, int limit) {
        JsonArray out = new JsonArray();
        corps.stream().sorted(Comparator.comparingInt((JsonObject c) -> -s.credit(c))).limit(Math.max(limit, 0))
                .forEach(c -> out.add(s.corpInfo(c)));
        return out;
    }
}
