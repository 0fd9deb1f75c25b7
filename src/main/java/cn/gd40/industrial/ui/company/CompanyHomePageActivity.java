/*
 * Shows a company's home screen: a header with cover, logo, name, keywords and up to four
 * value/title stat pairs, above four tabbed fragments that share one pull-to-refresh layout.
 * afterViews needs mCompany and the view fields set before it runs. It builds the fragments, hands
 * each the refresh layout, draws the header from the passed-in company, then fetches fresh details
 * that replace mCompany and redraw the header. currentTab tracks the visible tab, so a
 * pull-to-refresh reloads the header and only that tab. The remaining handlers start an order
 * screen, open a grouping dialog, or post the company id to the name-card API.
 */
package cn.gd40.industrial.ui.company;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.CompanyApi;
import cn.gd40.industrial.api.NameCardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.bbs.BbsListFragment;
import cn.gd40.industrial.ui.bbs.BbsListFragment_;
import cn.gd40.industrial.ui.dialog.NameCardToGroupingDialog_;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.CorpLogoView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.RequestBody;

/**
 * 公司首页
 */
public class CompanyHomePageActivity extends BaseActivity {
    /**
     * Comes from the launching intent and is replaced by each successful details reply; afterViews
     * closes the screen when it is null or has an empty id, so later handlers read mCompany.id
     * without checks.
     */
    CompanyModel mCompany;

    SmartRefreshLayout mSmartRefreshLayout;
    EditText searchEdit;
    ImageView coverImage;
    CorpLogoView companyLogoImage;
    TextView companyNameText;
    TextView companyKeywordsText;
    TextView value1Text;
    TextView value2Text;
    TextView value3Text;
    TextView value4Text;
    TextView title1Text;
    TextView title2Text;
    TextView title3Text;
    TextView title4Text;

    /**
     * Index order is the tab order: 0 home page, 1 company posts list, 2 products, 3 description;
     * the radio handlers and currentTab index into it.
     */
    private BaseFragment[] mFragments;
    /**
     * Starts at 0, so the home page tab is shown first and is the one refreshed until another tab
     * is picked.
     */
    private int currentTab = 0;

    public void afterViews() {
        // No fragment or request can be built without a company id, so the screen closes instead
        // of showing an empty page.
        if (mCompany == null || TextUtils.isEmpty(mCompany.id)) {
            finish();
            return;
        }
        mFragments = new BaseFragment[4];
        mFragments[0] = HomePageFragment_.builder().mCompany(mCompany).build();
        mFragments[1] = BbsListFragment_.builder().companyId(mCompany.id).mType(BbsListFragment.TYPE_COMPANY).build();
        mFragments[2] = ProductFragment_.builder().mCompany(mCompany).build();
        mFragments[3] = DescFragment_.builder().mCompany(mCompany).build();

        // All four fragments are added to the container at once with only currentTab visible; tab
        // switches later only show and hide them.
        loadMultipleRootFragment(R.id.mContainer, currentTab, mFragments);

        //下拉刷新列表
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // Each fragment gets the shared layout so its own load can end the refresh indicator.
        for (BaseFragment fragment : mFragments) {
            fragment.setRefreshLayout(mSmartRefreshLayout);
        }

        // The header is drawn at once from the passed-in model; getDetails redraws it when the
        // server reply arrives.
        showDetails();
        getDetails();
    }

    void backImage() {
        finish();
    }

    void pageRadio() {
        // Each radio handler sets currentTab before showing its fragment, so the refresh listener
        // reloads the tab the user now sees.
        currentTab = 0;
        showHideFragment(mFragments[0]);
    }

    void newsRadio() {
        currentTab = 1;
        showHideFragment(mFragments[1]);
    }

    void productRadio() {
        currentTab = 2;
        showHideFragment(mFragments[2]);
    }

    void descRadio() {
        currentTab = 3;
        showHideFragment(mFragments[3]);
    }

    void purchaseText() {
        // mCompany.id is non-empty here because afterViews finishes the screen otherwise.
        PlaceOrderActivity_.intent(this).corp_id(mCompany.id).start();
    }

    void addNameCardText() {
        // The toast appears only when the dialog reports a selection; the fragment tag is empty.
        NameCardToGroupingDialog_.builder().companyId(mCompany.id).build().setOnSelectedListener(() -> ToastUtils.showShort(R.string.name_card_set_grouping_successfully)).show(getSupportFragmentManager(), "");
    }

    void passNameCardText() {
        // The request body is the JSON object {"corp_id": <company id>}.
        JsonObject data = new JsonObject();
        data.addProperty("corp_id", mCompany.id);
        RequestBody body = RetrofitClient.createJsonBody(data);

        mObservable = RetrofitClient.create(NameCardApi.class).passNameCard(body);
        // Success only shows a toast; nothing on screen changes.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(Object objectBaseModel) {
                ToastUtils.showShort(R.string.company_home_pass_name_card_successfully);
            }
        });
    }

    // 刷新公司信息和当前标签页
    private OnRefreshListener mOnRefreshListener = layout -> {
        // Two loads start together: the header details and the visible tab's own reload. The other
        // three tabs are not refreshed.
        getDetails();
        mFragments[currentTab].onRefresh(layout);
    };

    private void getDetails() {
        mObservable = RetrofitClient.create(CompanyApi.class).companyDetails(mCompany.id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<CompanyModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(CompanyModel companyModel) {
                // The server copy replaces the field, but the fragments keep the object they were
                // built with.
                mCompany = companyModel;
                showDetails();
            }
        });
    }

    private void showDetails() {
        // Same guard as afterViews; a reply without an id leaves the header as it was.
        if (mCompany == null || TextUtils.isEmpty(mCompany.id)) {
            return;
        }
        GlideUtils.load(getContext(), mCompany.cover, coverImage, R.mipmap.mine_top_bg);

        companyLogoImage
                .setLogoUrl(mCompany.logo)
                .setRealStatus(mCompany.realname != 0);

        companyNameText.setText(mCompany.name);

        companyKeywordsText.setText(mCompany.getKeywordShow());

        // Runs only when stats has at least one entry; with none, the eight text views keep their
        // earlier text. With two stats, slots 1 and 2 get values and titles and slots 3 and 4 are
        // set to empty; entries past the fourth are ignored.
        if (mCompany.stats != null && !mCompany.stats.isEmpty()) {
            value1Text.setText(mCompany.stats.size() > 0 ? mCompany.stats.get(0).value : "");
            value2Text.setText(mCompany.stats.size() > 1 ? mCompany.stats.get(1).value : "");
            value3Text.setText(mCompany.stats.size() > 2 ? mCompany.stats.get(2).value : "");
            value4Text.setText(mCompany.stats.size() > 3 ? mCompany.stats.get(3).value : "");

            title1Text.setText(mCompany.stats.size() > 0 ? mCompany.stats.get(0).title : "");
            title2Text.setText(mCompany.stats.size() > 1 ? mCompany.stats.get(1).title : "");
            title3Text.setText(mCompany.stats.size() > 2 ? mCompany.stats.get(2).title : "");
            title4Text.setText(mCompany.stats.size() > 3 ? mCompany.stats.get(3).title : "");
        }
    }
}
