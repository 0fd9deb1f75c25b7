/*
 * Declares the Retrofit endpoints for user accounts: login, sign-up, password change and reset,
 * SMS code request, and reading or updating profile info. Except for the user_id GET, every call
 * posts or puts a RequestBody the caller has already serialized.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.model.UserModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

/**
 * Each method returns an Observable that sends its request only when subscribed. Only login and
 * the two info calls decode a typed payload; the rest use Object and are read mainly for their
 * BaseRespondModel status.
 */
public interface UsersApi {
     /**
     * 登录
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/user/login")
    Observable<BaseRespondModel<LoginModel>> login(@Body RequestBody bodyRequest);

    /**
     * 注册
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/user/signup")
    Observable<BaseRespondModel<Object>> register(@Body RequestBody bodyRequest);
    /**
     * 修改-密码
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "PUT", path = "v1/user/update/pwd")
    Observable<BaseRespondModel<Object>> updatePassword(@Body RequestBody bodyRequest);
    /**
     * 主页/个人信息/修改
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "PUT", path = "v1/user/update/info")
    Observable<BaseRespondModel<UserModel>> updateInfo(@Body RequestBody bodyRequest);

    /**
     * 重置-密码
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "PUT", path = "v1/user/reset/pwd")
    Observable<BaseRespondModel<Object>> resetPassword(@Body RequestBody bodyRequest);


    /**
     * 主页/个人信息
     * @return
     */
    @GET("v1/user/info")
    Observable<BaseRespondModel<UserModel>> getUserInfo(@Query("user_id") String userId);
    /**
     * 获取短信验证码
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/cgi/sms/code")
    Observable<BaseRespondModel<Object>> getSmsAuthCode(@Body RequestBody bodyRequest);

}
