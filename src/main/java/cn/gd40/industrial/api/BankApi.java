/*
 * Retrofit interface for v1/corp/bank. bankList returns BankCardModel entries, and add, update and
 * delete send a caller-built RequestBody and return an untyped payload. Each request goes out only
 * when its Observable is subscribed.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BankCardModel;
import cn.gd40.industrial.model.BaseRespondModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;

public interface BankApi {
    @GET("v1/corp/bank/list")
    Observable<BaseRespondModel<List<BankCardModel>>> bankList();

    @HTTP(method = "POST", path = "v1/corp/bank/add", hasBody = true)
    Observable<BaseRespondModel<Object>> add(@Body RequestBody data);

    @HTTP(method = "PUT", path = "v1/corp/bank/update", hasBody = true)
    Observable<BaseRespondModel<Object>> update(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/corp/bank/remove", hasBody = true)
    Observable<BaseRespondModel<Object>> delete(@Body RequestBody data);
}
