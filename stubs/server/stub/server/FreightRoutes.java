// Stand-in for the app's backend server, written from the app's calls (FreightApi): carriers, the orders a shipment
// can belong to, pick-up requests, shipment details, confirming a shipment as sent (tracking number, carriage) and
// its tracking trace.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.server.StubServer.now;
import static stub.server.StubServer.o;
import static stub.server.TradeRoutes.arr;
import static stub.server.TradeRoutes.need;
import static stub.server.TradeRoutes.newestFirst;
import static stub.server.TradeRoutes.num;
import static stub.server.Req.str;

final class FreightRoutes {
    /** Carriers: code, name, whether they come to pick up. */
    static final String[][] SHIPPERS = {{"SF", "顺丰速运", "1"}, {"ZTO", "中通快递", "1"}, {"YTO", "圆通速递", "1"}, {"STO", "申通快递", "1"},
            {"YD", "韵达速递", "1"}, {"JD", "京东物流", "1"}, {"DBL", "德邦快递", "1"}, {"EMS", "EMS", "0"}};

    /** Status names as the app's freight_status array shows them. */
    static final String[] STATUS = {"待取件", "已取件", "运输中", "派送中", "已发货", "已签收"};

    static String shipperName(String code) {
        for (String[] x : SHIPPERS) if (x[0].equals(code)) return x[1];
        return null;
    }

    /** FreightUserModel from a delivery address. */
    static JsonObject party(StubServer s, String addressId) {
        JsonObject a = TradeRoutes.address(s, addressId);
        if (a == null) throw new ApiError(-1, "no such address: " + addressId);
        return o("ProvinceName", name(a, "province"), "CityName", name(a, "city"), "ExpAreaName", name(a, "district"),
                "Address", str(a, "address"), "Name", str(a, "contact"), "Mobile", str(a, "tel"));
    }

    static String name(JsonObject a, String k) {
        return a.get(k) != null && a.get(k).isJsonObject() ? str(a.getAsJsonObject(k), "name") : "";
    }

    static JsonObject order(StubServer s, String id, String corp) {
        JsonObject ord = need(s, "orders", id);
        if (!TradeRoutes.party(ord, corp)) throw new ApiError(-1, "not your order");
        return ord;
    }

    static JsonObject view(StubServer s, JsonObject f, String corp) {
        JsonObject v = TradeRoutes.pick(f, "id", "code", "sender", "receiver", "goods", "ctime", "stime", "rtime", "status", "amount",
                "cost", "pay_type", "prices", "shipper_name", "traces");
        JsonObject ord = s.db.get("orders", str(f, "order_id"));
        if (ord != null) v.add("order", TradeRoutes.orderView(s, ord, corp));
        return v;
    }

    static JsonObject mine(StubServer s, Req r) {
        JsonObject f = need(s, "freights", r.pathVars.get("id"));
        if (!r.company().get("id").getAsString().equals(str(f, "corp_id"))) throw new ApiError(-1, "not your shipment");
        return f;
    }

    static void register(StubServer s) {
        s.homeFeeds.put("logistics_msg", r -> {
            JsonObject u = r.userOrNull();
            String c = u == null ? null : str(u, "corp_id");
            JsonArray out = new JsonArray();
            for (JsonObject f : newestFirst(s.db.where("freights", x -> c != null && c.equals(str(x, "corp_id")))))
                if (out.size() < 2) out.add(o("tag", STATUS[(int) num(f, "status")], "text", str(f, "shipper_name") + " 发往 "
                        + str(f.getAsJsonObject("receiver"), "Name") + (str(f, "code").isEmpty() ? "" : "，运单号 " + str(f, "code"))));
            return out;
        });
        s.route("GET", "v1/logistics/orders", r -> {
            String c = r.company().get("id").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ord : newestFirst(s.db.where("orders", x -> c.equals(str(x, "supplier_corp")) && num(x, "status") != 5)))
                rows.add(o("id", str(ord, "id"), "no", str(ord, "no"), "desc", str(TradeRoutes.orderView(s, ord, c), "desc")));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/logistics/pre-pickup", r -> {
            String c = r.company().get("id").getAsString();
            JsonObject pre = o("pay_type", 1, "shipper", o("code", SHIPPERS[0][0], "name", SHIPPERS[0][1]));
            List<JsonObject> addrs = s.db.where("addresses", a -> c.equals(str(a, "corp_id")));
            if (!addrs.isEmpty()) pre.add("sender_info", TradeRoutes.address(s, str(addrs.get(0), "id")));
            String id = r.q("order_id");
            if (id != null && !id.isEmpty()) {
                JsonObject ord = order(s, id, c);
                pre.add("order", TradeRoutes.orderView(s, ord, c));
                pre.add("receiver_info", TradeRoutes.address(s, str(ord, "delivery_id")));
                pre.add("commodity", arr(ord, "products"));
            }
            return pre;
        });
        s.route("GET", "v1/logistics/shippers", r -> {
            JsonArray out = new JsonArray();
            for (String[] x : SHIPPERS) if (r.qi("pickup", 0) != 1 || x[2].equals("1")) out.add(o("code", x[0], "name", x[1]));
            return out;
        });
        s.route("POST", "v1/logistics/pickup", r -> {
            JsonObject u = r.user();
            String c = r.company().get("id").getAsString();
            String shipper = shipperName(r.need("shipper_code"));
            if (shipper == null) throw new ApiError(-1, "no such carrier");
            int pay = r.i("pay_type", 0);
            if (pay < 1 || pay > 3) throw new ApiError(-1, "choose how the carriage is paid");
            JsonArray goods = r.a("commodity");
            if (goods.size() == 0) throw new ApiError(-1, "add the goods");
            float prices = 0;
            for (JsonElement g : goods) prices += num(g.getAsJsonObject(), "price") * num(g.getAsJsonObject(), "quantity");
            String orderId = r.s("order_id");
            if (orderId != null && !orderId.isEmpty()) order(s, orderId, c);
            JsonArray traces = new JsonArray();
            traces.add(o("station", "已下单，等待" + shipper + "上门取件", "time", now()));
            s.db.insert("freights", o("corp_id", c, "user_id", str(u, "id"), "order_id", orderId, "pay_type", pay, "date", r.body.get("date"),
                    "sender", party(s, r.need("sender_id")), "receiver", party(s, r.need("receiver_id")), "goods", goods, "shipper_code", r.s("shipper_code"),
                    "shipper_name", shipper, "code", "", "status", 0, "ctime", now(), "prices", prices, "cost", 0f, "amount", prices, "traces", traces));
            return null;
        });
        s.route("GET", "v1/logistics/list", r -> {
            String c = r.company().get("id").getAsString();
            String kw = r.q("keywords") == null ? "" : r.q("keywords").trim().toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : newestFirst(s.db.where("freights", x -> c.equals(str(x, "corp_id"))))) {
                JsonObject v = view(s, f, c);
                if ((str(v, "code") + str(v, "shipper_name") + v.get("sender") + v.get("receiver") + str(v.getAsJsonObject("order"), "no")).toLowerCase().contains(kw))
                    rows.add(v);
            }
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.route("GET", "v1/logistics/detail/{id}", r -> view(s, mine(s, r), r.company().get("id").getAsString()));
        s.route("POST", "v1/logistics/send/{id}", r -> {
            JsonObject f = mine(s, r);
            if (num(f, "status") >= 4) throw new ApiError(-1, "this shipment was already sent");
            String code = r.need("code");
            float cost = (float) num(r.body, "cost");
            if (cost < 0) throw new ApiError(-1, "bad carriage");
            f.addProperty("code", code);
            f.addProperty("cost", cost);
            f.addProperty("amount", (float) num(f, "prices") + cost);
            f.addProperty("status", 4);
            f.addProperty("stime", now());
            f.getAsJsonArray("traces").add(o("station", str(f, "shipper_name") + "已揽收，运单号 " + code, "time", now()));
            JsonObject ord = s.db.get("orders", str(f, "order_id"));
            if (ord != null) {
                ord.addProperty("delivery_status", 2);
                ord.addProperty("utime", now());
            }
            return null;
        });
    }
}
