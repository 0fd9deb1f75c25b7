/*
 * Provides a search screen with two fragments in one container: a hot-topic list shown first, and
 * a result list opened with an empty keyword. Submitting a search from the keyboard, or tapping a
 * hot topic, passes the text to the result list and switches to it the first time. One
 * SmartRefreshLayout is shared by both fragments, and its refresh and load-more events go to
 * whichever fragment currentTab selects.
 */
package cn.gd40.industrial.ui.bbs;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BbsHotTopicModel;
import cn.gd40.industrial.utils.ResourcesUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_bbs)
public class SearchBbsActivity extends BaseActivity {

    private HotTopicFragment mHotTopicFragment;
    private BbsListFragment mBbsListFragment;
    private BaseFragment[] mFragments;
    /**
     * Index into mFragments: 0 is the hot topics and 1 is the results. Nothing here ever sets it
     * back to 0.
     */
    private int currentTab = 0;
    @ViewById SmartRefreshLayout mSmartRefreshLayout;
    @ViewById EditText searchEdit;

    @AfterViews public void afterViews(){
        mHotTopicFragment = HotTopicFragment_.builder().build();
        mBbsListFragment = BbsListFragment_.builder().mType(BbsListFragment.TYPE_SEARCH).keyWord("").build();

        mFragments = new BaseFragment[]{
                mHotTopicFragment, mBbsListFragment
        };
        loadMultipleRootFragment(R.id.mContainer, currentTab, mFragments);

        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSmartRefreshLayout.setOnLoadMoreListener(mOnLoadMoreListener);
        for (BaseFragment baseFragment : mFragments) {
            // Each fragment gets the same refresh layout, so it can end the refresh or load-more
            // that it handled.
            baseFragment.setRefreshLayout(mSmartRefreshLayout);
        }

        mHotTopicFragment.setOnItemClick(mHotTopicItemClick);
    }

    @Click void cancel(){
        finish();
    }

    @EditorAction(R.id.searchEdit) void searchEditActions(TextView v, int actionId) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            searchText();
        }
    }

    /**
     * 搜索
     */
    private void searchText() {
        // The search runs on every submit, even when the results are already shown. The tab switch
        // and the background change happen only the first time.
        mFragments[1].search(searchEdit.getText().toString());
        if (1 != currentTab) {
            currentTab = 1;
            mSmartRefreshLayout.setBackgroundColor(ResourcesUtils.getColor(getContext(), R.color.windowSubBackground));
            showHideFragment(mFragments[currentTab]);
        }
    }

    private HotTopicFragment.OnItemClick mHotTopicItemClick = new HotTopicFragment.OnItemClick() {
        @Override
        public void onItemClick(BbsHotTopicModel itemModel) {
            searchEdit.setText(itemModel.name);
            searchText();
        }
    };

    /**
     * Sent to the fragment currently shown, so one layout serves both lists.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> {
        mFragments[currentTab].onRefresh(refreshLayout);
    };

    private OnLoadMoreListener mOnLoadMoreListener = refreshLayout -> {
        mFragments[currentTab].onLoadMore(refreshLayout);
    };
}
