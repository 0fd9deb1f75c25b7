/*
 * Declares the Retrofit endpoints for reward tasks: the user's asset summary and bill history,
 * cash withdrawal, browsing and viewing tasks, accepting, closing and creating tasks, lists of
 * tasks the user created or accepted, assigning a task to an accepter, and listing accepters.
 * Task-specific calls put the id in the path, URL-encoded. accept, closeTask and allot also send a
 * body built by the caller, using POST for accept and PUT for the other two. create returns a
 * RewardCreateModel rather than an untyped Object.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.RewardCreateModel;
import cn.gd40.industrial.model.RewardModel;
import cn.gd40.industrial.model.RewardMyAssetModel;
import cn.gd40.industrial.model.RewardMyBillModel;
import cn.gd40.industrial.model.UserModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paged calls send skip and limit as query values, so acceptUserList("t7", 0, 20) requests
 * "v1/reward/accept/t7/users?skip=0&limit=20". Each method returns an RxJava Observable that
 * issues the request only when subscribed.
 */
public interface RewardApi {

    /**
     * 我的资产
     */
    @GET("v1/reward/asset")
    Observable<BaseRespondModel<RewardMyAssetModel>> myAsset();

    /**
     * 账单记录
     */
    @GET("v1/reward/bill")
    Observable<BaseRespondModel<ListRespondModel<RewardMyBillModel>>> myBill(@Query("skip") int skip,
                                                                             @Query("limit") int limit);

    /**
     * 提现
     */
    @HTTP(path = "v1/reward/cashout", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> withdrawDeposit(@Body RequestBody requestBody);

    /**
     * 任务列表
     */
    @GET("v1/reward/list")
    Observable<BaseRespondModel<ListRespondModel<RewardModel>>> rewardList(@Query("skip") int skip,
                                                                           @Query("limit") int limit);

    /**
     * 任务详情
     */
    @GET("v1/reward/detail/{id}")
    Observable<BaseRespondModel<RewardModel>> taskDetails(@Path("id") String id);

    /**
     * 接受任务
     */
    @HTTP(path = "v1/reward/accept/{id}", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> accept(@Path("id") String id, @Body RequestBody requestBody);

    /**
     * 关闭任务
     */
    @HTTP(path = "v1/reward/close/{id}", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> closeTask(@Path("id") String id, @Body RequestBody requestBody);

    /**
     * 发布需求
     */
    @HTTP(path = "v1/reward/create", method = "POST", hasBody = true)
    Observable<BaseRespondModel<RewardCreateModel>> create(@Body RequestBody requestBody);

    /**
     * 我创建的
     */
    @GET("v1/reward/my/created")
    Observable<BaseRespondModel<ListRespondModel<RewardModel>>> createdList(@Query("skip") int skip,
                                                                            @Query("limit") int limit);

    /**
     * 我接受的
     */
    @GET("v1/reward/my/accepted")
    Observable<BaseRespondModel<ListRespondModel<RewardModel>>> acceptedList(@Query("skip") int skip,
                                                                             @Query("limit") int limit);

    /**
     * 指定接受者
     */
    @HTTP(path = "v1/reward/allot/{id}", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> allot(@Path("id") String id, @Body RequestBody requestBody);

    /**
     * 接受者列表
     */
    @GET("v1/reward/accept/{id}/users")
    Observable<BaseRespondModel<ListRespondModel<UserModel>>> acceptUserList(@Path("id") String id,
                                                                             @Query("skip") int skip,
                                                                             @Query("limit") int limit);
}
