/*
 * Lets the user choose how to buy and returns that choice to the order screen. Open bidding
 * returns at once. Invite bidding and direct purchase first open the name card manager to pick a
 * group or a single card. The result handlers then return the method with the chosen group or
 * company under PlaceOrderActivity_ keys.
 */
package cn.gd40.industrial.ui.trade;

import android.content.Intent;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.model.PlaceOrderModel;
import cn.gd40.industrial.ui.mine.NameCardManageActivity_;

public class PlaceOrderPurchaseWayActivity extends BaseActivity {

    /**
     * Request codes for the two name card picks: 1 selects a group, 2 selects a single card.
     */
    private final int RC_NAME_CARD_GROUP = 1;

    private final int RC_NAME_CARD = 2;

    public void afterViews() {

        setToolbarTitle(R.string.trade_place_order_choice_method);
    }

    void openBidding() {

        // The launching intent is reused as the result, so its extras return with the method.
        Intent intent = getIntent();
        intent.putExtra(PlaceOrderActivity_.METHOD_EXTRA, PlaceOrderModel.METHOD_OPEN_BIDDING);
        setResult(RESULT_OK, intent);
        finish();
    }

    void inviteBidding() {

        // 跳转名片夹
        NameCardManageActivity_.intent(this).isSelect(true).isSelectGroup(true).startForResult(RC_NAME_CARD_GROUP);
    }

    void directlyPurchase() {

        // 跳转名片夹
        NameCardManageActivity_.intent(this).isSelect(true).isSelectGroup(false).startForResult(RC_NAME_CARD);
    }

    void onNameCardGroup(int resultCode, Intent data) {


        // A cancelled pick or missing data leaves this screen open with no result set.
        if (RESULT_OK == resultCode && data != null) {

            // 名片夹
            NameCardGroupModel nameCardGroupModel = (NameCardGroupModel) data.getSerializableExtra("NAME_CARD_GROUP");

            Intent intent = getIntent();
            intent.putExtra(PlaceOrderActivity_.METHOD_EXTRA, PlaceOrderModel.METHOD_INVITE_BIDDING);
            intent.putExtra(PlaceOrderActivity_.CARD_GROUP_EXTRA, nameCardGroupModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    void onNameCard(int resultCode, Intent data) {


        if (RESULT_OK == resultCode && data != null) {

            // 选中的名片
            CompanyModel entity = (CompanyModel) data.getSerializableExtra("COMPANY");

            Intent intent = getIntent();
            intent.putExtra(PlaceOrderActivity_.METHOD_EXTRA, PlaceOrderModel.METHOD_DIRECTLY_PURCHASE);
            intent.putExtra(PlaceOrderActivity_.COMPANY_EXTRA, entity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
