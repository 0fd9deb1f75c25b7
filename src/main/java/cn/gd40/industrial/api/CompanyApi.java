/*
 * Retrofit interface for company endpoints under v1/corp plus the company search. Lookups of a
 * given company take corp_id as a query, while realname info, keywords and covers take no id.
 * Certificate, keyword and cover changes pair add and remove calls that send a caller-built
 * RequestBody, with removals declared through @HTTP so DELETE can carry a body. Every call returns
 * a cold RxJava Observable of BaseRespondModel that runs the request only when subscribed.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.CompanyCoverModel;
import cn.gd40.industrial.model.CompanyExtModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.CompanyRealAuthModel;
import cn.gd40.industrial.model.CompanySignModel;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.model.ListRespondModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

public interface CompanyApi {
    @GET("v1/corp/info/g")
    Observable<BaseRespondModel<CompanyModel>> companyDetails(@Query("corp_id") String corpId);

    /**
     * Typed as Object, unlike companyDetails, so the data arrives as whatever the converter makes
     * of untyped JSON and the caller must read it itself.
     */
    @GET("v1/corp/info/e")
    Observable<BaseRespondModel<Object>> companyExtDetails(@Query("corp_id") String corpId);

    /**
     * Paged with skip and limit; results are CompanyExtModel items inside ListRespondModel, not
     * the CompanyModel that companyDetails returns.
     */
    @GET("v1/search/corp")
    Observable<BaseRespondModel<ListRespondModel<CompanyExtModel>>> searchCompany(@Query("skip") int skip, @Query("limit") int limit,@Query("keywords")  String keywords);

    @GET("v1/corp/esign/signer")
    Observable<BaseRespondModel<CompanySignModel>> signerInfo(@Query("corp_id") String corpId);

    @GET("v1/corp/realname/info")
    Observable<BaseRespondModel<CompanyRealAuthModel>> companyRealInfo();

    @HTTP(method = "PUT", path = "v1/corp/intro/update", hasBody = true)
    Observable<BaseRespondModel<Object>> update(@Body RequestBody data);

    /**
     * corp_id picks whose certificates to list; a null corpId drops the parameter.
     */
    @GET("v1/corp/cert/list")
    Observable<BaseRespondModel<List<ImagesBaseModel>>> listCert(@Query("corp_id")String corpId);

    @HTTP(method = "POST", path = "v1/corp/cert/add", hasBody = true)
    Observable<BaseRespondModel<Object>> addCert(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/corp/cert/remove", hasBody = true)
    Observable<BaseRespondModel<Object>> deleteCert(@Body RequestBody data);

    /**
     * Declared as ArrayList rather than List, so callers receive a concrete, mutable list of
     * keyword strings.
     */
    @GET("v1/corp/keywords/list")
    Observable<BaseRespondModel<ArrayList<String>>> keywordsList();

    @HTTP(method = "POST", path = "v1/corp/keywords/add", hasBody = true)
    Observable<BaseRespondModel<Object>> addKeywords(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/corp/keywords/remove", hasBody = true)
    Observable<BaseRespondModel<Object>> deleteKeywords(@Body RequestBody data);

    @GET("v1/corp/cover/list")
    Observable<BaseRespondModel<List<CompanyCoverModel>>> coverList();

    @HTTP(method = "POST", path = "v1/corp/cover/add", hasBody = true)
    Observable<BaseRespondModel<Object>> addCover(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/corp/cover/remove", hasBody = true)
    Observable<BaseRespondModel<Object>> deleteCover(@Body RequestBody data);

    /**
     * A PUT, unlike the POST add and DELETE remove of covers.
     */
    @HTTP(method = "PUT", path = "v1/corp/cover/apply", hasBody = true)
    Observable<BaseRespondModel<Object>> applyCover(@Body RequestBody data);

    @HTTP(method = "POST", path = "v1/corp/join", hasBody = true)
    Observable<BaseRespondModel<Object>> join(@Body RequestBody data);

    /**
     * Like join, it posts a caller-built body and returns an untyped payload.
     */
    @HTTP(method = "POST", path = "v1/corp/create", hasBody = true)
    Observable<BaseRespondModel<Object>> creation(@Body RequestBody data);

    /**
     * rankingList and recommendList take only limit, with no skip, and return a plain List of
     * CompanyModel.
     */
    @GET("v1/corp/ranking")
    Observable<BaseRespondModel<List<CompanyModel>>> rankingList(@Query("limit") int limit);

    @GET("v1/corp/recommend")
    Observable<BaseRespondModel<List<CompanyModel>>> recommendList(@Query("limit") int limit);
}
