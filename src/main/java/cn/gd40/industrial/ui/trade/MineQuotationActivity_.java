/*
 * Subclasses MineQuotationActivity to bind its tab layout and pager and to provide an intent
 * builder for launching it. onCreate installs this instance's notifier, registers the activity,
 * runs the parent's onCreate, restores the old notifier and then sets the layout. Setting the
 * layout notifies the listener, so onViewChanged assigns mTabLayout and mViewPager and calls
 * afterViews. No extras are read, so the screen needs nothing from its Intent.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineQuotationActivity_
  extends MineQuotationActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Notified by each setContentView overload and reaches listeners registered while it was
   * current.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * BeanHolder storage; empty until putBean.
   */
  private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ registers with the current static notifier, so this instance's notifier is swapped in
    // first and the old one kept.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the notifier is restored; the override below fires onViewChanged, which calls
    // afterViews.
    setContentView(R.layout.activity_mine_quotation);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // An id not in the layout gives null; a mismatched expected type fails at the caller.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Only registration happens here because this screen reads no extras.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The parent installs the layout first so the lookups in onViewChanged succeed.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MineQuotationActivity_ .IntentBuilder_ intent(Context context) {
    return new MineQuotationActivity_ .IntentBuilder_(context);
  }

  /**
   * The fragment overloads keep the fragment so results from startForResult reach it.
   */
  public static MineQuotationActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new MineQuotationActivity_ .IntentBuilder_(fragment);
  }

  public static MineQuotationActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new MineQuotationActivity_ .IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null unless a bean was put under exactly this class.
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    // A later put for the same class replaces the earlier bean.
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields stay null if their ids are missing, and afterViews uses both.
    mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.mTabLayout));
    mViewPager = ((ViewPager2) hasViews.internalFindViewById(R.id.mViewPager));
    // Runs after the fields are assigned, where the pager and tabs are set up.
    afterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MineQuotationActivity_ .IntentBuilder_>
  {

    /**
     * At most one of these is set, chosen by the constructor.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MineQuotationActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MineQuotationActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), MineQuotationActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch precedence: AndroidX fragment, then platform fragment, then an Activity context.
      // Any other Context gets a plain start with no result.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Returned so the caller can chain follow-up calls on the same context.
      return new PostActivityStarter(context);
    }

  }

}
