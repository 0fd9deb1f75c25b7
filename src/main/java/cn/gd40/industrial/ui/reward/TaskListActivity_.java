/*
 * Subclass of TaskListActivity that binds its views, reads the mType intent extra and provides a
 * builder for launching it. onCreate installs this activity's notifier and, through init_,
 * registers itself as listener and injects extras before the parent onCreate runs. It then
 * restores the previous notifier and sets the task-list layout. Every setContentView variant fires
 * the notifier, whose onViewChanged binds the refresh layout and recycler view and then calls
 * afterViews. IntentBuilder_ stores mType in the intent and chooses how to launch from what it was
 * built with.
 */
package cn.gd40.industrial.ui.reward;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class TaskListActivity_ extends TaskListActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Key used both by the builder when writing the extra and by injectExtras_ when reading it, so
   * the two always match.
   */
  public final static String M_TYPE_EXTRA = "mType";
  /**
   * Owned by this instance; the listener registered in init_ attaches to it because it is
   * installed as the current notifier at that moment.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * One bean per class key; a second putBean for the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier hands back the notifier that was current, so it can be put back once init_
    // has registered against ours.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Extras are injected before this call, so mType is already set when the parent's onCreate
    // runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Our setContentView override fires onViewChangedNotifier_, which still holds this listener,
    // so the view fields are bound and afterViews runs right after the layout is set.
    setContentView(R.layout.activity_task_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's target type decides, and a mismatched view type fails with
    // ClassCastException at the assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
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

  public static TaskListActivity_.IntentBuilder_ intent(Context context) {
    return new TaskListActivity_.IntentBuilder_(context);
  }

  public static TaskListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new TaskListActivity_.IntentBuilder_(fragment);
  }

  public static TaskListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new TaskListActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Gives null when no bean was stored for the class.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields are assigned before afterViews so it can use them; an id missing from the layout
    // leaves its field null.
    mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
    mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    afterViews();
  }

  private void injectExtras_() {
    // With no extras, or no mType key, mType keeps whatever value it already had.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey(M_TYPE_EXTRA)) {
        // Bundle.getInt falls back to 0 if the stored value is not an int.
        mType = extras_.getInt(M_TYPE_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading here means a replacement intent passed to setIntent also updates mType.
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<TaskListActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, TaskListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity becomes the context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), TaskListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), TaskListActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch priority: support fragment, then framework fragment, then an Activity context for a
      // result; any other context falls back to a plain start, where requestCode is ignored and no
      // result comes back.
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
      return new PostActivityStarter(context);
    }

    public TaskListActivity_.IntentBuilder_ mType(int mType) {
      // For example, intent(ctx).mType(2) puts the int 2 under "mType", which injectExtras_ later
      // copies into the field.
      return super.extra(M_TYPE_EXTRA, mType);
    }

  }
}
