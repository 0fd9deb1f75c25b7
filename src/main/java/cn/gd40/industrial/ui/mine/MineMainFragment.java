/*
 * Shows the signed-in user's profile page: avatar, name and post, and either the current company's
 * cover, logo, name, keywords, verification state and up to four stats, or a prompt to join or
 * create a company. The page reads user and company from LoginUtils each time showDetails runs.
 * That happens on lazy init, on each LIVE_REFRESH_MINE_MAIN bus event, and after a pull-to-refresh
 * has fetched company details and stored them back through LoginUtils. Clicks open the matching
 * screens, start a support chat, show web pages, clear the cache or log out. Cache size is
 * measured in getCacheSize on a worker thread and handed to showCacheSize to be displayed on the
 * main thread.
 */
package cn.gd40.industrial.ui.mine;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.base.BaseApplication_;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.JoinCompanyActivity_;
import cn.gd40.industrial.ui.live.LiveSettingsActivity_;
import cn.gd40.industrial.ui.other.WebViewActivity_;
import cn.gd40.industrial.utils.CacheUtils;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.CorpLogoView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine_main)
public class MineMainFragment extends BaseFragment {

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    LinearLayout companyInfoLayout, noCompanyInfoLayout;
    @ViewById
    CorpLogoView companyLogoImage;
    @ViewById
    ImageView coverImage, userAvatarImage;
    @ViewById
    TextView companyNameText, companyKeywordsText, realNameText,
            value1Text, value2Text, value3Text, value4Text,
            title1Text, title2Text, title3Text, title4Text,
            userNameText, userPostText, keywordsText, productManageText,
            certificatesText, liveSettingsText, cardManageText, cacheSizeText;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Only pull-down refresh is used; the listener set next reloads the company details.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // Fills the page from the stored login data at once, before any network request, so the
        // page is filled even if no refresh ever runs.
        showDetails();
        // Any post to this key redraws the page and the Boolean payload is ignored; observing with
        // the fragment as lifecycle owner ties the subscription to the fragment's lifecycle, so
        // there is no manual unsubscribe.
        LiveEventBus
                .get("LIVE_REFRESH_MINE_MAIN", Boolean.class)
                .observe(this, result -> {
                    showDetails();
                });
        // Starts the size measurement; the text fills in later, when showCacheSize runs.
        getCacheSize();
    }

    /**
     * Runs on a worker thread so the measurement stays off the main thread, then passes a
     * human-readable size string to showCacheSize, which switches back to the main thread.
     */
    @Background
    void getCacheSize() {
        long size = CacheUtils.getCacheSize(getContext());
        showCacheSize(Formatter.formatFileSize(getContext(), size));
    }

    @UiThread
    void showCacheSize(String cacheSize) {
        cacheSizeText.setText(cacheSize);
    }

    /**
     * joinCompany and creationCompany open the same screen and differ only in the starting page
     * index, 0 here and 1 in creationCompany.
     */
    @Click
    void joinCompany() {
        JoinCompanyActivity_.intent(getContext()).currentItem(0).start();
    }

    @Click
    void creationCompany() {
        JoinCompanyActivity_.intent(getContext()).currentItem(1).start();
    }

    @Click
    void setTheCover() {
        SetCoverActivity_.intent(this).start();
    }

    @Click
    void keywordsLayout() {
        CompanyKeywordsActivity_.intent(this).start();
    }

    @Click
    void companyProfiles() {
        CompanyProfilesActivity_.intent(this).start();
    }

    @Click
    void productManage() {
        ProductManageActivity_.intent(this).start();
    }

    @Click
    void realNameAuth() {
        CompanyRealAuthInfoActivity_.intent(this).start();
    }

    @Click
    void teamMembers() {
        TeamMembersActivity_.intent(this).start();
    }

    @Click
    void receivingBank() {
        ReceivingBankActivity_.intent(this).start();
    }

    @Click
    void certificates() {
        CertificatesActivity_.intent(this).start();
    }

    @Click
    void liveSettings() {
        LiveSettingsActivity_.intent(this).start();
    }

    @Click
    void cardManage() {
        NameCardManageActivity_.intent(this).start();
    }

    @Click
    void fileTemplates() {
        FileTemplatesActivity_.intent(this).start();
    }

    @Click
    void personalInfo() {
        PersonalInfoActivity_.intent(this).start();
    }

    @Click
    void securitySettings() {
        SecuritySettingsActivity_.intent(this).start();
    }

    /**
     * Builds the customer-service profile: with no stored user only a visitor nickname is sent,
     * otherwise id, name, mobile and avatar come from the stored user and the name is also used as
     * nickname. The referrer and the "feedback" service id are fixed values passed unchanged.
     */
    @Click
    void feedback() {
        CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
        builder.referrer("10001");
        if (LoginUtils.getUserInfo() == null) {
            builder.nickName(getString(R.string.visitor));
        } else {
            builder.userId(LoginUtils.getUserInfo().id);
            builder.name(LoginUtils.getUserInfo().name);
            builder.nickName(LoginUtils.getUserInfo().name);
            builder.mobileNo(LoginUtils.getUserInfo().mobile);
            builder.portraitUrl(LoginUtils.getUserInfo().avatar);
        }
        RongIM.getInstance().startCustomerServiceChat(getActivity(), "feedback", getString(R.string.online_customer_service), builder.build());
    }

    /**
     * Opens the agreement page in the in-app web view with a title from string resources;
     * privacyPolicy below works the same way.
     */
    @Click
    void userAgreement() {
        WebViewActivity_
                .intent(this)
                .mTitle(getString(R.string.user_agreement))
                .mUrl("https://api.portal.example/v1/cgi/user/agreement")
                .start();
    }

    @Click
    void privacyPolicy() {
        WebViewActivity_
                .intent(this)
                .mTitle(getString(R.string.privacy_policy))
                .mUrl("https://api.portal.example/v1/cgi/privacy/policy")
                .start();
    }

    @Click
    void about() {
        AboutActivity_.intent(this).start();
    }

    /**
     * Wipes on the main thread and shows the toast, then measures again in the background, so the
     * size text updates only after showCacheSize runs.
     */
    @Click
    void wipeCache() {
        CacheUtils.wipeCache(getContext());
        ToastUtils.showShort(R.string.mine_home_wipe_cache_succ);
        getCacheSize();
    }

    @Click
    void logout() {
        BaseApplication_.getInstance().logoutToLogin();
    }

    /**
     * Pull-down handler: asks for company details with a null argument and keeps the request in
     * the inherited mObservable. The refresh layout goes to the observer with it. Only onSuccess
     * stores the result as the current company and redraws, so a failed request leaves the old
     * data on screen.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mObservable = RetrofitClient.create(CompanyApi.class).companyDetails(null);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(CompanyModel data) {
                LoginUtils.setCompanyInfo(data);
                showDetails();
            }
        });
    };

    /**
     * Reads everything from LoginUtils and so shows whatever was stored there last. The two
     * layouts are always opposites: with a company only companyInfoLayout is visible, without one
     * only noCompanyInfoLayout.
     */
    private void showDetails() {
        companyInfoLayout.setVisibility(!LoginUtils.isHasCompany() ? View.GONE : View.VISIBLE);
        noCompanyInfoLayout.setVisibility(LoginUtils.isHasCompany() ? View.GONE : View.VISIBLE);

        // When nobody is logged in, the user views keep whatever they showed before.
        if (LoginUtils.isLogined()) {
            UserModel userModel = LoginUtils.getUserInfo();
            GlideUtils.load(getContext(), userModel.avatar, userAvatarImage);
            userNameText.setText(userModel.name);
            userPostText.setText(userModel.post);
        }
        if (LoginUtils.isHasCompany()) {
            CompanyModel companyModel = LoginUtils.getCompanyInfo();
            LogUtils.d("company: " + companyModel);
            GlideUtils.load(getContext(), companyModel.cover, coverImage);
            // A realname of 0 means not verified; any other value, for example 1 or 2, counts as
            // verified, both for the logo badge and for the status text below.
            companyLogoImage.setLogoUrl(companyModel.logo)
                    .setRealStatus(companyModel.realname != 0);
            companyNameText.setText(companyModel.name);
            companyKeywordsText.setText(companyModel.getKeywordShow());

            if (companyModel.realname == 0) {
                realNameText.setText(R.string.unverified);
            } else {
                realNameText.setText(R.string.authenticated);
                // Once verified, the side drawables are removed from the status text; the
                // unverified branch does not set them again.
                realNameText.setCompoundDrawables(null, null, null, null);
            }
            // At most four stats are shown and extras are ignored. For example, with 2 stats,
            // slots 3 and 4 get empty text. A null or empty list clears all eight texts.
            if (null != companyModel.stats && !companyModel.stats.isEmpty()) {
                value1Text.setText(companyModel.stats.size() > 0 ? companyModel.stats.get(0).value : "");
                value2Text.setText(companyModel.stats.size() > 1 ? companyModel.stats.get(1).value : "");
                value3Text.setText(companyModel.stats.size() > 2 ? companyModel.stats.get(2).value : "");
                value4Text.setText(companyModel.stats.size() > 3 ? companyModel.stats.get(3).value : "");
                title1Text.setText(companyModel.stats.size() > 0 ? companyModel.stats.get(0).title : "");
                title2Text.setText(companyModel.stats.size() > 1 ? companyModel.stats.get(1).title : "");
                title3Text.setText(companyModel.stats.size() > 2 ? companyModel.stats.get(2).title : "");
                title4Text.setText(companyModel.stats.size() > 3 ? companyModel.stats.get(3).title : "");
            } else {
                value1Text.setText("");
                value2Text.setText("");
                value3Text.setText("");
                value4Text.setText("");
                title1Text.setText("");
                title2Text.setText("");
                title3Text.setText("");
                title4Text.setText("");
            }
        }
    }

}
