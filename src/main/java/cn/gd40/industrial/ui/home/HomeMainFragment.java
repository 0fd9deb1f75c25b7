package cn.gd40.industrial.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.HomeTopAdapter;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.api.HomeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.AttendanceScheduleModel;
import cn.gd40.industrial.model.HomeBannerModel;
import cn.gd40.industrial.model.HomeStatsModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.LoginActivity_;
import cn.gd40.industrial.ui.attendance.AttendanceMainActivity_;
import cn.gd40.industrial.ui.chat.IMMessageMainActivity_;
import cn.gd40.industrial.ui.freight.FreightMainActivity_;
import cn.gd40.industrial.ui.live.LiveMainActivity_;
import cn.gd40.industrial.ui.other.WebViewActivity_;
import cn.gd40.industrial.ui.reward.RewardMainActivity_;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;
import cn.gd40.industrial.widgets.NiceImageView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 首页
 */
@EFragment(R.layout.fragment_home_main)
public class HomeMainFragment extends BaseFragment {

    private final String CACHE_NAME = HomeMainFragment.class.getName();
    private HomeTopAdapter mTopAdapter;
    private HomeBannerModel mHomeBannerModel;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById(R.id.topRecyclerView)
    RecyclerView topRecyclerView;

    @ViewById
    TextView mLogin,
            messageText1,
            messageText2,
            signinRemindDescText,
            freight1StatusText,
            freight1ContentText,
            freight2StatusText,
            freight2ContentText,
            reward1StatusText,
            reward1ContentText,
            reward2StatusText,
            reward2ContentText;
    @ViewById
    View newMessageImage;
    @ViewById
    ImageView homeBannerImage;
    @ViewById
    NiceImageView userAvatarImage;

    @ViewById
    LinearLayout messageMainLayout,
            freight1Layout,
            freight2Layout,
            reward1Layout,
            reward2Layout;

    private DecimalFormat df = new DecimalFormat("#,###");

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        mLogin.setVisibility(LoginUtils.isLogined() ? View.GONE : View.VISIBLE);
        signinRemindDescText.setVisibility(LoginUtils.isLogined() ? View.VISIBLE : View.INVISIBLE);
        if (LoginUtils.isLogined()) {
            UserModel model = LoginUtils.getUserInfo();
            GlideUtils.load(getContext(), model.avatar, userAvatarImage);
            getMyScheduleAndShow();
        }

        initTopRecyclerView();
        showHomeStatsCache();
        getHomeStats();
        getHomeBanner();
        RongIM.getInstance().addUnReadMessageCountChangedObserver(mIUnReadMessageObserver, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    @Click
    void messageMainLayout() {
        IMMessageMainActivity_.intent(getContext()).start();
    }

    @Click
    void searchImage() {
        SearchActivity_.intent(getContext()).start();
    }

    @Click
    void mLogin() {
        LoginActivity_.intent(getContext()).start();
    }

    @Click
    void homeBannerImage() {
        if (mHomeBannerModel != null && !TextUtils.isEmpty(mHomeBannerModel.url)) {
            WebViewActivity_.intent(this).mUrl(mHomeBannerModel.url).start();
        }
    }

    // 打卡
    @Click
    void signinText() {
        if (LoginUtils.isLogined()) {
            AttendanceMainActivity_.intent(getContext()).start();
        } else {
            LoginActivity_.intent(getContext()).start();
        }
    }

    // 直播
    @Click
    void liveText() {
        LiveMainActivity_.intent(this).start();
    }

    // 企业征信
    @Click
    void enterpriseCreditText() {
        EnterpriseCreditActivity_.intent(this).start();
    }

    // 今日报价
    @Click
    void todayPriceText() {
        TodayPriceActivity_.intent(this).start();
    }

    // 物流
    @Click
    void freightLayout() {
        FreightMainActivity_.intent(getContext()).start();
    }

    // 悬赏
    @Click
    void rewardLayout() {
        RewardMainActivity_.intent(getContext()).start();
    }

    //================================== 首页顶部刷新 ==================================
    private OnRefreshListener mOnRefreshListener = layout -> getHomeStats();

    private void initTopRecyclerView() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mTopAdapter = new HomeTopAdapter(null);
        topRecyclerView.setAdapter(mTopAdapter);
        topRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .verSize(ResourcesUtils.dip2px(getContext(), 10))
                .showLastDivider(true)
                .build());
    }

    private void getHomeStats() {
        mObservable = RetrofitClient.create(HomeApi.class).homeStats();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<HomeStatsModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(HomeStatsModel data) {
                showHomeStats(data);
            }
        });
    }

    private void getHomeBanner() {
        mObservable = RetrofitClient.create(HomeApi.class).homeBanner();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<HomeBannerModel>() {
            @Override
            public void onSuccess(HomeBannerModel data) {
                if (data != null) {
                    mHomeBannerModel = data;
                    GlideUtils.load(getContext(), data.pic, homeBannerImage, R.mipmap.main_home_top_bg);
                }
            }
        });
    }

    private void showHomeStats(HomeStatsModel data) {
        if (null == data) return;
        mTopAdapter.setList(data.tags);
        if (null == data.rc_message || data.rc_message.isEmpty()) {
            messageMainLayout.setVisibility(View.GONE);
        } else {
            messageMainLayout.setVisibility(View.VISIBLE);
            messageText1.setText(data.rc_message.size() > 0 ? data.rc_message.get(0) : "");
            messageText2.setText(data.rc_message.size() > 1 ? data.rc_message.get(1) : "");
        }

        freight1Layout.setVisibility(View.GONE);
        freight2Layout.setVisibility(View.GONE);
        if (null != data.logistics_msg && data.logistics_msg.size() > 0) {
            freight1Layout.setVisibility(View.VISIBLE);
            freight1StatusText.setText(getString(R.string.home_freight_reward_tag, data.logistics_msg.get(0).tag));
            freight1ContentText.setText(data.logistics_msg.get(0).text);
        }
        if (null != data.logistics_msg && data.logistics_msg.size() > 1) {
            freight2Layout.setVisibility(View.VISIBLE);
            freight2StatusText.setText(getString(R.string.home_freight_reward_tag, data.logistics_msg.get(1).tag));
            freight2ContentText.setText(data.logistics_msg.get(1).text);
        }

        reward1Layout.setVisibility(View.GONE);
        reward2Layout.setVisibility(View.GONE);
        if (null != data.reward_msg && data.reward_msg.size() > 0) {
            reward1Layout.setVisibility(View.VISIBLE);
            reward1StatusText.setText(getString(R.string.home_freight_reward_tag, data.reward_msg.get(0).tag));
            reward1ContentText.setText(data.reward_msg.get(0).text);
        }
        if (null != data.reward_msg && data.reward_msg.size() > 1) {
            reward2Layout.setVisibility(View.VISIBLE);
            reward2StatusText.setText(getString(R.string.home_freight_reward_tag, data.reward_msg.get(1).tag));
            reward2ContentText.setText(data.reward_msg.get(1).text);
        }

        MMKV.defaultMMKV().encode(CACHE_NAME, new Gson().toJson(data));
    }

    private void showHomeStatsCache() {
        String jsonCache = MMKV.defaultMMKV().decodeString(CACHE_NAME);
        if (!TextUtils.isEmpty(jsonCache)) {
            HomeStatsModel data = new Gson().fromJson(jsonCache, HomeStatsModel.class);
            showHomeStats(data);
        }
    }

    private void getMyScheduleAndShow() {
        mObservable = RetrofitClient.create(AttendanceApi.class).mySchedule();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<AttendanceScheduleModel>(getContext()) {
            @Override
            public void onSuccess(AttendanceScheduleModel data) {
                signinRemindDescText.setText(getString(R.string.home_signin_remind_desc, data.on_time, data.on_time, data.duration));
            }
        });
    }

    //================================== 新消息提示 ==================================
    private IUnReadMessageObserver mIUnReadMessageObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            newMessageImage.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(mIUnReadMessageObserver);
    }

}
