/*
 * Declares the Retrofit endpoints for the business-card folder: listing groups, listing the cards
 * in a group page by page, listing approved cards, assigning cards to a group, renaming, adding
 * and deleting groups, and accepting a card. Writes carry a RequestBody built by the caller.
 * deleteGroup uses @HTTP with DELETE and hasBody, because Retrofit's @DELETE cannot take a @Body.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.model.NameCardModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

/**
 * listCard(0, 20, null) omits group_id and requests "v1/corp/card/list?skip=0&limit=20", because
 * Retrofit skips null query values. listPassedCard returns CompanyModel entries, not
 * NameCardModel.
 */
public interface NameCardApi {

    //获取名片夹下的分组列表
    @GET("v1/corp/card/group/list")
    Observable<BaseRespondModel<List<NameCardGroupModel>>> listGroup();

    //获取我的名片列表
    @GET("v1/corp/card/list")
    Observable<BaseRespondModel<ListRespondModel<NameCardModel>>> listCard(@Query("skip") int skip,
                                                                           @Query("limit") int limit,
                                                                           @Query("group_id") String groupId
    );

    //已通过审核的名片
    @GET("v1/corp/card/passed")
    Observable<BaseRespondModel<ListRespondModel<CompanyModel>>> listPassedCard(@Query("skip") int skip,
                                                                                  @Query("limit") int limit);


    //选择名片，给名片分组
    @HTTP(path = "v1/corp/card/grouping", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> setGroup(@Body RequestBody requestBody);


    //修改名片分组名称
    @HTTP(path = "v1/corp/card/group/rename", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> renameGroup(@Body RequestBody requestBody);


    //添加名片分组
    @HTTP(path = "v1/corp/card/group/add", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> addGroup(@Body RequestBody requestBody);


    //删除名片分组
    @HTTP(path = "v1/corp/card/group/remove", method = "DELETE", hasBody = true)
    Observable<BaseRespondModel<Object>> deleteGroup(@Body RequestBody requestBody);

    //接收名片夹中的名片
    @HTTP(path = "v1/corp/card/pass", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> passNameCard(@Body RequestBody requestBody);
}
