package cn.gd40.industrial.ui.mine;

import android.view.View;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cn.gd40.industrial.JobTest;

/** Helpers of the Mine tests: pull-to-refresh, fields, products made through the server. */
public abstract class MineJobBase extends JobTest {

    /** Pulls the list down as the user does. */
    protected static void refresh(View root, int id) {
        SmartRefreshLayout layout = root.findViewById(id);
        try {
            java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
            f.setAccessible(true);
            ((OnRefreshListener) f.get(layout)).onRefresh(layout);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    protected static void refresh(android.app.Activity a, int id) {
        refresh(a.getWindow().getDecorView(), id);
    }

    /** What a screen keeps in a field (an upload's key), read where no view shows it. */
    protected static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the base class
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** A server record of the user who logged in. */
    protected static JsonObject user(JsonObject login) {
        return server.db.get("users", login.getAsJsonObject("user_info").get("id").getAsString());
    }

    protected static JsonObject corp(JsonObject login) {
        return server.db.get("corps", user(login).get("corp_id").getAsString());
    }

    protected static void addProduct(JsonObject login, String name, int stock, double price) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("pic", "pic-" + name);
        p.addProperty("desc", "about " + name);
        p.addProperty("stock", stock);
        p.addProperty("price", price);
        ok(server.call("POST", "v1/product/add", token(login), p));
    }
}
