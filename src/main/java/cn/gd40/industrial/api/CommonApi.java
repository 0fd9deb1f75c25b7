/*
 * Retrofit interface for shared lookups under v1/cgi: cities by parent id, complaints posted as a
 * caller-built RequestBody, and parameter lists selected by key.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.CommonParamsModel;
import cn.gd40.industrial.model.NameIdModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

public interface CommonApi {
    @GET("v1/cgi/cities")
    Observable<BaseRespondModel<List<NameIdModel>>> cities(@Query("pid")Long pid);

    @HTTP(method = "POST", path = "v1/cgi/complain", hasBody = true)
    Observable<BaseRespondModel<Object>> complain(@Body RequestBody data);

    /**
     * key is sent as ?key=...; a null key drops the parameter.
     */
    @GET("v1/cgi/params")
    Observable<BaseRespondModel<List<CommonParamsModel>>> params(@Query("key")String key);
}
