/*
 * Declares GET calls for the user's search history and the hot searches, each returning a List of
 * String inside BaseRespondModel.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface SearchApi {

    /**
     * 我的搜索历史
     */
    @GET("v1/search/history")
    Observable<BaseRespondModel<List<String>>> history();

    /**
     * 热搜
     */
    @GET("v1/search/hot")
    Observable<BaseRespondModel<List<String>>> hot();
}
