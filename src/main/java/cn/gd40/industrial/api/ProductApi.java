/*
 * Declares the Retrofit endpoints for products: creating, updating and taking down a product,
 * listing a company's products, reading one product, managing its parameter specs and gallery
 * images, and searching. Create, update and takedown use POST or PUT with a RequestBody built by
 * the caller. Spec and image removals use @HTTP with DELETE and hasBody, since Retrofit's @DELETE
 * cannot carry a body. Spec and image lists come back as a plain List selected by product_id,
 * whereas product lists and search results are paged through ListRespondModel.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.model.ProductParametersModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

/**
 * list("c1", 10, 10) requests "v1/product/list?corp_id=c1&skip=10&limit=10". A null corp_id or
 * keywords is dropped from the query, while the int skip and limit are always sent.
 */
public interface ProductApi {

    //创建产品信息
    @HTTP(path = "v1/product/add", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> add(@Body RequestBody requestBody);

    //修改产品信息
    @HTTP(path = "v1/product/update", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> update(@Body RequestBody requestBody);

    //产品下架
    @HTTP(path = "v1/product/off", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> soldOut(@Body RequestBody requestBody);

    //指定企业产品列表
    @GET("v1/product/list")
    Observable<BaseRespondModel<ListRespondModel<ProductModel>>> list(@Query("corp_id") String id,
                                                                      @Query("skip") int skip,
                                                                      @Query("limit") int limit
    );

    //产品详情
    @GET("v1/product/detail")
    Observable<BaseRespondModel<ProductModel>> detail(@Query("id") String id);


    //获取指定产品的规格列表
    @GET("v1/product/param/list")
    Observable<BaseRespondModel<List<ProductParametersModel>>> listParam(@Query("product_id") String productId);

    //新增产品参数
    @HTTP(path = "v1/product/param/add", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> addParam(@Body RequestBody requestBody);


    //删除产品规格
    @HTTP(path = "v1/product/param/remove", method = "DELETE", hasBody = true)
    Observable<BaseRespondModel<Object>> deleteParam(@Body RequestBody requestBody);


    //获取指定产品的图片列表
    @GET("v1/product/gallery/list")
    Observable<BaseRespondModel<List<ImagesBaseModel>>> listImages(@Query("product_id") String productId);

    //新增产品图片
    @HTTP(path = "v1/product/gallery/add", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> addGallery(@Body RequestBody requestBody);


    //删除产品图片
    @HTTP(path = "v1/product/gallery/remove", method = "DELETE", hasBody = true)
    Observable<BaseRespondModel<Object>> deleteImages(@Body RequestBody requestBody);


    //搜索产品
    @GET("v1/search/product")
    Observable<BaseRespondModel<ListRespondModel<ProductModel>>> searchProduct(@Query("skip") int skip,
                                                                               @Query("limit") int limit,
                                                                               @Query("keywords") String keywords);


}
