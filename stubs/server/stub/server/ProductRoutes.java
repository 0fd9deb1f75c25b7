// Stand-in for the app's backend server (written from the app's calls): ProductApi routes (products with
// parameters and images, company product lists, product search).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "v1/product/add", r -> {
            JsonObject p = StubServer.o("corp_id", Req.str(r.company(), "id"), "name", r.need("name").trim(),
                    "pic", r.s("pic"), "desc", r.s("desc"), "ctime", StubServer.now());
            numbers(r, p);
            p.add("gallery", r.a("gallery"));
            s.db.insert("products", p);
            for (JsonElement e : r.a("params")) {
                JsonObject pa = e.getAsJsonObject();
                s.db.insert("product_params", StubServer.o("product_id", Req.str(p, "id"), "name", Req.str(pa, "name"), "text", Req.str(pa, "text")));
            }
            return null;
        });
        s.route("PUT", "v1/product/update", r -> {
            JsonObject p = mine(s, r, r.need("id"));
            for (String f : new String[]{"pic", "name", "desc"}) if (r.s(f) != null) p.addProperty(f, r.s(f));
            numbers(r, p);
            return null;
        });
        s.route("PUT", "v1/product/off", r -> {
            mine(s, r, r.need("id")).addProperty("off", StubServer.now());
            return null;
        });
        s.route("GET", "v1/product/list", r -> {
            String cid = CompanyRoutes.corp(s, r).get("id").getAsString();
            return page(s, s.db.where("products", p -> cid.equals(Req.str(p, "corp_id")) && !p.has("off")), r);
        });
        s.route("GET", "v1/product/detail", r -> info(s, product(s, r.q("id"))));
        s.route("GET", "v1/product/param/list", r -> {
            String pid = product(s, r.q("product_id")).get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonObject pa : params(s, pid))
                out.add(StubServer.o("id", Req.str(pa, "id"), "name", Req.str(pa, "name"), "text", Req.str(pa, "text")));
            return out;
        });
        s.route("POST", "v1/product/param/add", r -> {
            JsonObject p = mine(s, r, r.need("product_id"));
            s.db.insert("product_params", StubServer.o("product_id", Req.str(p, "id"), "name", r.need("name"), "text", r.need("text")));
            return null;
        });
        s.route("DELETE", "v1/product/param/remove", r -> {
            JsonObject pa = s.db.get("product_params", r.need("param_id"));
            if (pa == null) throw new ApiError(-1, "no such parameter");
            mine(s, r, Req.str(pa, "product_id"));
            s.db.delete("product_params", Req.str(pa, "id"));
            return null;
        });
        s.route("GET", "v1/product/gallery/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : CompanyRoutes.arr(product(s, r.q("product_id")), "gallery")) out.add(CompanyRoutes.image(s, k.getAsString()));
            return out;
        });
        s.route("POST", "v1/product/gallery/add", r -> {
            JsonArray pics = r.a("pics");
            if (pics.size() == 0) throw new ApiError(-1, "pics is required");
            CompanyRoutes.arr(mine(s, r, r.need("product_id")), "gallery").addAll(pics);
            return null;
        });
        s.route("DELETE", "v1/product/gallery/remove", r -> {
            if (!CompanyRoutes.removeValue(CompanyRoutes.arr(mine(s, r, r.need("product_id")), "gallery"), r.need("key")))
                throw new ApiError(-1, "no such image");
            return null;
        });
        s.route("GET", "v1/search/product", r -> {
            String kw = HomeRoutes.searched(s, r, "product");
            return page(s, s.db.where("products", p -> !p.has("off") && (kw.isEmpty() || Req.str(p, "name").contains(kw)
                    || String.valueOf(Req.str(p, "desc")).contains(kw))), r);
        });
    }

    private static void numbers(Req r, JsonObject p) {
        try {
            if (r.s("stock") != null) p.addProperty("stock", Integer.parseInt(r.s("stock").trim()));
            if (r.s("price") != null) p.addProperty("price", Float.parseFloat(r.s("price").trim()));
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "bad stock or price");
        }
    }

    static JsonObject product(StubServer s, String id) {
        JsonObject p = s.db.get("products", id);
        if (p == null) throw new ApiError(-1, "no such product");
        return p;
    }

    /** A product of the caller's company. */
    private static JsonObject mine(StubServer s, Req r, String id) {
        JsonObject p = product(s, id);
        if (!Req.str(r.company(), "id").equals(Req.str(p, "corp_id"))) throw new ApiError(-1, "not your product");
        return p;
    }

    private static List<JsonObject> params(StubServer s, String pid) {
        return s.db.where("product_params", pa -> pid.equals(Req.str(pa, "product_id")));
    }

    /** ProductModel of a products record. */
    static JsonObject info(StubServer s, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "desc", "unit", "model", "code", "stock", "price"}) if (p.has(f)) o.add(f, p.get(f));
        o.addProperty("pic", s.url(Req.str(p, "pic")));
        o.addProperty("pic_original", s.url(Req.str(p, "pic")));
        o.addProperty("param_count", params(s, Req.str(p, "id")).size());
        o.addProperty("gallery_count", CompanyRoutes.arr(p, "gallery").size());
        return o;
    }

    private static JsonObject page(StubServer s, List<JsonObject> ps, Req r) {
        return Db.page(ps.stream().map(p -> info(s, p)).collect(Collectors.toList()), r.qi("skip", 0), r.qi("limit", 10));
    }
}
