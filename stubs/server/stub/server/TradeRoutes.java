// Stand-in for the app's backend server, written from the app's calls (TradeApi): purchase requests (open bidding,
// invited bidding, direct purchase), quotations, the bidding hall, pricing strategy and deals, orders and trade stats.
// Also holds the small record views (user, company, address) that the other areas' routes share.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.now;
import static stub.server.Req.str;
import static stub.server.StubServer.o;

final class TradeRoutes {
    // ---- shared record helpers ----

    static double num(JsonObject o, String k) {
        try {
            String v = str(o, k);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equals(v)) return true;
        return false;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        if (from != null) for (String k : keys) if (from.has(k)) out.add(k, from.get(k).deepCopy());
        return out;
    }

    /** UserModel as the app reads it. */
    static JsonObject user(StubServer s, String id) {
        JsonObject u = s.db.get("users", id);
        return u == null ? null : s.userInfo(u);
    }

    /** CompanyModel as the app reads it. */
    static JsonObject corp(StubServer s, String id) {
        JsonObject c = s.db.get("corps", id);
        return c == null ? null : s.corpInfo(c);
    }

    /** AddressModel of a delivery address. */
    static JsonObject address(StubServer s, String id) {
        JsonObject a = s.db.get("addresses", id);
        if (a == null) return null;
        JsonObject v = pick(a, "id", "address", "contact", "tel");
        for (String k : new String[]{"province", "city", "district"})
            if (a.has(k)) v.add(k, o("id", a.get(k).getAsLong(), "name", HomeRoutes.areaName(a.get(k).getAsLong())));
        return v;
    }

    static String addressText(JsonObject a) {
        if (a == null) return "";
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"province", "city", "district"})
            if (a.get(k) != null && a.get(k).isJsonObject()) b.append(str(a.getAsJsonObject(k), "name"));
        return b.append(str(a, "address") == null ? "" : str(a, "address")).toString();
    }

    static String myCorpId(Req r) {
        JsonObject u = r.userOrNull();
        String c = str(u, "corp_id");
        return c != null && r.server.db.get("corps", c) != null ? c : null;
    }

    static JsonObject need(StubServer s, String table, String id) {
        JsonObject o = s.db.get(table, id);
        if (o == null) throw new ApiError(-1, "not found: " + id);
        return o;
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        Collections.reverse(l);
        return l;
    }

    // ---- bids and offers ----

    static long countdown(JsonObject bid) {
        return num(bid, "status") == 1 ? Math.max(0, (long) num(bid, "end") - now()) : 0;
    }

    static JsonObject dhms(long sec) {
        return o("d", sec / 86400, "h", sec % 86400 / 3600, "m", sec % 3600 / 60, "s", sec % 60);
    }

    static boolean visible(JsonObject bid, String corpId) {
        return num(bid, "method") == 0 || (corpId != null && (corpId.equals(str(bid, "corp_id")) || has(arr(bid, "invited"), corpId)));
    }

    /** The latest offer of every company that quoted on the bid. */
    static Map<String, JsonObject> latest(StubServer s, String bidId) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject of : s.db.where("offers", x -> bidId.equals(str(x, "bid_id")))) m.put(str(of, "corp_id"), of);
        return m;
    }

    static Float price(JsonObject offer, String lineId) {
        for (JsonElement e : arr(offer, "products"))
            if (lineId.equals(str(e.getAsJsonObject(), "id"))) return (float) num(e.getAsJsonObject(), "price");
        return null;
    }

    /** The bid's products, each with the lowest current quotation and my company's. */
    static JsonArray lines(StubServer s, JsonObject bid, String myCorp) {
        Map<String, JsonObject> latest = latest(s, str(bid, "id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(bid, "products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            float min = 0;
            for (JsonObject of : latest.values()) {
                Float v = price(of, str(p, "id"));
                if (v != null && (min == 0 || v < min)) min = v;
            }
            Float mine = myCorp == null || latest.get(myCorp) == null ? null : price(latest.get(myCorp), str(p, "id"));
            p.addProperty("min_price", min);
            p.addProperty("my_price", mine == null ? 0 : mine);
            out.add(p);
        }
        return out;
    }

    static JsonObject stats(StubServer s, JsonObject bid) {
        String id = str(bid, "id");
        return o("product_count", String.valueOf(arr(bid, "products").size()), "corp_count", String.valueOf(latest(s, id).size()),
                "offer_count", String.valueOf(s.db.where("offers", x -> id.equals(str(x, "bid_id"))).size()));
    }

    static JsonObject payment(int val) {
        return o("name", val == 0 ? "货到付款" : val + "天账期", "val", String.valueOf(val), "define", "payment_period");
    }

    static JsonObject bidView(StubServer s, JsonObject bid, String myCorp) {
        String buyer = str(bid, "corp_id");
        JsonObject v = pick(bid, "id", "no", "is_tax", "remark", "delivery_date", "utime", "method", "status");
        v.add("purchaser", o("user_info", user(s, str(bid, "user_id")), "corp_info", corp(s, buyer)));
        v.add("delivery_info", address(s, str(bid, "delivery_id")));
        v.add("payment_period", payment((int) num(bid, "payment_period")));
        v.add("products", lines(s, bid, myCorp));
        v.addProperty("role", buyer.equals(myCorp) ? 1 : countdown(bid) > 0 && myCorp != null && visible(bid, myCorp) ? 2 : 0);
        v.addProperty("corp_count", latest(s, str(bid, "id")).size());
        v.add("stats", stats(s, bid));
        v.addProperty("countdown", countdown(bid));
        return v;
    }

    /** BiddingModel / QuotationModel row. */
    static JsonObject bidRow(StubServer s, JsonObject bid, String myCorp) {
        JsonObject v = pick(bid, "id", "no");
        v.add("countdown", dhms(countdown(bid)));
        v.addProperty("corp_count", latest(s, str(bid, "id")).size());
        v.add("products", lines(s, bid, myCorp));
        v.add("corp_info", corp(s, str(bid, "corp_id")));
        return v;
    }

    /** HomeSubOrderModel row. */
    static JsonObject subRow(StubServer s, JsonObject bid) {
        return o("bid_id", str(bid, "id"), "corp_info", corp(s, str(bid, "corp_id")), "user_info", user(s, str(bid, "user_id")),
                "address", addressText(address(s, str(bid, "delivery_id"))), "ctime", (long) num(bid, "ctime"), "products", arr(bid, "products"));
    }

    /** Open bids the company may quote on. */
    static List<JsonObject> open(StubServer s, String myCorp) {
        return newestFirst(s.db.where("bids", b -> countdown(b) > 0 && !str(b, "corp_id").equals(myCorp) && visible(b, myCorp)));
    }

    // ---- orders ----

    static float amount(JsonObject order) {
        float t = 0;
        for (JsonElement e : arr(order, "products")) t += num(e.getAsJsonObject(), "price") * num(e.getAsJsonObject(), "quantity");
        return t;
    }

    static JsonObject orderView(StubServer s, JsonObject ord, String myCorp) {
        JsonObject v = pick(ord, "id", "no", "products", "delivery_date", "status", "ctime", "is_tax", "pay_status", "delivery_status", "remark");
        boolean buyer = str(ord, "buyer_corp").equals(myCorp);
        v.addProperty("utime", StubServer.displayTime((long) num(ord, "utime")));
        v.addProperty("role", buyer ? 1 : 2);
        v.addProperty("corp_role", buyer ? 1 : 2);
        v.add("delivery_info", address(s, str(ord, "delivery_id")));
        v.add("payment_period", payment((int) num(ord, "payment_period")));
        v.add("corp_info", corp(s, str(ord, buyer ? "supplier_corp" : "buyer_corp")));
        v.add("purchaser", o("user_info", user(s, str(ord, "buyer_user")), "corp_info", corp(s, str(ord, "buyer_corp"))));
        v.add("supplier", o("user_info", user(s, str(ord, "supplier_user")), "corp_info", corp(s, str(ord, "supplier_corp"))));
        JsonArray banks = new JsonArray();
        for (JsonObject b : s.db.where("banks", x -> str(ord, "supplier_corp").equals(str(x, "corp_id")))) banks.add(pick(b, "id", "no", "account", "name"));
        v.add("banks", banks);
        StringBuilder d = new StringBuilder();
        for (JsonElement e : arr(ord, "products")) d.append(str(e.getAsJsonObject(), "name")).append(" ");
        v.addProperty("desc", d.toString().trim());
        return v;
    }

    static boolean party(JsonObject ord, String corpId) {
        return corpId.equals(str(ord, "buyer_corp")) || corpId.equals(str(ord, "supplier_corp"));
    }

    static JsonObject newOrder(StubServer s, JsonObject src, String bidId, String buyerCorp, String buyerUser, String supplierCorp, JsonArray products) {
        List<JsonObject> users = s.db.where("users", u -> supplierCorp.equals(str(u, "corp_id")));
        JsonObject ord = o("bid_id", bidId, "buyer_corp", buyerCorp, "buyer_user", buyerUser, "supplier_corp", supplierCorp,
                "supplier_user", users.isEmpty() ? null : str(users.get(0), "id"), "products", products,
                "delivery_id", str(src, "delivery_id"), "delivery_date", (long) num(src, "delivery_date"),
                "payment_period", (int) num(src, "payment_period"), "is_tax", (int) num(src, "is_tax"), "remark", str(src, "remark"),
                "status", 0, "pay_status", 0, "delivery_status", 0, "ctime", now(), "utime", now());
        s.db.insert("orders", ord);
        ord.addProperty("no", "PO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + str(ord, "id"));
        return ord;
    }

    static JsonObject fileList(StubServer s, Req r, String key, String table) {
        String id = r.q(key);
        List<JsonObject> files = newestFirst(s.db.where(table, f -> id != null && id.equals(str(f, key))));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : files) rows.add(FileRoutes.info(s, f));
        JsonObject p = Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        p.add("stats", o("count", files.size(), "esigning", files.stream().filter(f -> num(f, "kind") == 1).count(),
                "archived", files.stream().filter(f -> num(f, "kind") == 2).count()));
        return p;
    }

    static void register(StubServer s) {
        s.route("GET", "v1/trade/bid/ranking/{id}", r -> {
            String my = r.company().get("id").getAsString();
            JsonObject bid = need(s, "bids", r.pathVars.get("id"));
            Map<String, JsonObject> latest = latest(s, str(bid, "id"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
                float score = 0;
                for (JsonElement pe : arr(bid, "products")) {
                    String line = str(pe.getAsJsonObject(), "id");
                    Float mine = price(e.getValue(), line);
                    float min = Float.MAX_VALUE;
                    for (JsonObject of : latest.values()) if (price(of, line) != null) min = Math.min(min, price(of, line));
                    if (mine != null && mine > 0) score += 100f * min / mine;
                }
                String c = e.getKey();
                rows.add(o("corp_info", corp(s, c), "score", Math.round(score / Math.max(1, arr(bid, "products").size())),
                        "offer_count", s.db.where("offers", x -> str(bid, "id").equals(str(x, "bid_id")) && c.equals(str(x, "corp_id"))).size()));
            }
            rows.sort(Comparator.comparingDouble(x -> -num(x, "score")));
            JsonObject p = Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
            p.addProperty("countdown", countdown(bid));
            p.addProperty("role", my.equals(str(bid, "corp_id")) ? 1 : 2);
            p.addProperty("status", (int) num(bid, "status"));
            return p;
        });
        s.route("GET", "v1/trade/bid/offer/chart", r -> {
            r.user();
            JsonObject bid = need(s, "bids", r.q("bid_id"));
            String c = r.q("corp_id");
            List<JsonObject> offers = s.db.where("offers", x -> str(bid, "id").equals(str(x, "bid_id")) && str(x, "corp_id").equals(c));
            offers = offers.subList(Math.max(0, offers.size() - r.qi("limit", 10)), offers.size());
            JsonArray products = new JsonArray();
            for (JsonElement pe : arr(bid, "products")) {
                JsonObject p = pe.getAsJsonObject();
                JsonArray prices = new JsonArray();
                for (JsonObject of : offers) if (price(of, str(p, "id")) != null) prices.add(price(of, str(p, "id")));
                products.add(o("id", str(p, "id"), "name", str(p, "name"), "target_price", (float) num(p, "target_price"), "offer_prices", prices));
            }
            return o("corp_info", corp(s, c), "products", products);
        });
        s.route("GET", "v1/trade/bid/detail", r -> {
            r.user();
            return bidView(s, need(s, "bids", r.q("id")), myCorpId(r));
        });
        s.route("GET", "v1/trade/bid/file/list", r -> {
            r.company();
            return fileList(s, r, "bid_id", "bid_files");
        });
        s.route("GET", "v1/trade/bid/offer/history", r -> {
            r.company();
            String bid = r.q("bid_id"), c = r.q("corp_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject of : newestFirst(s.db.where("offers", x -> str(x, "bid_id").equals(bid) && str(x, "corp_id").equals(c)))) {
                JsonArray products = new JsonArray();
                for (JsonElement pe : lines(s, need(s, "bids", bid), null)) {
                    Float v = price(of, str(pe.getAsJsonObject(), "id"));
                    if (v != null) products.add(o("id", str(pe.getAsJsonObject(), "id"), "name", str(pe.getAsJsonObject(), "name"), "price", v));
                }
                rows.add(o("user_info", user(s, str(of, "user_id")), "otime", (long) num(of, "otime"), "products", products));
            }
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/trade/bid/list/{status}", r -> {
            String my = r.company().get("id").getAsString();
            boolean doing = "doing".equals(r.pathVars.get("status"));
            List<JsonObject> mine = newestFirst(s.db.where("bids", b -> my.equals(str(b, "corp_id"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : mine) if ((num(b, "status") == 1) == doing) rows.add(bidRow(s, b, my));
            JsonObject p = Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
            p.add("stats", o("all", mine.size(), "public", mine.stream().filter(b -> num(b, "method") == 0).count(),
                    "invite", mine.stream().filter(b -> num(b, "method") == 1).count()));
            return p;
        });
        s.route("PUT", "v1/trade/bid/update", r -> {
            JsonObject bid = need(s, "bids", r.need("id"));
            if (!r.company().get("id").getAsString().equals(str(bid, "corp_id"))) throw new ApiError(-1, "not your bidding");
            if (r.s("delivery_id") != null && address(s, r.s("delivery_id")) == null) throw new ApiError(-1, "no such address");
            for (String k : new String[]{"payment_period", "delivery_date", "delivery_id", "remark"})
                if (r.body.has(k) && !r.body.get(k).isJsonNull()) bid.add(k, r.body.get(k));
            bid.addProperty("utime", now());
            return null;
        });
        s.route("GET", "v1/trade/bid/policy/offers", r -> {
            JsonObject bid = need(s, "bids", r.q("bid_id"));
            if (!r.company().get("id").getAsString().equals(str(bid, "corp_id"))) throw new ApiError(-1, "not your bidding");
            Map<String, JsonObject> latest = latest(s, str(bid, "id"));
            JsonArray products = new JsonArray();
            for (JsonElement pe : arr(bid, "products")) {
                JsonArray offers = new JsonArray();
                for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
                    Float v = price(e.getValue(), str(pe.getAsJsonObject(), "id"));
                    if (v != null) offers.add(o("corp_info", corp(s, e.getKey()), "price", v, "amountPurchased", 0));
                }
                products.add(o("product", pe, "procurementCost", 0, "corps_offer", offers));
            }
            return o("id", str(bid, "id"), "stats", stats(s, bid), "products", products);
        });
        s.route("POST", "v1/trade/bid/policy/submit", r -> {
            JsonObject me = r.user();
            JsonObject bid = need(s, "bids", r.need("bid_id"));
            if (!r.company().get("id").getAsString().equals(str(bid, "corp_id"))) throw new ApiError(-1, "not your bidding");
            if (num(bid, "status") != 1) throw new ApiError(-1, "this bidding is already closed");
            Map<String, JsonArray> bySupplier = new LinkedHashMap<>();
            for (JsonElement pe : r.a("products")) {
                JsonObject line = null;
                for (JsonElement be : arr(bid, "products"))
                    if (str(be.getAsJsonObject(), "id").equals(str(pe.getAsJsonObject(), "product_id"))) line = be.getAsJsonObject();
                if (line == null) throw new ApiError(-1, "no such product in this bidding");
                for (JsonElement ce : arr(pe.getAsJsonObject(), "corps")) {
                    JsonObject c = ce.getAsJsonObject();
                    if (num(c, "quantity") <= 0) continue;
                    if (latest(s, str(bid, "id")).get(str(c, "corp_id")) == null) throw new ApiError(-1, "that company made no offer");
                    JsonObject p = line.deepCopy();
                    p.addProperty("price", (float) num(c, "price"));
                    p.addProperty("quantity", (int) num(c, "quantity"));
                    bySupplier.computeIfAbsent(str(c, "corp_id"), k -> new JsonArray()).add(p);
                }
            }
            if (bySupplier.isEmpty()) throw new ApiError(-1, "enter the amount to buy from at least one offer");
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : bySupplier.entrySet())
                out.add(orderView(s, newOrder(s, bid, str(bid, "id"), str(bid, "corp_id"), str(me, "id"), e.getKey(), e.getValue()), str(bid, "corp_id")));
            bid.addProperty("status", 2);
            bid.addProperty("utime", now());
            return out;
        });
        s.route("GET", "v1/trade/pre-create", r -> {
            String my = myCorpId(r);
            JsonObject pre = o("method", 0, "is_tax", 1, "offer_period", 24, "products", new JsonArray());
            String target = r.q("corp_id");
            JsonObject product = s.db.get("products", r.q("product_id")), live = s.db.get("lives", r.q("live_id"));
            if (product != null) {
                pre.getAsJsonArray("products").add(o("id", str(product, "id"), "name", str(product, "name"), "model", str(product, "model"),
                        "unit", str(product, "unit"), "quantity", 1, "price", (float) num(product, "price"), "target_price", (float) num(product, "price")));
                target = str(product, "corp_id");
            } else if (live != null) target = str(live, "corp_id");
            if (r.q("keywords") != null && !r.q("keywords").isEmpty()) pre.getAsJsonArray("products").add(o("name", r.q("keywords"), "quantity", 1));
            if (target != null && s.db.get("corps", target) != null && !target.equals(my)) {
                pre.addProperty("method", 2);
                pre.add("object_id", corp(s, target));
            }
            if (my != null) {
                List<JsonObject> addrs = s.db.where("addresses", a -> my.equals(str(a, "corp_id")));
                if (!addrs.isEmpty()) pre.add("delivery_info", address(s, str(addrs.get(0), "id")));
            }
            return pre;
        });
        s.route("POST", "v1/trade/create", r -> {
            JsonObject me = r.user();
            String my = r.company().get("id").getAsString();
            int method = r.i("method", -1);
            String target = r.s("object_id");
            JsonArray products = r.a("products");
            if (method < 0 || method > 2) throw new ApiError(-1, "choose a purchase method");
            if (method > 0 && (target == null || target.isEmpty())) throw new ApiError(-1, "choose who to buy from");
            if (method == 0 && r.i("offer_period", 0) <= 0) throw new ApiError(-1, "enter the bidding period");
            if (r.i("payment_period", -1) < 0) throw new ApiError(-1, "choose the payment period");
            if (num(r.body, "delivery_date") <= 0) throw new ApiError(-1, "choose the delivery date");
            if (products.size() == 0) throw new ApiError(-1, "add a product");
            if (address(s, r.s("delivery_id")) == null) throw new ApiError(-1, "choose a delivery address");
            JsonArray lines = new JsonArray();
            int n = 0;
            for (JsonElement pe : products) {
                JsonObject p = pick(pe.getAsJsonObject(), "name", "code", "model", "unit", "quantity", "price", "target_price", "weight");
                if (str(p, "name") == null || num(p, "quantity") <= 0) throw new ApiError(-1, "each product needs a name and a quantity");
                p.addProperty("id", String.valueOf(++n));
                lines.add(p);
            }
            if (method == 2) {
                if (s.db.get("corps", target) == null || target.equals(my)) throw new ApiError(-1, "no such supplier");
                JsonObject ord = newOrder(s, r.body, null, my, str(me, "id"), target, lines);
                return o("id", str(ord, "id"), "corp_info", corp(s, target),
                        "rec_count", s.db.where("orders", x -> my.equals(str(x, "buyer_corp")) && target.equals(str(x, "supplier_corp"))).size());
            }
            JsonArray invited = new JsonArray();
            if (method == 1) {
                if (!my.equals(str(s.db.get("card_groups", target), "corp_id"))) throw new ApiError(-1, "no such name card group");
                Set<String> corps = new LinkedHashSet<>();
                for (JsonObject c : s.db.where("cards", c -> my.equals(str(c, "owner_corp_id")) && has(arr(c, "groups"), target))) corps.add(str(c, "corp_id"));
                corps.forEach(invited::add);
            }
            JsonObject bid = o("method", method, "object_id", target, "invited", invited, "corp_id", my, "user_id", str(me, "id"),
                    "products", lines, "delivery_date", (long) num(r.body, "delivery_date"), "delivery_id", r.s("delivery_id"),
                    "payment_period", r.i("payment_period", 0), "is_tax", r.i("is_tax", 1), "bid_template_id", r.s("bid_template_id"),
                    "order_template_id", r.s("order_template_id"), "offer_period", r.i("offer_period", 24), "remark", r.s("remark"),
                    "status", 1, "ctime", now(), "utime", now(), "end", now() + 3600L * r.i("offer_period", 24), "later", new JsonArray());
            s.db.insert("bids", bid);
            bid.addProperty("no", "BD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + str(bid, "id"));
            int rec = method == 1 ? invited.size() : s.db.where("corps", c -> !my.equals(str(c, "id"))).size();
            return o("id", str(bid, "id"), "rec_count", rec);
        });
        s.route("GET", "v1/trade/order/detail", r -> {
            String my = r.company().get("id").getAsString();
            JsonObject ord = need(s, "orders", r.q("id"));
            if (!party(ord, my)) throw new ApiError(-1, "not your order");
            return orderView(s, ord, my);
        });
        s.route("GET", "v1/trade/order/file/list", r -> {
            r.company();
            return fileList(s, r, "order_id", "order_files");
        });
        s.route("PUT", "v1/trade/order/status/update", r -> {
            JsonObject ord = need(s, "orders", r.need("id"));
            if (!party(ord, r.company().get("id").getAsString())) throw new ApiError(-1, "not your order");
            int[] max = {6, 2, 2};
            String[] keys = {"status", "pay_status", "delivery_status"};
            boolean any = false;
            for (int i = 0; i < 3; i++) {
                if (r.s(keys[i]) == null) continue;
                int v = r.i(keys[i], -1);
                if (v < 0 || v > max[i]) throw new ApiError(-1, "bad " + keys[i]);
                ord.addProperty(keys[i], v);
                any = true;
            }
            if (!any) throw new ApiError(-1, "nothing to change");
            ord.addProperty("utime", now());
            return null;
        });
        s.route("GET", "v1/trade/order/list/{status}", r -> {
            String my = r.company().get("id").getAsString();
            boolean doing = "doing".equals(r.pathVars.get("status"));
            List<JsonObject> mine = newestFirst(s.db.where("orders", x -> party(x, my)));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : mine) {
                boolean done = num(x, "status") == 5 || (num(x, "pay_status") == 2 && num(x, "delivery_status") == 2 && num(x, "status") != 6);
                if (done != doing) rows.add(orderView(s, x, my));
            }
            JsonObject p = Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
            p.add("stats", o("all", mine.size(), "create", mine.stream().filter(x -> my.equals(str(x, "buyer_corp"))).count(),
                    "receive", mine.stream().filter(x -> my.equals(str(x, "supplier_corp"))).count()));
            return p;
        });
        s.route("PUT", "v1/trade/order/confirm", r -> {
            JsonObject ord = need(s, "orders", r.need("id"));
            if (!party(ord, r.company().get("id").getAsString())) throw new ApiError(-1, "not your order");
            int act = r.i("act", -1);
            if (act != 1 && act != 5) throw new ApiError(-1, "bad act");
            if (num(ord, "status") != 0) throw new ApiError(-1, "this order is no longer waiting for confirmation");
            ord.addProperty("status", act);
            ord.addProperty("utime", now());
            return null;
        });
        s.route("GET", "v1/search/order", r -> {
            String kw = r.q("keywords") == null ? "" : r.q("keywords").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : open(s, myCorpId(r)))
                if ((arr(b, "products") + " " + str(corp(s, str(b, "corp_id")), "name")).toLowerCase().contains(kw)) rows.add(subRow(s, b));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("POST", "v1/trade/offer/later", r -> {
            String my = r.company().get("id").getAsString();
            JsonObject bid = need(s, "bids", r.need("bid_id"));
            if (countdown(bid) <= 0 || my.equals(str(bid, "corp_id")) || !visible(bid, my)) throw new ApiError(-1, "this bidding is not open to you");
            if (!has(arr(bid, "later"), my)) bid.getAsJsonArray("later").add(my);
            return null;
        });
        s.route("POST", "v1/trade/offer/submit", r -> {
            JsonObject me = r.user();
            String my = r.company().get("id").getAsString();
            JsonObject bid = need(s, "bids", r.need("bid_id"));
            if (countdown(bid) <= 0 || my.equals(str(bid, "corp_id")) || !visible(bid, my)) throw new ApiError(-1, "this bidding is not open to you");
            JsonArray prices = new JsonArray();
            for (JsonElement pe : r.a("products")) {
                JsonObject p = pe.getAsJsonObject();
                boolean known = false;
                for (JsonElement be : arr(bid, "products")) known |= str(be.getAsJsonObject(), "id").equals(str(p, "id"));
                if (!known) throw new ApiError(-1, "no such product in this bidding");
                if (num(p, "price") > 0) prices.add(o("id", str(p, "id"), "price", (float) num(p, "price")));
            }
            if (prices.size() == 0) throw new ApiError(-1, "enter a price");
            s.db.insert("offers", o("bid_id", str(bid, "id"), "corp_id", my, "user_id", str(me, "id"), "otime", now(), "products", prices));
            JsonArray later = new JsonArray();
            for (JsonElement e : arr(bid, "later")) if (!e.getAsString().equals(my)) later.add(e);
            bid.add("later", later);
            return null;
        });
        for (String kind : new String[]{"history", "later", "doing"}) {
            s.route("GET", "v1/trade/offer/list/" + kind, r -> {
                String my = r.company().get("id").getAsString();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject b : newestFirst(s.db.all("bids"))) {
                    boolean quoted = latest(s, str(b, "id")).containsKey(my), open = countdown(b) > 0;
                    boolean in = kind.equals("history") ? quoted && !open : kind.equals("later") ? open && has(arr(b, "later"), my)
                            : open && !has(arr(b, "later"), my) && (quoted || (num(b, "method") == 1 && has(arr(b, "invited"), my)));
                    if (in) rows.add(bidRow(s, b, my));
                }
                return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
            });
        }
        s.route("GET", "v1/trade/offer/products", r -> {
            String my = r.company().get("id").getAsString();
            JsonObject bid = need(s, "bids", r.q("bid_id"));
            if (!visible(bid, my)) throw new ApiError(-1, "this bidding is not open to you");
            return bidView(s, bid, my);
        });
        s.route("GET", "v1/trade/purchasing", r -> {
            String c = r.q("corp_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : open(s, myCorpId(r))) if (c == null || c.isEmpty() || c.equals(str(b, "corp_id"))) rows.add(subRow(s, b));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/trade/prices", r -> {
            Map<String, List<Float>> prices = new LinkedHashMap<>();
            Map<String, Set<String>> corps = new LinkedHashMap<>();
            for (JsonObject of : s.db.all("offers")) {
                JsonObject bid = s.db.get("bids", str(of, "bid_id"));
                for (JsonElement pe : arr(bid, "products")) {
                    String name = str(pe.getAsJsonObject(), "name");
                    Float v = price(of, str(pe.getAsJsonObject(), "id"));
                    if (v == null) continue;
                    List<Float> l = prices.remove(name);
                    prices.put(name, l = l == null ? new ArrayList<>() : l);
                    l.add(v);
                    corps.computeIfAbsent(name, k -> new LinkedHashSet<>()).add(str(of, "corp_id"));
                }
            }
            JsonArray out = new JsonArray();
            List<String> names = new ArrayList<>(prices.keySet());
            Collections.reverse(names);
            for (String name : names.subList(0, Math.min(names.size(), r.qi("limit", 10)))) {
                List<Float> l = prices.get(name);
                float last = l.get(l.size() - 1);
                out.add(o("name", name, "price", last, "vary", l.size() > 1 ? last - l.get(l.size() - 2) : 0f, "corp_count", corps.get(name).size()));
            }
            return out;
        });
        s.route("GET", "v2/trade/stats", r -> {
            String my = myCorpId(r);
            List<JsonObject> orders = s.db.where("orders", x -> num(x, "status") != 5);
            float total = 0;
            Set<String> corps = new LinkedHashSet<>();
            JsonArray realtime = new JsonArray();
            for (JsonObject x : orders) {
                total += amount(x);
                corps.add(str(x, "buyer_corp"));
                corps.add(str(x, "supplier_corp"));
            }
            for (JsonObject x : newestFirst(new ArrayList<>(orders)).subList(0, Math.min(10, orders.size()))) {
                JsonObject p = arr(x, "products").size() > 0 ? arr(x, "products").get(0).getAsJsonObject() : new JsonObject();
                realtime.add(o("tag", "成交", "text", str(corp(s, str(x, "buyer_corp")), "name") + " 采购 " + str(p, "name") + " x"
                        + (int) num(p, "quantity") + (str(p, "unit") == null ? "" : str(p, "unit")) + "，成交 " + amount(x)));
            }
            JsonObject st = o("overview", o("trade_count", orders.size(), "trade_amount", total, "corp_count", corps.size()), "realtime", realtime);
            st.addProperty("my_bid", my == null ? 0 : s.db.where("bids", b -> my.equals(str(b, "corp_id"))).size());
            st.addProperty("my_order", my == null ? 0 : s.db.where("orders", x -> party(x, my)).size());
            st.addProperty("my_offer", my == null ? 0 : s.db.where("bids", b -> latest(s, str(b, "id")).containsKey(my)).size());
            return st;
        });
    }
}
