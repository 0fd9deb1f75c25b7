/*
 * Shows purchase orders in two tabs, underway and history. Each tab is a PurchaseOrderFragment
 * built with its own status and hosted in a ViewPager2 whose pages are linked to the TabLayout.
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

public class PurchaseOrderActivity extends BaseActivity {

    TabLayout mTabLayout;
    ViewPager2 mViewPager;

    private List<BaseFragment> mFragments;
    /**
     * Tab titles indexed by page position. They must keep the same order and count as mFragments,
     * or onConfigureTab would mislabel a tab or index past the array.
     */
    private int[] mTitles = new int[]{
            R.string.trade_order_underway,
            R.string.trade_order_history,
    };

    public void afterViews() {
        setToolbarTitle(R.string.trade_home_purchase_order);

        mFragments = new ArrayList<>();
        mFragments.add(PurchaseOrderFragment_.builder().mStatus(PurchaseOrderFragment.STATUS_DOING).build());
        mFragments.add(PurchaseOrderFragment_.builder().mStatus(PurchaseOrderFragment.STATUS_HISTORY).build());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments));
        // Swiping is turned off, so pages change only through the tabs.
        mViewPager.setUserInputEnabled(false);
        // With autoRefresh false, the tabs are built once at attach and are not rebuilt when the
        // adapter's data changes.
        new TabLayoutMediator(mTabLayout, mViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(mTitles[position]);
            }
        }).attach();
    }
}
