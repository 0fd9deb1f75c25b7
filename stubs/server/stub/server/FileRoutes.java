// Stand-in for the app's backend server (written from the app's calls): FileApi routes (upload tokens for the Qiniu
// stand-in, file templates, bidding/order files and their e-signing). Stored files are served at GET files/<key>,
// which is also what FileApi.downLoadFile fetches by URL.
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "v1/cgi/uptoken", r -> {
            r.user();
            return s.db.insert("uptokens", StubServer.o("id", UUID.randomUUID().toString())).get("id").getAsString();
        });
        s.route("GET", "v1/corp/templates/{kind}", r -> {
            String me = r.company().get("id").getAsString(), kind = kind(r);
            List<JsonObject> ts = s.db.where("templates", t -> me.equals(Req.str(t, "corp_id")) && kind.equals(Req.str(t, "kind")));
            return Db.page(ts.stream().map(t -> info(s, t)).collect(Collectors.toList()), r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("POST", "v1/corp/template/add/{kind}", r -> {
            s.db.insert("templates", stored(s, r, StubServer.o("corp_id", r.company().get("id").getAsString(), "kind", kind(r))));
            return null;
        });
        s.route("DELETE", "v1/corp/template/remove/{id}", r -> {
            s.db.delete("templates", Req.str(CompanyRoutes.own(s, r, "templates", r.pathVars.get("id")), "id"));
            return null;
        });
        for (String[] t : new String[][]{{"order", "orders", "order_files"}, {"bid", "bids", "bid_files"}}) {
            String rel = t[0] + "_id", files = t[2];
            s.route("POST", "v1/trade/" + t[0] + "/file/up", r -> {
                s.db.insert(files, stored(s, r, StubServer.o(rel, target(s, r, t[1], rel), "corp_id", r.company().get("id").getAsString(), "kind", 0)));
                return null;
            });
            s.route("DELETE", "v1/trade/" + t[0] + "/file/remove", r -> {
                s.db.delete(files, Req.str(CompanyRoutes.own(s, r, files, r.need("id")), "id"));
                return null;
            });
            s.route("POST", "v1/trade/" + t[0] + "/file/esign", r -> {
                String id = target(s, r, t[1], rel);
                byte[] pdf = r.files.get("file");
                if (pdf == null || pdf.length == 0) throw new ApiError(-1, "file is required");
                String signers = r.q("signers");
                if (signers == null || signers.isEmpty()) throw new ApiError(-1, "signers is required");
                for (String c : signers.split("\\|")) if (s.db.get("corps", c) == null) throw new ApiError(-1, "no such signer " + c);
                String name = fileName(r);
                String key = "esign-" + UUID.randomUUID() + "-" + name;
                s.putFile(key, pdf);
                s.db.insert(files, StubServer.o(rel, id, "corp_id", r.company().get("id").getAsString(), "kind", 1, "key", key,
                        "name", name, "size", String.valueOf(pdf.length), "signers", signers, "scene", r.q("scene"), "ctime", StubServer.now()));
                return null;
            });
        }
    }

    private static String kind(Req r) {
        String k = r.pathVars.get("kind");
        if (!"bid".equals(k) && !"order".equals(k)) throw new ApiError(-1, "bad kind");
        return k;
    }

    /** The id of the bidding or order named by body/part field rel, which must exist. */
    private static String target(StubServer s, Req r, String table, String rel) {
        String id = r.s(rel);
        if (id == null || s.db.get(table, id) == null) throw new ApiError(-1, "no such " + rel);
        return id;
    }

    /** Fills key, name, size of a record from the body; the key must be a stored upload. */
    private static JsonObject stored(StubServer s, Req r, JsonObject rec) {
        String key = r.need("key");
        if (s.file(key) == null) throw new ApiError(-1, "no uploaded file " + key);
        rec.addProperty("key", key);
        rec.addProperty("name", r.need("name"));
        rec.addProperty("size", r.s("size") != null ? r.s("size") : String.valueOf(s.file(key).length));
        rec.addProperty("ctime", StubServer.now());
        return rec;
    }

    /** The file part's file name from its Content-Disposition (URL-decoded), else "file.pdf". */
    private static String fileName(Req r) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"")
                .matcher(new String(r.raw, StandardCharsets.ISO_8859_1));
        return m.find() ? java.net.URLDecoder.decode(new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                StandardCharsets.UTF_8) : "file.pdf";
    }

    /** FilesModel of a templates / bid_files / order_files record. */
    static JsonObject info(StubServer s, JsonObject f) {
        String time = StubServer.displayTime(f.get("ctime").getAsLong());
        String name = Req.str(f, "name");
        return StubServer.o("id", Req.str(f, "id"), "name", name, "url", s.url(Req.str(f, "key")), "size", Req.str(f, "size"),
                "ctime", time, "uptime", time, "kind", f.has("kind") && f.get("kind").isJsonPrimitive()
                        && f.get("kind").getAsJsonPrimitive().isNumber() ? f.get("kind").getAsInt() : 0);
    }
}
