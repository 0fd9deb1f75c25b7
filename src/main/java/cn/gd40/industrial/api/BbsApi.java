/*
 * Retrofit interface for feed and comment endpoints under v1/sns. The feed lists share skip and
 * limit paging and return a ListRespondModel page of BbsModel, and some add a filter such as
 * corp_id or keywords. Creating a post or a comment returns the new model, while shared and like
 * return untyped payloads. Comments are paged per post by newsfeed_id, and hotTopics returns a
 * plain list capped by limit.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.BbsHotTopicModel;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.model.CommentModel;
import cn.gd40.industrial.model.ListRespondModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

public interface BbsApi {
    /**
     * skip and limit become query parameters: atMineList(20, 10) sends ?skip=20&limit=10.
     */
    @GET("v1/sns/newsfeeds/me")
    Observable<BaseRespondModel<ListRespondModel<BbsModel>>> atMineList(@Query("skip") int skip, @Query("limit") int limit);

    @GET("v1/sns/newsfeeds/recommend")
    Observable<BaseRespondModel<ListRespondModel<BbsModel>>> recommendList(@Query("skip") int skip, @Query("limit") int limit);

    @GET("v1/sns/newsfeeds/corp")
    Observable<BaseRespondModel<ListRespondModel<BbsModel>>> corpBbsList(@Query("skip") int skip, @Query("limit") int limit, @Query("corp_id") String corpId );

    @GET("v1/sns/newsfeeds/hot")
    Observable<BaseRespondModel<ListRespondModel<BbsModel>>> hotList(@Query("skip") int skip, @Query("limit") int limit );

    @GET("v1/sns/newsfeeds/newest")
    Observable<BaseRespondModel<ListRespondModel<BbsModel>>> newestList(@Query("skip") int skip, @Query("limit") int limit );

    /**
     * keywords is URL-encoded by Retrofit as a query value, so spaces and non-ASCII text are safe
     * to pass.
     */
    @GET("v1/sns/newsfeeds/search")
    Observable<BaseRespondModel<ListRespondModel<BbsModel>>> searchList(@Query("skip") int skip, @Query("limit") int limit,@Query("keywords") String keywords);

    /**
     * Unlike shared and like, create types its data as the new BbsModel.
     */
    @HTTP(method = "POST", path = "v1/sns/newsfeed/create", hasBody = true)
    Observable<BaseRespondModel<BbsModel>> create(@Body RequestBody data);

    @HTTP(method = "POST", path = "v1/sns/newsfeed/shared", hasBody = true)
    Observable<BaseRespondModel<Object>> shared(@Body RequestBody data);

    @HTTP(method = "POST", path = "v1/sns/comment/create", hasBody = true)
    Observable<BaseRespondModel<CommentModel>> comment(@Body RequestBody data);

    @HTTP(method = "POST", path = "v1/sns/newsfeed/like", hasBody = true)
    Observable<BaseRespondModel<Object>> like(@Body RequestBody data);

    /**
     * Comments are paged like feeds, with newsfeed_id selecting the post whose comments are
     * returned.
     */
    @GET("v1/sns/comment/list")
    Observable<BaseRespondModel<ListRespondModel<CommentModel>>> commentList(@Query("skip") int skip, @Query("limit") int limit, @Query("newsfeed_id") String newsfeedId);

    /**
     * Takes only limit, with no skip, and returns a plain List instead of a ListRespondModel page.
     */
    @GET("v1/sns/newsfeed/topics")
    Observable<BaseRespondModel<List<BbsHotTopicModel>>> hotTopics(@Query("limit") int limit);
}
