/*
 * Retrofit interface for v1/corp/team. list returns one CompanyTeamModel, and setAdmin, add and
 * delete each send a caller-built RequestBody and return an untyped payload.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.CompanyTeamModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;

public interface CompanyTeamApi {

    @GET("v1/corp/team/list")
    Observable<BaseRespondModel<CompanyTeamModel>> list();

    /**
     * setAdmin is a PUT with a body.
     */
    @HTTP(method = "PUT", path = "v1/corp/team/admin", hasBody = true)
    Observable<BaseRespondModel<Object>> setAdmin(@Body RequestBody data);

    @HTTP(method = "POST", path = "v1/corp/team/add", hasBody = true)
    Observable<BaseRespondModel<Object>> add(@Body RequestBody data);

    @HTTP(method = "DELETE", path = "v1/corp/team/remove", hasBody = true)
    Observable<BaseRespondModel<Object>> delete(@Body RequestBody data);
}
