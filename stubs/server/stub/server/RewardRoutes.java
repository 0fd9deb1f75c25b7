// Stand-in for the app's backend server, written from the app's calls (RewardApi): reward tasks, accepting, assigning,
// closing, the Alipay payment stand-in (an order string for PayTask; a task stays unpaid until paid, which only test
// code sets through the "paid" field), income, balance and bills computed from closed tasks, and withdrawals.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stub.server.StubServer.now;
import static stub.server.StubServer.o;
import static stub.server.TradeRoutes.arr;
import static stub.server.TradeRoutes.has;
import static stub.server.TradeRoutes.need;
import static stub.server.TradeRoutes.newestFirst;
import static stub.server.TradeRoutes.num;
import static stub.server.Req.str;

final class RewardRoutes {
    static boolean paid(JsonObject t) {
        return t.has("paid") && t.get("paid").getAsBoolean();
    }

    /** RewardModel as the app reads it, with the asking user's role. */
    static JsonObject view(StubServer s, JsonObject t, String me) {
        JsonObject v = TradeRoutes.pick(t, "id", "title", "desc", "fee", "ctime", "status");
        JsonArray pics = new JsonArray(), users = new JsonArray();
        for (JsonElement k : arr(t, "pics")) pics.add(s.url(k.getAsString()));
        for (JsonElement u : arr(t, "accepts")) users.add(TradeRoutes.user(s, u.getAsString()));
        v.add("pics", pics);
        v.add("accept_users", users);
        v.addProperty("accept_count", users.size());
        v.addProperty("role", me.equals(str(t, "user_id")) ? 1 : has(arr(t, "accepts"), me) ? 2 : 0);
        v.add("user_info", TradeRoutes.user(s, str(t, "user_id")));
        v.add("corp_info", TradeRoutes.corp(s, str(t, "corp_id")));
        return v;
    }

    static JsonObject own(StubServer s, Req r) {
        JsonObject t = need(s, "rewards", r.pathVars.get("id"));
        if (!str(r.user(), "id").equals(str(t, "user_id"))) throw new ApiError(-1, "not your task");
        return t;
    }

    /** The user's bills: paid tasks (out), closed tasks' fees (in: to the assignee, or back to the poster), withdrawals. */
    static List<JsonObject> bills(StubServer s, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.db.where("rewards", RewardRoutes::paid)) {
            float fee = (float) num(t, "fee");
            if (me.equals(str(t, "user_id"))) out.add(o("id", "p" + str(t, "id"), "desc", str(t, "title"), "tag", "发布任务", "amount", -fee, "ctime", (long) num(t, "ctime")));
            if (num(t, "status") != 2) continue;
            String to = str(t, "assignee") == null ? str(t, "user_id") : str(t, "assignee");
            if (me.equals(to)) out.add(o("id", "c" + str(t, "id"), "desc", str(t, "title"), "tag", str(t, "assignee") == null ? "任务退款" : "任务收入",
                    "amount", fee, "ctime", (long) num(t, "closed")));
        }
        for (JsonObject w : s.db.where("cashouts", w -> me.equals(str(w, "user_id"))))
            out.add(o("id", "w" + str(w, "id"), "desc", "提现", "tag", "提现", "amount", -(float) num(w, "amount"), "ctime", (long) num(w, "ctime")));
        out.sort(Comparator.comparingDouble(b -> -num(b, "ctime")));
        return out;
    }

    /** Income (fees of closed tasks assigned to the user) and balance (what came in less withdrawals). */
    static float[] asset(StubServer s, String me) {
        float income = 0, balance = 0;
        for (JsonObject b : bills(s, me)) {
            String tag = str(b, "tag");
            if (tag.equals("任务收入")) income += num(b, "amount");
            if (!tag.equals("发布任务")) balance += num(b, "amount");
        }
        return new float[]{income, balance};
    }

    static void list(StubServer s, String path, java.util.function.Function<String, Predicate<JsonObject>> filter) {
        s.route("GET", path, r -> {
            String me = str(r.user(), "id");
            Predicate<JsonObject> f = filter.apply(me);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : newestFirst(s.db.where("rewards", f))) rows.add(view(s, t, me));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
    }

    static void register(StubServer s) {
        s.homeFeeds.put("reward_msg", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : newestFirst(s.db.where("rewards", t -> paid(t) && num(t, "status") != 2)))
                if (out.size() < 2) out.add(o("tag", String.format("¥%.2f", num(t, "fee")), "text", str(t, "title")));
            return out;
        });
        s.route("GET", "v1/reward/asset", r -> {
            float[] a = asset(s, str(r.user(), "id"));
            return o("income", a[0], "balance", a[1]);
        });
        s.route("GET", "v1/reward/bill", r -> Db.page(bills(s, str(r.user(), "id")), r.qi("skip", 0), r.qi("limit", 10)));
        s.route("POST", "v1/reward/cashout", r -> {
            String me = str(r.user(), "id");
            float amount = (float) num(r.body, "amount");
            if (amount <= 0) throw new ApiError(-1, "enter the amount to withdraw");
            if (amount > asset(s, me)[1] + 1e-4) throw new ApiError(-1, "the balance is not enough");
            s.db.insert("cashouts", o("user_id", me, "amount", amount, "ctime", now()));
            return null;
        });
        list(s, "v1/reward/list", me -> RewardRoutes::paid);
        list(s, "v1/reward/my/created", me -> t -> me.equals(str(t, "user_id")));
        list(s, "v1/reward/my/accepted", me -> t -> has(arr(t, "accepts"), me));
        s.route("GET", "v1/reward/detail/{id}", r -> {
            String me = str(r.user(), "id");
            JsonObject t = need(s, "rewards", r.pathVars.get("id"));
            if (!paid(t) && !me.equals(str(t, "user_id"))) throw new ApiError(-1, "not found: " + str(t, "id"));
            return view(s, t, me);
        });
        s.route("POST", "v1/reward/accept/{id}", r -> {
            String me = str(r.user(), "id");
            JsonObject t = need(s, "rewards", r.pathVars.get("id"));
            if (!paid(t) || num(t, "status") != 0) throw new ApiError(-1, "this task is not open");
            if (me.equals(str(t, "user_id"))) throw new ApiError(-1, "you posted this task");
            if (has(arr(t, "accepts"), me)) throw new ApiError(-1, "you already accepted this task");
            t.getAsJsonArray("accepts").add(me);
            return null;
        });
        s.route("PUT", "v1/reward/close/{id}", r -> {
            JsonObject t = own(s, r);
            if (num(t, "status") == 2) throw new ApiError(-1, "this task is already closed");
            t.addProperty("status", 2);
            t.addProperty("closed", now());
            return null;
        });
        s.route("POST", "v1/reward/create", r -> {
            JsonObject u = r.user();
            String title = r.need("title");
            float fee = (float) num(r.body, "fee");
            if (fee <= 0) throw new ApiError(-1, "enter the reward");
            if (r.i("pay_type", 0) != 1) throw new ApiError(-1, "only Alipay is supported");
            JsonArray pics = new JsonArray();
            for (JsonElement k : r.a("pics")) if (!k.isJsonNull()) pics.add(k.getAsString());
            JsonObject t = s.db.insert("rewards", o("user_id", str(u, "id"), "corp_id", str(u, "corp_id"), "title", title, "desc", r.s("desc"),
                    "fee", fee, "pics", pics, "ctime", now(), "status", 0, "accepts", new JsonArray(), "pay_type", 1, "paid", false));
            String biz = o("out_trade_no", "reward" + str(t, "id"), "total_amount", String.format("%.2f", fee), "subject", title,
                    "product_code", "QUICK_MSECURITY_PAY").toString();
            // The order string has sign_type=RSA2 but no sign parameter, and its timestamp is in
            // epoch seconds. Order strings that Alipay's server SDK builds carry a sign and a
            // timestamp in the form yyyy-MM-dd HH:mm:ss, so PayTask receives an unsigned string
            // here.
            String pay = "app_id=stub&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
            JsonObject v = TradeRoutes.pick(t, "id", "title", "fee", "ctime", "status", "pay_type");
            v.addProperty("accept_count", 0);
            v.addProperty("pay_string", pay);
            return v;
        });
        s.route("PUT", "v1/reward/allot/{id}", r -> {
            JsonObject t = own(s, r);
            String to = r.need("user_id");
            if (num(t, "status") != 0) throw new ApiError(-1, "this task is not open");
            if (!has(arr(t, "accepts"), to)) throw new ApiError(-1, "that user did not accept this task");
            t.addProperty("assignee", to);
            t.addProperty("status", 1);
            return null;
        });
        s.route("GET", "v1/reward/accept/{id}/users", r -> {
            r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement u : arr(need(s, "rewards", r.pathVars.get("id")), "accepts")) rows.add(TradeRoutes.user(s, u.getAsString()));
            return Db.page(rows, r.qi("skip", 0), r.qi("limit", 10));
        });
    }
}
