/*
 * Builds reward tasks and acceptances through the stub server's own calls rather than by writing
 * records directly, then reads the stored record back from server.db. task posts a create request,
 * with optional uploaded picture keys, and sets paid on the fetched record; accept calls the
 * accept endpoint as a given login.
 */
package cn.gd40.industrial.ui.reward;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.gd40.industrial.JobTest;

/** Helpers of the reward tests: tasks made through the server's own calls. */
abstract class RewardBase extends JobTest {

    /** A task posted by login through v1/reward/create; paid marks it paid as Alipay's notice would. */
    static JsonObject task(JsonObject login, String title, float fee, boolean paid, String... pics) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("fee", fee);
        body.addProperty("desc", title + " desc");
        JsonArray keys = new JsonArray();
        for (String p : pics) {
            // Each picture is stored on the server as a two-byte file before its key goes into the
            // request.
            server.putFile(p, new byte[]{1, 2});
            keys.add(p);
        }
        body.add("pics", keys);
        body.addProperty("pay_type", 1);
        // The new task's id is read from data.id of the create response.
        String id = ok(server.call("POST", "v1/reward/create", token(login), body)).getAsJsonObject("data").get("id").getAsString();
        JsonObject t = server.db.get("rewards", id);
        // paid is set after creation, so tests can make unpaid tasks that the open list is
        // expected to leave out.
        t.addProperty("paid", paid);
        return t;
    }

    static String id(JsonObject rec) {
        return rec.get("id").getAsString();
    }

    static void accept(JsonObject login, JsonObject task) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id(task));
        ok(server.call("POST", "v1/reward/accept/" + id(task), token(login), body));
    }

    static boolean finishing(Activity a) {
        return a.isFinishing();
    }
}
