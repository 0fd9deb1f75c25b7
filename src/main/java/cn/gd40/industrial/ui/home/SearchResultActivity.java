/*
 * Search results screen with four tabs for companies, products, orders and forum posts, each a
 * fragment built with the starting search text. Radio buttons switch the pages and swiping is off.
 * A page-change callback checks the radio at the selected index, so mRadioButtons and mFragments
 * must keep the same order. Submitting the search box sends the new text to every fragment, and
 * the purchase link opens order placing with the box's current text.
 */
package cn.gd40.industrial.ui.home;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BaseFragmentPagerAdapter;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity
{

	@Extra
	String searchText;

	@ViewById(R.id.searchEdit)
	EditText searchEdit;

	@ViewById(R.id.companyRadio)
	RadioButton companyRadio;

	@ViewById(R.id.productRadio)
	RadioButton productRadio;

	@ViewById(R.id.orderRadio)
	RadioButton orderRadio;

	@ViewById(R.id.bbsRadio)
	RadioButton bbsRadio;

	@ViewById(R.id.mViewPager)
	ViewPager2 mViewPager;

	private RadioButton[] mRadioButtons;
	private List<BaseFragment> mFragments;

	@AfterViews
	public void afterViews()
	{
		searchEdit.setText(searchText);

		// Index i here must be the tab that page i shows, since onPageSelected checks
		// mRadioButtons[position].
		mRadioButtons = new RadioButton[]{companyRadio, productRadio, orderRadio, bbsRadio};

		mFragments = new ArrayList<>();
		mFragments.add(SearchCompanyFragment_.builder().searchText(searchText).build());
		mFragments.add(SearchProductFragment_.builder().searchText(searchText).build());
		mFragments.add(SearchOrderFragment_.builder().searchText(searchText).build());
		mFragments.add(SearchBBSFragment_.builder().searchText(searchText).build());

		mViewPager.setAdapter( new BaseFragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), mFragments) );
		// Swiping is off, so pages change only through the radio buttons.
		mViewPager.setUserInputEnabled(false);
		// A limit of 4 covers every other page from any position, so no tab is dropped when
		// another one is chosen.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);
	}

	@EditorAction(R.id.searchEdit)
	void searchEditActions(TextView textView, int actionId)
	{
		// Only the search key acts; other editor actions are ignored.
		if (EditorInfo.IME_ACTION_SEARCH == actionId)
		{
			for (BaseFragment fragment : mFragments)
			{
				// Every tab gets the text, visible or not, and each fragment decides when to
				// fetch.
				fragment.search(textView.getText().toString());
			}
		}
	}

	@Click(R.id.backImage)
	void backImage()
	{
		finish();
	}

	@Click(R.id.purchaseText)
	void purchaseText()
	{
		// Uses what is in the box now, which may differ from the searchText extra.
		PlaceOrderActivity_.intent(this)
				.keywords(searchEdit.getText().toString()).start();
	}


	@Click(R.id.companyRadio)
	void companyRadio()
	{
		// Passing false switches pages without the scroll animation.
		mViewPager.setCurrentItem(0, false);
	}

	@Click(R.id.productRadio)
	void productRadio()
	{
		mViewPager.setCurrentItem(1, false);
	}

	@Click(R.id.orderRadio)
	void orderRadio()
	{
		mViewPager.setCurrentItem(2, false);
	}

	@Click(R.id.bbsRadio)
	void bbsRadio()
	{
		mViewPager.setCurrentItem(3, false);
	}


	private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback()
	{
		@Override
		public void onPageSelected(int position)
		{
			super.onPageSelected(position);
			// Keeps the radio buttons in step with the page, including changes made through
			// setCurrentItem.
			mRadioButtons[position].setChecked(true);
		}
	};
}
