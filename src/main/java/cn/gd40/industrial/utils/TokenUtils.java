/*
 * Requests a token from the token API. The request carries a timestamp and an MD5 digest of a
 * fixed prefix followed by that timestamp. On success, the token is stored in the default MMKV
 * under RetrofitClient.TOKEN_KEY. When the response includes a user, the login info is saved as
 * well.
 */
package cn.gd40.industrial.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.gd40.industrial.api.TokenApi;
import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * token相关工具类
 */
public class TokenUtils {

    /**
     * 获取token
     */
    public static void applyToken(Observable observable, Context context) {
        // The timestamp is in seconds. The same value is sent as timespan and is hashed; for
        // example, nowTime 123 hashes the prefix followed by "123".
        long nowTime = System.currentTimeMillis() / 1000;
        String key = "YOUR_TOKEN_SALT" + nowTime;
        String secretKey = Hash.md5(key);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("timespan", String.valueOf(nowTime));
        jsonObject.addProperty("secret_key", secretKey);
        RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);
        RetrofitClient.subscribe(RetrofitClient.create(TokenApi.class).applyToken(requestBody), new RetrofitObserver<LoginModel>(context) {

            @Override
            public void onSuccess(LoginModel result) {
                // The token and the user are checked separately. A response with a token but no
                // user still stores the token, and one with a user but no token still updates the
                // login info.
                if (result != null && !TextUtils.isEmpty(result.token)) {
                    MMKV.defaultMMKV().encode(RetrofitClient.TOKEN_KEY, result.token);
                }

                if (result != null && result.user != null) {
                    LoginUtils.setLoginInfo(result);
                }
            }
        });
    }
}
