/*
 * Shows attendance statistics as two tabs, team then mine. Each tab is a fragment in a ViewPager2
 * with swiping turned off, so pages change only through the tabs, whose titles come from mTitles
 * by position.
 */
package cn.gd40.industrial.ui.attendance;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BaseFragmentPagerAdapter;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class DataStatisticsActivity extends BaseActivity {
    TabLayout mTabLayout;
    ViewPager2 mViewPager;

    /**
     * The order must match the fragments added in afterViews, because the tab at position n is
     * titled with mTitles[n].
     */
    private int[] mTitles = {R.string.attendance_statistics_team, R.string.attendance_statistics_mine};
    private List<BaseFragment> mFragments;

    public void afterViews() {
        setToolbarTitle(R.string.attendance_main_sub_data_statistics);

        mFragments = new ArrayList<>();
        mFragments.add(DataStatisticsTeamFragment_.builder().build());
        mFragments.add(DataStatisticsMineFragment_.builder().build());
        mViewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments));
        mViewPager.setUserInputEnabled(false);

        // With autoRefresh set to false, tabs are built once at attach and not rebuilt when the
        // adapter changes. The fragment list here is fixed anyway.
        new TabLayoutMediator(mTabLayout, mViewPager, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(mTitles[position]);
            }
        }).attach();
    }
}
