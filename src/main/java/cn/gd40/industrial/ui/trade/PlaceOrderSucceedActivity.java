/*
 * Shows the outcome of a placed purchase. afterViews reads mResult and mMethod, which must already
 * be set, and fills the screen in one of two ways: as a direct-purchase order with a company card,
 * or as a tender with a recommendation count. The three click handlers use the same two fields to
 * navigate onward, and each path that navigates also closes this screen.
 */
package cn.gd40.industrial.ui.trade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.PlaceOrderModel;
import cn.gd40.industrial.model.PlaceOrderResultModel;
import cn.gd40.industrial.utils.CompanyUtils;
import cn.gd40.industrial.view.CorpLogoView;

public class PlaceOrderSucceedActivity extends BaseActivity {
    TextView titleText;
    TextView descText;

    TextView companyNameText;
    TextView keyWordText;
    TextView value1Text;
    TextView value2Text;
    TextView value3Text;
    TextView value4Text;
    TextView title1Text;
    TextView title2Text;
    TextView title3Text;
    TextView title4Text;

    Button leftButton;
    Button rightButton;

    ImageView topImage;
    CorpLogoView companyLogoImage;
    LinearLayout companyInfoLayout;

    /**
     * Result of the order call, delivered together with mMethod; when it is null, afterViews
     * closes the screen at once.
     */
    PlaceOrderResultModel mResult;
    /**
     * Compared with PlaceOrderModel.METHOD_DIRECTLY_PURCHASE; any other value is treated as a
     * tender, both here and in leftButton.
     */
    int mMethod;

    public void afterViews() {
        if ( mResult == null ) {
            finish();
            return;
        }
        // method 2: direct purchase order; otherwise a tender
        if ( PlaceOrderModel.METHOD_DIRECTLY_PURCHASE == mMethod ) {
            // A direct-purchase result without corp_info cannot fill the company card, so the
            // screen closes instead.
            if ( mResult.corp_info == null ) {
                finish();
                return;
            }
            setToolbarTitle(R.string.trade_place_order_succeed_order_title);
            leftButton.setText(R.string.trade_place_order_view_order);
            topImage.setImageResource(R.mipmap.activity_place_order_succeed_order);
            descText.setVisibility(View.GONE);
            companyInfoLayout.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.trade_place_order_continue);


            // The verified badge is switched on for any non-zero realname.
            companyLogoImage.setLogoUrl(mResult.corp_info.logo).setRealStatus(mResult.corp_info.realname != 0);
            companyNameText.setText(mResult.corp_info.name);
            keyWordText.setText(mResult.corp_info.getKeywordShow());
            // Up to four stats fill the value/title pairs in order. For example, with two stats,
            // pairs 1 and 2 get stats 0 and 1, while pairs 3 and 4 are set to empty strings. A
            // null or empty list leaves all eight views as the layout defines them, and entries
            // past the fourth are ignored.
            if ( mResult.corp_info.stats != null && !mResult.corp_info.stats.isEmpty() ) {
                value1Text.setText(mResult.corp_info.stats.size() > 0 ? mResult.corp_info.stats.get(0).value : "");
                value2Text.setText(mResult.corp_info.stats.size() > 1 ? mResult.corp_info.stats.get(1).value : "");
                value3Text.setText(mResult.corp_info.stats.size() > 2 ? mResult.corp_info.stats.get(2).value : "");
                value4Text.setText(mResult.corp_info.stats.size() > 3 ? mResult.corp_info.stats.get(3).value : "");
                title1Text.setText(mResult.corp_info.stats.size() > 0 ? mResult.corp_info.stats.get(0).title : "");
                title2Text.setText(mResult.corp_info.stats.size() > 1 ? mResult.corp_info.stats.get(1).title : "");
                title3Text.setText(mResult.corp_info.stats.size() > 2 ? mResult.corp_info.stats.get(2).title : "");
                title4Text.setText(mResult.corp_info.stats.size() > 3 ? mResult.corp_info.stats.get(3).title : "");
            }
        } else {
            setToolbarTitle(R.string.trade_place_order_succeed_tender);
            leftButton.setText(R.string.trade_place_order_view_bidding);
            topImage.setImageResource(R.mipmap.activity_place_order_succeed_tender);
            descText.setVisibility(View.VISIBLE);
            companyInfoLayout.setVisibility(View.GONE);
            titleText.setText(R.string.trade_place_order_succeed_tender);
            // rec_count is passed as the format argument of the description string resource.
            descText.setText(getString(R.string.trade_place_order_succeed_tender_desc, mResult.rec_count));
            rightButton.setText(R.string.trade_place_order_continue_purchase);
        }
    }

    void leftButton() {
        if ( PlaceOrderModel.METHOD_DIRECTLY_PURCHASE == mMethod ) {
            // Opens mResult.id in the details screen, with isOrder true for a direct purchase and
            // false for a tender; this screen then closes.
            BiddingOrderDetailsActivity_.intent(getContext()).isOrder(true).mId(mResult.id).start();
        } else {
            BiddingOrderDetailsActivity_.intent(getContext()).isOrder(false).mId(mResult.id).start();
        }
        finish();
    }

    void rightButton() {
        // Starts a fresh place-order screen with no extras and closes this one.
        PlaceOrderActivity_.intent(this).start();
        finish();
    }

    void companyInfoLayout() {
        // A tap when corp_info is null does nothing, and the screen stays open.
        if ( mResult.corp_info != null ) {
            CompanyUtils.toCompanyHomePage(mResult.corp_info);
            finish();
        }
    }
}
