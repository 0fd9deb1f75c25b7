/*
 * Declares the Retrofit endpoints for file work: fetching an upload token, managing corporate file
 * templates, attaching, e-signing and removing order and bid files, and downloading a file by URL.
 * Every call except downLoadFile wraps its result in BaseRespondModel inside an RxJava Observable,
 * which sends the request only when it is subscribed. Removals that need a body use @HTTP with
 * DELETE and hasBody, because Retrofit's @DELETE cannot carry a @Body.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.FilesModel;
import cn.gd40.industrial.model.ListRespondModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileApi {

    //获取七牛的token
    @GET("v1/cgi/uptoken")
    Observable<BaseRespondModel<String>> getQiniuToken();

    //获取企业可访问的文件模板列表
    @GET("v1/corp/templates/{kind}")
    Observable<BaseRespondModel<ListRespondModel<FilesModel>>> fileTemplateList(@Path("kind") String kind,
                                                                                @Query("skip") int skip,
                                                                                @Query("limit") int limit);


    /**
     * kind is URL-encoded into the path, so "a/b" is sent as "a%2Fb" rather than becoming an extra
     * path segment.
     */
    @HTTP(path = "v1/corp/template/add/{kind}",method = "POST",hasBody = true)
    Observable<BaseRespondModel<Object>> addFileTemplate(@Path("kind") String kind, @Body RequestBody requestBody);


    @DELETE("v1/corp/template/remove/{id}")
    Observable<BaseRespondModel<Object>> removeFileTemplate(@Path("id") String id);


    //上传交易订单文件
    @HTTP(path = "v1/trade/order/file/up", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> uploadOrderFile(@Body RequestBody requestBody);

    //移除交易订单文件
    @HTTP(path = "v1/trade/order/file/remove", method = "DELETE", hasBody = true)
    Observable<BaseRespondModel<Object>> removeOrderFile(@Body RequestBody requestBody);

    //合同电子签
    @Multipart
    @Headers({
            "CONNECT_TIMEOUT:1800",
            "READ_TIMEOUT:1800",
            "WRITE_TIMEOUT:1800"
    })
    @HTTP(path = "v1/trade/order/file/esign", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> signOrderFile(@PartMap Map<String, RequestBody> params);


    @HTTP(path = "v1/trade/bid/file/up", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> uploadBidFile(@Body RequestBody requestBody);

    /**
     * Annotation order does not matter. As in signOrderFile, each map key names one multipart
     * part, and the three timeout headers are sent as ordinary request headers.
     */
    @HTTP(path = "v1/trade/bid/file/esign", method = "POST", hasBody = true)
    @Multipart
    @Headers({
            "CONNECT_TIMEOUT:1800",
            "READ_TIMEOUT:1800",
            "WRITE_TIMEOUT:1800"
    })
    Observable<BaseRespondModel<Object>> signBidFile(@PartMap Map<String, RequestBody> params);

    @HTTP(path = "v1/trade/bid/file/remove", method = "DELETE", hasBody = true)
    Observable<BaseRespondModel<Object>> removeBidFile(@Body RequestBody requestBody);

    @GET
    @Streaming
    Observable<ResponseBody> downLoadFile(@Url String url);
}
