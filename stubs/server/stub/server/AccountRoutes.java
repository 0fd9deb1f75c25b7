// Stand-in for the app's backend server (written from the app's calls): TokenApi and UsersApi routes
// (anonymous token, SMS code, sign-up, login, passwords, user info, personal real name).
package stub.server;

import com.google.gson.JsonObject;

import java.util.UUID;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "v1/cgi/token/apply", r -> {
            String ts = r.need("timespan");
            if (!StubServer.md5("YOUR_TOKEN_SALT" + ts).equalsIgnoreCase(String.valueOf(r.s("secret_key"))))
                throw new ApiError(-101, "bad secret_key");
            JsonObject me = r.userOrNull();
            if (me != null) return login(s, r.headers.get("token"), me);
            return StubServer.o("token", newToken(s, null));
        });
        s.route("POST", "v1/cgi/sms/code", r -> {
            String mobile = mobile(r);
            s.newSmsCode(mobile);
            return null;
        });
        s.route("POST", "v1/user/signup", r -> {
            String mobile = mobile(r);
            checkCode(s, r, mobile);
            String pwd = r.need("password");
            if (byMobile(s, mobile) != null) throw new ApiError(-1, "mobile already registered");
            String name = r.s("name");
            s.db.insert("users", StubServer.o("mobile", mobile, "password", pwd.toUpperCase(),
                    "name", name == null || name.isEmpty() ? mobile : name, "role", 2, "realname", 0, "ctime", StubServer.now()));
            return null;
        });
        s.route("PUT", "v1/user/reset/pwd", r -> {
            String mobile = mobile(r);
            checkCode(s, r, mobile);
            JsonObject u = byMobile(s, mobile);
            if (u == null) throw new ApiError(-1, "no such user");
            u.addProperty("password", r.need("password").toUpperCase());
            return null;
        });
        s.route("POST", "v1/user/login", r -> {
            JsonObject u = byMobile(s, r.need("mobile"));
            if (u == null || !u.get("password").getAsString().equalsIgnoreCase(r.need("password")))
                throw new ApiError(-1, "wrong mobile or password");
            return login(s, newToken(s, u.get("id").getAsString()), u);
        });
        s.route("PUT", "v1/user/update/pwd", r -> {
            JsonObject u = r.user();
            if (!u.get("password").getAsString().equalsIgnoreCase(r.need("pwd0"))) throw new ApiError(-1, "wrong old password");
            u.addProperty("password", r.need("pwd1").toUpperCase());
            return null;
        });
        s.route("PUT", "v1/user/update/info", r -> {
            JsonObject u = r.user();
            for (String f : new String[]{"avatar", "name", "post", "email"})
                if (r.s(f) != null) u.addProperty(f, r.s(f));
            return s.userInfo(u);
        });
        s.route("GET", "v1/user/info", r -> {
            String id = r.q("user_id");
            JsonObject u = id == null || id.isEmpty() ? r.user() : s.db.get("users", id);
            if (u == null) throw new ApiError(-1, "no such user");
            return s.userInfo(u);
        });
        s.route("POST", "v1/user/realname/submit", r -> {
            JsonObject u = r.user();
            String name = r.need("name"), idno = r.need("idno");
            if (!idno.matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiError(-1, "bad idno");
            u.addProperty("real_name", name);
            u.addProperty("idno", idno);
            u.addProperty("realname", 1);
            String key = "realname-" + u.get("id").getAsString() + ".html";
            s.putFile(key, ("<html><body>" + name + " verified</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return s.fileUrl(key);
        });
    }

    private static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw new ApiError(-1, "bad mobile");
        return m;
    }

    private static void checkCode(StubServer s, Req r, String mobile) {
        String code = s.lastSmsCode(mobile);
        if (code == null || !code.equals(r.s("code"))) throw new ApiError(-1, "wrong sms code");
    }

    static JsonObject byMobile(StubServer s, String mobile) {
        return s.db.where("users", u -> mobile.equals(u.get("mobile").getAsString())).stream().findFirst().orElse(null);
    }

    private static String newToken(StubServer s, String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        JsonObject rec = StubServer.o("id", t);
        if (userId != null) rec.addProperty("user_id", userId);
        s.db.insert("tokens", rec);
        return t;
    }

    /** LoginModel: token, rc_token, user_info, corp_info. */
    private static JsonObject login(StubServer s, String token, JsonObject u) {
        JsonObject o = StubServer.o("token", token, "rc_token", u.get("id").getAsString() + ":" + StubServer.md5("rc" + u.get("id").getAsString()),
                "user_info", s.userInfo(u));
        JsonObject c = s.db.get("corps", Req.str(u, "corp_id"));
        if (c != null) o.add("corp_info", s.corpInfo(c));
        return o;
    }
}
