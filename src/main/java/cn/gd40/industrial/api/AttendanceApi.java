/*
 * Retrofit interface over the v1/checkin endpoints for schedules, groups, clocking and reports.
 * Reads are GETs returning typed models inside BaseRespondModel, and writes send a caller-built
 * RequestBody and get an untyped Object payload back. Calls on one schedule or group put its id in
 * the path, and report calls pass the date as a query parameter. Each method returns a cold RxJava
 * Observable, so the request runs on subscription and again for every new subscriber.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.AttendanceGroupItemModel;
import cn.gd40.industrial.model.AttendanceGroupModel;
import cn.gd40.industrial.model.AttendanceMineStatisticsModel;
import cn.gd40.industrial.model.AttendanceScheduleModel;
import cn.gd40.industrial.model.AttendanceTeamStatisticsModel;
import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.ListRespondModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AttendanceApi {
    @GET("v1/checkin/schedule/me")
    Observable<BaseRespondModel<AttendanceScheduleModel>> mySchedule();

    @GET("v1/checkin/schedule/list")
    Observable<BaseRespondModel<List<AttendanceScheduleModel>>> scheduleList();

    @HTTP(method = "POST", path = "v1/checkin/schedule/add", hasBody = true)
    Observable<BaseRespondModel<Object>> scheduleAdd(@Body RequestBody data);

    /**
     * Retrofit substitutes and URL-encodes the id into {id}, so scheduleDelete("12") requests
     * v1/checkin/schedule/remove/12.
     */
    @HTTP(method = "DELETE", path = "v1/checkin/schedule/remove/{id}", hasBody = true)
    Observable<BaseRespondModel<Object>> scheduleDelete(@Path("id")String id);

    /**
     * The id in the URL picks the schedule, and the body carries the new values.
     */
    @HTTP(method = "PUT", path = "v1/checkin/schedule/update/{id}", hasBody = true)
    Observable<BaseRespondModel<Object>> scheduleUpdate(@Path("id") String id, @Body RequestBody data);

    /**
     * Returns a single AttendanceGroupModel rather than a list, while groupDetails returns one
     * AttendanceGroupItemModel by id.
     */
    @GET("v1/checkin/group/list")
    Observable<BaseRespondModel<AttendanceGroupModel>> groupList();

    @GET("v1/checkin/group/detail/{id}")
    Observable<BaseRespondModel<AttendanceGroupItemModel>> groupDetails(@Path("id") String id);

    @HTTP(method = "POST", path = "v1/checkin/group/add", hasBody = true)
    Observable<BaseRespondModel<Object>> groupAdd(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/checkin/group/remove/{id}", hasBody = true)
    Observable<BaseRespondModel<Object>> groupDelete(@Path("id") String id);

    @HTTP(method = "PUT", path = "v1/checkin/group/update/{id}", hasBody = true)
    Observable<BaseRespondModel<Object>> groupUpdate(@Path("id") String id, @Body RequestBody data);

    /**
     * Posts the clock data as a body to v1/checkin/clock.
     */
    @HTTP(method = "POST", path = "v1/checkin/clock", hasBody = true)
    Observable<BaseRespondModel<Object>> clock(@Body RequestBody data);

    /**
     * date goes out as ?date=...; its format is whatever the caller passes.
     */
    @GET("v1/checkin/report/me")
    Observable<BaseRespondModel<List<AttendanceMineStatisticsModel>>> mineStatisticsList(@Query("date") String date);

    /**
     * A GET on the same v1/checkin/clock path that clock posts to, with no body or parameters.
     */
    @GET("v1/checkin/clock")
    Observable<BaseRespondModel<Object>> clockIn();

    /**
     * Paged, unlike mineStatisticsList: teamStatisticsList(d, 20, 10) sends
     * date=d&skip=20&limit=10 and gets the page back inside ListRespondModel instead of a plain
     * List.
     */
    @GET("v1/checkin/report/team")
    Observable<BaseRespondModel<ListRespondModel<AttendanceTeamStatisticsModel>>> teamStatisticsList(@Query("date") String date, @Query("skip") int skip, @Query("limit") int limit);
}
