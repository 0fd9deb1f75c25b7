/*
 * Sends a "quote later" request for one bid: it puts the bid id into a JSON body, posts it through
 * the trade API and shows a success toast.
 */
package cn.gd40.industrial.utils;

import android.content.Context;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

public class OrderUtils {

    /**
     * 稍后报价
     *
     * @param bid_id 竞价ID
     */
    public static void laterOffer(Context context, String bid_id) {
        JsonObject params = new JsonObject();
        params.addProperty("bid_id", bid_id);
        RequestBody requestBody = RetrofitClient.createJsonBody(params);
        // The caller's context goes to the observer. Only onSuccess is overridden, and the result
        // body is ignored: only the fact that the call succeeded is used.
        RetrofitClient.subscribe(RetrofitClient.create(TradeApi.class).offerLater(requestBody), new RetrofitObserver<Object>(context) {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShort(R.string.operate_successfully);
            }
        });
    }

}
