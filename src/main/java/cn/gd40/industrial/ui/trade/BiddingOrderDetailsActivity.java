/*
 * Shows the details of either an order or a bidding as tabs, where a row of radio buttons drives a
 * ViewPager2 that has user scrolling turned off. Each page change checks the matching button and
 * refreshes the toolbar's right-hand action. The isOrder extra picks three pages (basics, files,
 * chat) or four (basics, files, hall, chat). The radio array is built in that same order, so
 * button index and page index match. The right-hand action only does something on page 0, where it
 * forwards to the basics fragment's more or modify method.
 */
package cn.gd40.industrial.ui.trade;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BaseFragmentPagerAdapter;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bidding_order_details)
public class BiddingOrderDetailsActivity extends BaseActivity {
    @Extra
    boolean isOrder;
    @Extra
    String mId;
    @ViewById
    RadioButton companyRadio;
    @ViewById
    RadioButton filesRadio;
    @ViewById
    RadioButton hallRadio;
    @ViewById
    RadioButton chatRadio;
    @ViewById
    ViewPager2 mViewPager;
    @ViewById
    TextView baseRightText;
    @ViewById
    Space hallSpace;

    private List<BaseFragment> mFragments;
    private RadioButton[] mRadioButtons;

    /**
     * Indexes mRadioButtons by page position, so it relies on that array having the same length
     * and order as mFragments. It is registered only after both are built.
     */
    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mRadioButtons[position].setChecked(true);
            refreshRightText();
        }
    };

    @AfterViews
    public void afterViews() {
        setToolbarTitle(isOrder ? R.string.order_details : R.string.trade_home_bidding_tender);
        // Every page needs the id, so without one the activity closes before any view or page is
        // set up.
        if (TextUtils.isEmpty(mId)) {
            finish();
            return;
        }
        baseRightText.setText(isOrder ? R.string.more : R.string.modification);
        baseRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Orders have no hall page, so both the hall button and its spacer are removed from the
        // layout with GONE.
        hallRadio.setVisibility(isOrder ? View.GONE : View.VISIBLE);
        hallSpace.setVisibility(isOrder ? View.GONE : View.VISIBLE);

        mFragments = new ArrayList<>();
        if (isOrder) {
            // The array order must follow the order of the fragments added below. For example, for
            // a bidding chatRadio sits at index 3, the same index as the chat fragment.
            mRadioButtons = new RadioButton[]{companyRadio, filesRadio, chatRadio};
            mFragments.add(OrderBasicsFragment_.builder().mOrderId(mId).build());
        } else {
            mRadioButtons = new RadioButton[]{companyRadio, filesRadio, hallRadio, chatRadio};
            mFragments.add(BiddingBasicsFragment_.builder().mBiddingId(mId).build());
        }
        mFragments.add(BiddingOrderFilesFragment_.builder().isOrder(isOrder).mId(mId).build());
        if (!isOrder)
            mFragments.add(BiddingHallFragment_.builder().mBiddingId(mId).build());
        mFragments.add(BiddingOrderChatFragment_.builder().isOrder(isOrder).mId(mId).build());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments));
        mViewPager.setUserInputEnabled(false);
        // A limit of 4 is at least the page count in both modes, so all pages are kept alive
        // rather than recreated.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);
    }

    @Click
    void companyRadio() {
        mViewPager.setCurrentItem(0, false);
    }

    @Click
    void filesRadio() {
        mViewPager.setCurrentItem(1, false);
    }

    @Click
    void hallRadio() {
        mViewPager.setCurrentItem(2, false);
    }

    @Click
    void chatRadio() {
        // The chat page is at index 2 for an order because the hall page is not added.
        mViewPager.setCurrentItem(isOrder ? 2 : 3, false);
    }

    @Click
    void baseRightText() {
        // Only page 0 has an action. The casts hold because mFragments.get(0) is built from the
        // generated basics fragment class that matches isOrder.
        if (0 == mViewPager.getCurrentItem() && isOrder) {
            ((OrderBasicsFragment_) mFragments.get(0)).more();
        } else if (0 == mViewPager.getCurrentItem()) {
            ((BiddingBasicsFragment_) mFragments.get(0)).modify();
        }
    }

    /**
     * Runs on every page change. INVISIBLE keeps the text's space in the toolbar, and on page 0
     * the basics fragment's canShowModify decides whether the action is shown.
     */
    public void refreshRightText() {
        if (0 == mViewPager.getCurrentItem()) {
            if (isOrder) {
                baseRightText.setText(R.string.more);
                baseRightText.setVisibility(((OrderBasicsFragment_) mFragments.get(0)).canShowModify() ? View.VISIBLE : View.INVISIBLE);
            } else {
                baseRightText.setText(R.string.modification);
                baseRightText.setVisibility(((BiddingBasicsFragment_) mFragments.get(0)).canShowModify() ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            baseRightText.setVisibility(View.INVISIBLE);
        }
    }
}
