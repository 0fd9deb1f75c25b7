package cn.gd40.industrial.ui.mine;

import com.google.gson.JsonObject;

import cn.gd40.industrial.JobTest;

/** Helpers of the Mine tests: pull-to-refresh, fields, products made through the server. */
public abstract class MineTestBase extends JobTest {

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
        return server.db.get("users", userId(login));
    }

    protected static JsonObject corp(JsonObject login) {
        return server.db.get("corps", user(login).get("corp_id").getAsString());
    }
}
