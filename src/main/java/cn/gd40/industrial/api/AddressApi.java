/*
 * Retrofit interface for the v1/corp/delivery endpoints. list returns AddressModel entries wrapped
 * in BaseRespondModel, while add, update and delete each send a RequestBody built by the caller
 * and get an untyped payload back. Each method returns an RxJava Observable, so the request is
 * sent only when it is subscribed.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.BaseRespondModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;

public interface AddressApi {

    @GET("v1/corp/delivery/list")
    Observable<BaseRespondModel<List<AddressModel>>> list();

    @HTTP(method = "POST", path = "v1/corp/delivery/add", hasBody = true)
    Observable<BaseRespondModel<Object>> add(@Body RequestBody data);

    @HTTP(method = "PUT", path = "v1/corp/delivery/update", hasBody = true)
    Observable<BaseRespondModel<Object>> update(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/corp/delivery/remove", hasBody = true)
    Observable<BaseRespondModel<Object>> delete(@Body RequestBody data);

}
