/*
 * Shows the user's quotations in three tabs, one MineQuotationFragment per status. afterViews
 * builds the fragments in the same order as mTitles, so tab position i gets title mTitles[i] and
 * page i.
 */
package cn.gd40.industrial.ui.trade;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BaseFragmentPagerAdapter;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报价
 */
public class MineQuotationActivity extends BaseActivity {

    TabLayout mTabLayout;

    ViewPager2 mViewPager;

    private List<BaseFragment> mFragments;
    /**
     * The order must match the order of fragments added in afterViews, since both are indexed by
     * the same tab position.
     */
    private int[] mTitles = {R.string.trade_home_in_quotation,
            R.string.trade_home_later_quotation,
            R.string.trade_home_history_quotation};

    public void afterViews() {
        setToolbarTitle(R.string.trade_home_my_quotation);

        mFragments = new ArrayList<>();
        mFragments.add(MineQuotationFragment_.builder().mStatus(MineQuotationFragment.IN_QUOTATION).build());
        mFragments.add(MineQuotationFragment_.builder().mStatus(MineQuotationFragment.LATER_QUOTATION).build());
        mFragments.add(MineQuotationFragment_.builder().mStatus(MineQuotationFragment.HISTORY_QUOTATION).build());

        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments));
        // Swiping is off, so pages change only by selecting tabs.
        mViewPager.setUserInputEnabled(false);

        // With autoRefresh false the tabs are built once on attach and are not rebuilt if the
        // adapter's data changes.
        new TabLayoutMediator(mTabLayout, mViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                //设置tab文字
                tab.setText(mTitles[position]);
            }
        }).attach();
    }
}
