/*
 * Declares two GET calls, one for the home banner and one for explore statistics, each returning
 * an RxJava Observable of BaseRespondModel.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.HomeBannerModel;
import cn.gd40.industrial.model.HomeStatsModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HomeApi {

    @GET("v1/home/banner")
    Observable<BaseRespondModel<HomeBannerModel>> homeBanner();

    @GET("v1/explore/stats")
    Observable<BaseRespondModel<HomeStatsModel>> homeStats();
}
