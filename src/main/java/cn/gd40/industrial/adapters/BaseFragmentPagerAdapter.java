/*
 * Feeds a ViewPager2 from a list of ready fragment instances passed in at construction. The page
 * count is the list size, and page n shows the n-th fragment.
 */
package cn.gd40.industrial.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.gd40.industrial.base.BaseFragment;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of fragments.
 */
public class BaseFragmentPagerAdapter extends FragmentStateAdapter {
    private final List<BaseFragment> mFragments;

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<BaseFragment> fragments) {
        super(fragmentManager, lifecycle);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of creating a new one. A position outside 0..size-1
        // throws from List.get.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
