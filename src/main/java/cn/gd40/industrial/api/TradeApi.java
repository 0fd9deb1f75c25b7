/*
 * Declares the Retrofit endpoints for the trade area: bidding (购销) contracts with their hall
 * ranking, price chart, offer history, policy and attached files; fixed-price trade creation;
 * order (交易落实表) lists, details, files, status changes and confirmation; quotations (报价); home-page
 * lists and stats. Read endpoints are GETs whose ids go into the URL through @Path or @Query and
 * whose lists page with skip and limit. Write endpoints send a caller-built okhttp RequestBody
 * through @HTTP as a POST or PUT. Every method returns an RxJava Observable wrapping
 * BaseRespondModel around the payload type.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.BiddingChartModel;
import cn.gd40.industrial.model.BiddingDetailsModel;
import cn.gd40.industrial.model.BiddingHallModel;
import cn.gd40.industrial.model.BiddingHistoryModel;
import cn.gd40.industrial.model.BiddingModel;
import cn.gd40.industrial.model.FilesModel;
import cn.gd40.industrial.model.HomeSubOrderModel;
import cn.gd40.industrial.model.HomeSubPriceModel;
import cn.gd40.industrial.model.ListRespondBidHallModel;
import cn.gd40.industrial.model.ListRespondBidModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.ListRespondOrderModel;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.model.PlaceOrderResultModel;
import cn.gd40.industrial.model.PreCreateTradeModel;
import cn.gd40.industrial.model.QuotationModel;
import cn.gd40.industrial.model.QuotationPolicyModel;
import cn.gd40.industrial.model.TradeFileListRespondModel;
import cn.gd40.industrial.model.TradeStatsModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TradeApi {
    /**
     * 购销大厅列表数据接口
     * @param ranking_id    购销大厅ID
     * @param skip
     * @param limit 长度
     * @return
     */
    @GET("v1/trade/bid/ranking/{id}")
    Observable<BaseRespondModel<ListRespondBidHallModel<BiddingHallModel>>> bidHallList(@Path("id") String ranking_id, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * 报价单折线图数据
     * @param bid_id
     * @param corp_id
     * @param limit
     * @return
     */
    @GET("v1/trade/bid/offer/chart")
    Observable<BaseRespondModel<BiddingChartModel>> biddingChart(@Query("bid_id") String bid_id, @Query("corp_id") String corp_id, @Query("limit") int limit);

    /**
     * 购销合同详情接口
     * @param id
     * @return
     */
    @GET("v1/trade/bid/detail")
    Observable<BaseRespondModel<BiddingDetailsModel>> biddingDetails(@Query("id") String id);
    /**
     * 购销附加文件页列表
     * @param skip
     * @param limit
     * @param bid_id
     * @return
     */
    @GET("v1/trade/bid/file/list")
    Observable<BaseRespondModel<TradeFileListRespondModel<FilesModel>>> biddingFilesList(@Query("skip") int skip, @Query("limit") int limit, @Query("bid_id") String bid_id);

    /**
     * 购销报价历史
     * @param bid_id
     * @param corp_id
     * @param skip
     * @param limit
     * @return
     */
    @GET("v1/trade/bid/offer/history")
    Observable<BaseRespondModel<ListRespondModel<BiddingHistoryModel>>> biddingHistoryList(@Query("bid_id") String bid_id, @Query("corp_id") String corp_id,@Query("skip") int skip, @Query("limit") int limit);

    /**
     * 购销合同列表
     * @param status
     * @param skip
     * @param limit
     * @return
     */
    @GET("v1/trade/bid/list/{status}")
    Observable<BaseRespondModel<ListRespondBidModel<BiddingModel>>> biddingList(@Path("status") String status, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * 更新购销合同接口
     * @param bodyRequest   请求体json
     * @return
     */
    @HTTP(hasBody = true, method = "PUT", path = "v1/trade/bid/update")
    Observable<BaseRespondModel<Object>> updateBidding(@Body RequestBody bodyRequest);

    /**
     * 购销合同的报价单
     * @param bid_id
     * @return
     */
    @GET("v1/trade/bid/policy/offers")
    Observable<BaseRespondModel<QuotationPolicyModel>> biddingQuotationPolicy(@Query("bid_id") String bid_id);

    /**
     * 报价单保存
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/trade/bid/policy/submit")
    Observable<BaseRespondModel<ArrayList<OrderModel>>> submitPolicy(@Body RequestBody bodyRequest);
    /**
     * 预交易
     * @param corp_id
     * @param product_id
     * @param keywords
     * @param live_id
     * @return
     */
    @GET("v1/trade/pre-create")
    Observable<BaseRespondModel<PreCreateTradeModel>> preCreateTrade(@Query("corp_id") String corp_id, @Query("product_id") String product_id, @Query("keywords")String keywords, @Query("live_id")String live_id);
    /**
     * 一口价购买
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/trade/create")
    Observable<BaseRespondModel<PlaceOrderResultModel>> createTrade(@Body RequestBody bodyRequest);

    /**
     * 交易落实表详情
     * @param order_id
     * @return
     */
    @GET("v1/trade/order/detail")
    Observable<BaseRespondModel<OrderModel>> orderDetails(@Query("id") String order_id);

    /**
     * 交易附加文件页列表
     * @param skip
     * @param limit
     * @param order_id
     * @return
     */
    @GET("v1/trade/order/file/list")
    Observable<BaseRespondModel<TradeFileListRespondModel<FilesModel>>> orderFilesList(@Query("skip") int skip, @Query("limit") int limit, @Query("order_id") String order_id);

    /**
     * 交易落实表更改状态接口
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "PUT", path = "v1/trade/order/status/update")
    Observable<BaseRespondModel<Object>> updateOrderStatus(@Body RequestBody bodyRequest);

    /**
     * 交易落实表列表
     * @param status
     * @param skip
     * @param limit
     * @return
     */
    @GET("v1/trade/order/list/{status}")
    Observable<BaseRespondModel<ListRespondOrderModel<OrderModel>>> orderList(@Path("status") String status, @Query("skip") int skip, @Query("limit") int limit);

    /**
     * 交易落实表确认书
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "PUT", path = "v1/trade/order/confirm")
    Observable<BaseRespondModel<Object>> confirmOrder(@Body RequestBody bodyRequest);
    /**
     * 交易落实表搜索数据
     * @return
     */
    @GET("v1/search/order")
    Observable<BaseRespondModel<ListRespondModel<HomeSubOrderModel>>> searchOrderList(@Query("skip") int skip, @Query("limit") int limit, @Query("keywords") String keywords);
    /**
     * 主页/推送管理初价
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/trade/offer/later")
    Observable<BaseRespondModel<Object>> offerLater(@Body RequestBody bodyRequest);
    /**
     * 主页/推送管理/今日报价
     * @param bodyRequest
     * @return
     */
    @HTTP(hasBody = true, method = "POST", path = "v1/trade/offer/submit")
    Observable<BaseRespondModel<Object>> submitOffer(@Body RequestBody bodyRequest);
    /**
     * 历史报价列表
     * @return
     */
    @GET("v1/trade/offer/list/history")
    Observable<BaseRespondModel<ListRespondModel<QuotationModel>>> quotationHistory(@Query("skip") int skip, @Query("limit") int limit);
    /**
     * 初价列表
     * @return
     */
    @GET("v1/trade/offer/list/later")
    Observable<BaseRespondModel<ListRespondModel<QuotationModel>>> quotationLater(@Query("skip") int skip, @Query("limit") int limit);
    /**
     * 待报价列表
     * @return
     */
    @GET("v1/trade/offer/list/doing")
    Observable<BaseRespondModel<ListRespondModel<QuotationModel>>> quotationDoing(@Query("skip") int skip, @Query("limit") int limit);
    /**
     * 定价详情
     * @return
     */
    @GET("v1/trade/offer/products")
    Observable<BaseRespondModel<BiddingDetailsModel>> offerDetails(@Query("bid_id") String bid_id);
    /**
     * 主页/推送管理首页初价
     * @return
     */
    @GET("v1/trade/purchasing")
    Observable<BaseRespondModel<ListRespondModel<HomeSubOrderModel>>> homeSubOrderList(@Query("skip") int skip, @Query("limit") int limit, @Query("corp_id") String corp_id);
    /**
     * 主页/推送管理今日报价
     * @return
     */
    @GET("v1/trade/prices")
    Observable<BaseRespondModel<List<HomeSubPriceModel>>> homeSubPriceList(@Query("limit") int limit);

    /**
     * 获取首页数据
     * @return
     */
    @GET("v2/trade/stats")
    Observable<BaseRespondModel<TradeStatsModel>> stats();

}
