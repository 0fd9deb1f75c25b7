/*
 * Fetches the live stream's detail and then opens the play screen with it; if the request fails,
 * no screen opens here.
 */
package cn.gd40.industrial.utils;

import android.content.Context;

import cn.gd40.industrial.api.LiveApi;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.live.LivePlayActivity_;

public class LiveUtils {

    /**
     * 观看直播：取直播详情（RTMP 拉流地址）后打开播放页
     */
    public static void playLive(Context context, LiveModel model) {
        // The detail is requested with TYPE_RTMP, so the play screen receives the stream data for
        // that type.
        RetrofitClient.subscribe(RetrofitClient.create(LiveApi.class).liveDetail(model.id, LiveModel.TYPE_RTMP),
                new RetrofitObserver<LiveModel>(context) {
                    @Override
                    public void onSuccess(LiveModel live) {
                        // An empty reply falls back to the model the caller passed in.
                        LiveModel play = live != null ? live : model;
                        LivePlayActivity_.intent(context)
                                .mLive(play)
                                .mCompany(play.corp_info != null ? play.corp_info : model.corp_info)
                                .start();
                    }
                });
    }
}
