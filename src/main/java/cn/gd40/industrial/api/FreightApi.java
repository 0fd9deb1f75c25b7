/*
 * Declares the Retrofit endpoints for the shipping flow: listing orders that can be linked to a
 * shipment, fetching pre-pickup data for an order, listing common carriers, starting a pickup, and
 * browsing, viewing and dispatching logistics records. Each method returns an RxJava Observable of
 * BaseRespondModel. List calls take skip and limit query values, so freightList(20, 10, "steel")
 * requests "v1/logistics/list?skip=20&limit=10&keywords=steel". A null String query value, such as
 * keywords or order_id, is dropped from the URL by Retrofit rather than sent empty.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.AssociatedOrderModel;
import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.FreightModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.LogisticsCompanyModel;
import cn.gd40.industrial.model.PrePickupModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * logisticsCompanyList sends pickup as an int query value, while readyDelivery puts the id in the
 * path and the caller's RequestBody in the POST body.
 */
public interface FreightApi {

    //申请发货时的关联订单列表
    @GET("v1/logistics/orders")
    Observable<BaseRespondModel<ListRespondModel<AssociatedOrderModel>>> associatedOrderList(@Query("skip") int skip,
                                                                                             @Query("limit") int limit);

    //发货时拿到预发货订单信息
    @GET("v1/logistics/pre-pickup")
    Observable<BaseRespondModel<PrePickupModel>> prePickup(@Query("order_id") String id);

    //发货时的常用物流公司
    @GET("v1/logistics/shippers")
    Observable<BaseRespondModel<List<LogisticsCompanyModel>>> logisticsCompanyList(@Query("pickup") int pickup);

    //发起发货流程
    @HTTP(path = "v1/logistics/pickup", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> pickup(@Body RequestBody requestBody);


    //获取物流列表
    @GET("v1/logistics/list")
    Observable<BaseRespondModel<ListRespondModel<FreightModel>>> freightList(@Query("skip") int skip,
                                                                             @Query("limit") int limit,
                                                                             @Query("keywords") String keywords);

    //获取物流信息详情
    @GET("v1/logistics/detail/{id}")
    Observable<BaseRespondModel<FreightModel>> freightDetails(@Path("id") String id);

    //物流发货
    @HTTP(path = "v1/logistics/send/{id}", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> readyDelivery(@Path("id") String id, @Body RequestBody requestBody);

}
