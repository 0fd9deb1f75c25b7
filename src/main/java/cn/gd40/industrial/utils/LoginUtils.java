/*
 * Keeps the session in MMKV's default store. The auth token is stored under
 * RetrofitClient.TOKEN_KEY, the second token as a plain string, and the user and company models as
 * Gson JSON. Logged-in state and company membership are derived by reading these back, and every
 * read parses the stored JSON again.
 */
package cn.gd40.industrial.utils;

import android.text.TextUtils;

import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/**
 * 登录信息：token、融云 token、用户与企业信息，以 JSON 存于 MMKV
 */
public class LoginUtils {
    private static final String KEY_RC_TOKEN = "LOGIN_RC_TOKEN";
    private static final String KEY_USER = "LOGIN_USER_INFO";
    private static final String KEY_COMPANY = "LOGIN_COMPANY_INFO";
    private static final Gson gson = new Gson();

    public static void setLoginInfo(LoginModel model) {
        // An empty token leaves any previously stored token in place; a null rc_token is stored as
        // "", and a null user or company removes its key.
        if (!TextUtils.isEmpty(model.token)) {
            MMKV.defaultMMKV().encode(RetrofitClient.TOKEN_KEY, model.token);
        }
        MMKV.defaultMMKV().encode(KEY_RC_TOKEN, model.rc_token == null ? "" : model.rc_token);
        setUserInfo(model.user);
        setCompanyInfo(model.company);
    }

    public static void clearLoginInfo() {
        MMKV mmkv = MMKV.defaultMMKV();
        // Removes all four keys, so isLogined returns false afterwards.
        mmkv.removeValueForKey(RetrofitClient.TOKEN_KEY);
        mmkv.removeValueForKey(KEY_RC_TOKEN);
        mmkv.removeValueForKey(KEY_USER);
        mmkv.removeValueForKey(KEY_COMPANY);
    }

    public static boolean isLogined() {
        // Depends on the stored user only; a stored token without a user does not count as logged
        // in.
        return getUserInfo() != null;
    }

    public static boolean isHasCompany() {
        CompanyModel company = getCompanyInfo();
        // A stored company without an id counts as no company.
        return company != null && !TextUtils.isEmpty(company.id);
    }

    public static String getRyToken() {
        // Returns "" after a login that supplied no such token.
        return MMKV.defaultMMKV().decodeString(KEY_RC_TOKEN);
    }

    public static void setUserInfo(UserModel user) {
        put(KEY_USER, user);
    }

    public static UserModel getUserInfo() {
        return get(KEY_USER, UserModel.class);
    }

    public static void setCompanyInfo(CompanyModel company) {
        put(KEY_COMPANY, company);
    }

    public static CompanyModel getCompanyInfo() {
        return get(KEY_COMPANY, CompanyModel.class);
    }

    private static void put(String key, Object value) {
        // A null model removes the key rather than storing JSON null, so get then returns null.
        if (value == null) {
            MMKV.defaultMMKV().removeValueForKey(key);
        } else {
            MMKV.defaultMMKV().encode(key, gson.toJson(value));
        }
    }

    private static <T> T get(String key, Class<T> type) {
        String json = MMKV.defaultMMKV().decodeString(key);
        // Missing or empty JSON gives null; each call parses a new object, so changes to the
        // returned model persist only through the matching set method.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, type);
    }
}
