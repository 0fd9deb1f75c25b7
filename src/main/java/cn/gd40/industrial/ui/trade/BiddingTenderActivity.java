/*
 * Shows bidding tenders in two tabs, one for bids under way and one for history, each a
 * BiddingTenderFragment created with its own status. The fragments go into a ViewPager2 with
 * swiping turned off, and TabLayoutMediator labels each tab from mTitles by position.
 */
package cn.gd40.industrial.ui.trade;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BaseFragmentPagerAdapter;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

public class BiddingTenderActivity extends BaseActivity {

    @ViewById
    TabLayout mTabLayout;
    @ViewById
    ViewPager2 mViewPager;

    /**
     * Indexed by page position, so the order must match the order of the fragments added below.
     */
    private int[] mTitles = {R.string.trade_bid_underway, R.string.trade_bid_history};
    private List<BaseFragment> mFragments;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.trade_home_bidding_tender);

        mFragments = new ArrayList<>();
        mFragments.add(BiddingTenderFragment_.builder().mStatus(BiddingTenderFragment.STATUS_DOING).build());
        mFragments.add(BiddingTenderFragment_.builder().mStatus(BiddingTenderFragment.STATUS_HISTORY).build());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments));
        // With swiping off, pages change only through the tabs.
        mViewPager.setUserInputEnabled(false);

        // Passing false means the tabs are not rebuilt if the adapter's data changes later.
        new TabLayoutMediator(mTabLayout, mViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(mTitles[position]);
            }
        }).attach();

    }


}
