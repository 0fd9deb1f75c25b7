/*
 * Hosts two pages, joining a company (0) and creating one (1), and keeps a pair of radio buttons
 * in step with the page shown; the currentItem extra picks the starting page.
 */
package cn.gd40.industrial.ui;

import android.widget.RadioButton;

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

@EActivity(R.layout.activity_join_company)
public class JoinCompanyActivity extends BaseActivity {

    @ViewById
    ViewPager2 mViewPager;
    @ViewById
    RadioButton joinCompany;
    @ViewById
    RadioButton creationCompany;

    @Extra
    int currentItem;

    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Any page other than 0 checks creationCompany.
            if (position == 0) {
                joinCompany.setChecked(true);
            }else {
                creationCompany.setChecked(true);
            }
        }
    };

    @AfterViews
    public void afterViews() {
        List<BaseFragment> list = new ArrayList<BaseFragment>();
        list.add(JoinCompanyFragment_.builder().build());
        list.add(CreationCompanyFragment_.builder().build());
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), list);
        mViewPager.setAdapter(adapter);
        // 设置是否可用滑动视图 默认true
        mViewPager.setUserInputEnabled(false);
        // 给视图添加移动监听
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);

        // The callback registered above sees this change, so starting on page 1 also checks
        // creationCompany; ViewPager2 clamps values beyond the last page.
        mViewPager.setCurrentItem(currentItem);
    }

    @Click
    void cancelText(){
        // Closes the screen without choosing either option.
        finish();
    }

    @Click
    void joinCompany() {
        mViewPager.setCurrentItem(0);
    }

    @Click
    void creationCompany() {
        mViewPager.setCurrentItem(1);
    }
}
