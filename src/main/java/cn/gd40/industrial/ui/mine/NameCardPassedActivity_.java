/*
 * Hosts the approved name-card list. onCreate registers this activity on its own view-changed
 * notifier. Setting the layout then fires onViewChanged, which looks up the refresh layout and the
 * recycler view and calls afterViews. No intent extras are read. The nested IntentBuilder_ starts
 * the screen from a context or from either kind of fragment, optionally for a result.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NameCardPassedActivity_
  extends NameCardPassedActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Fired by each setContentView overload, so replacing the content view re-binds both views and
   * runs afterViews again.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * getBean returns null for any class not first stored with putBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The global notifier must be this instance's while init_ registers the listener. The previous
    // notifier is restored before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Views are assigned only once this call notifies. Before it, mSmartRefreshLayout and
    // mRecyclerView are null.
    setContentView(R.layout.activity_name_card_passed_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lets onViewChanged look up views through the HasViews interface.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static NameCardPassedActivity_.IntentBuilder_ intent(Context context) {
    return new NameCardPassedActivity_.IntentBuilder_(context);
  }

  public static NameCardPassedActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new NameCardPassedActivity_.IntentBuilder_(fragment);
  }

  public static NameCardPassedActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new NameCardPassedActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> key) {
    return (T) beans_.get(key);
  }

  @Override
  public <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
    mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    // Called after both fields are set, because afterViews uses them at once.
    afterViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<NameCardPassedActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NameCardPassedActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's activity is the launch context. The fragment is kept so that results go to
      // its onActivityResult.
      super(fragment.getActivity(), NameCardPassedActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), NameCardPassedActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is preferred, then the platform fragment, then the context. Only an
      // Activity context can start for a result. Any other context starts the screen without one,
      // and the request code is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
