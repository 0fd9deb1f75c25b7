/*
 * Retrofit interface for chat group lookups under v1/chat. bidGroups and orderGroups list the
 * ChatGroupModel groups for a bid id or order id, and getGroupInfo fetches one group by group_id.
 * Each is a GET with a single query parameter.
 */
package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.ChatGroupModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatApi {

    @GET("v1/chat/groups/bid")
    Observable<BaseRespondModel<List<ChatGroupModel>>> bidGroups(@Query("bid_id")String bid_id);

    @GET("v1/chat/groups/order")
    Observable<BaseRespondModel<List<ChatGroupModel>>> orderGroups(@Query("order_id")String order_id);

    /**
     * Returns one ChatGroupModel, not a list, from the group users endpoint.
     */
    @GET("v1/chat/group/users")
    Observable<BaseRespondModel<ChatGroupModel>> getGroupInfo(@Query("group_id")String group_id);
}
