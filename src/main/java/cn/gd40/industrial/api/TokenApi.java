/*
 * Declares one POST call that sends a RequestBody built by the caller to apply for a token and
 * returns a LoginModel inside BaseRespondModel.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.LoginModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HTTP;

public interface TokenApi {

    //申请token
    @HTTP(path = "v1/cgi/token/apply",method = "POST",hasBody = true)
    Observable<BaseRespondModel<LoginModel>> applyToken(@Body RequestBody data);
}
