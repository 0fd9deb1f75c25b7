/*
 * Declares the Retrofit endpoints for live streaming: paged notice and live lists, adding or
 * updating a notice with PUT, subscribing to a notice, starting a stream, and reading a stream's
 * details or the user's own notice and stream. startLive returns a LiveModel, while the other
 * writes return an untyped Object payload. liveDetail sends both id and play_type as query values,
 * so liveDetail("42", 1) requests "v1/live/detail?id=42&play_type=1". A null id would be left out
 * of the query.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.ListRespondModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.model.LivePreviewModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

public interface LiveApi {

    //获取直播预告列表
    @GET("v1/live/notices")
    Observable<BaseRespondModel<ListRespondModel<LivePreviewModel>>> previewsList(@Query("skip") int skip,
                                                                                  @Query("limit") int limit);

    //获取全部直播列表
    @GET("v1/live/list/all")
    Observable<BaseRespondModel<ListRespondModel<LiveModel>>> liveList(@Query("skip") int skip,
                                                                       @Query("limit") int limit);

    //添加/修改预告信息
    @HTTP(path = "v1/live/notice/update", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> updateNoticeLive(@Body RequestBody requestBody);

    //预约直播
    @HTTP(path = "v1/live/notice/sub", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> subNoticeLive(@Body RequestBody requestBody);

    //开始直播
    @HTTP(path = "v1/live/start", method = "POST", hasBody = true)
    Observable<BaseRespondModel<LiveModel>> startLive(@Body RequestBody requestBody);

    //直播详情
    @GET("v1/live/detail")
    Observable<BaseRespondModel<LiveModel>> liveDetail(@Query("id") String id,
                                                       @Query("play_type") int playType);

    //获取我的预告信息
    @GET("v1/live/notice/info")
    Observable<BaseRespondModel<LiveModel>> myLiveNoticeInfo();

    //获取我的直播信息
    @GET("v1/live/info")
    Observable<BaseRespondModel<LiveModel>> myLiveInfo();
}
