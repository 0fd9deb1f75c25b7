/*
 * Launches and hosts the name-card management screen. onCreate copies the isSelect and
 * isSelectGroup intent extras into the superclass fields. Setting the layout then fires the
 * view-changed notifier, which binds the views, wires the two click handlers and calls afterViews.
 * The nested IntentBuilder_ writes those extras under the same keys that injectExtras_ reads.
 * onActivityResult sends request code 1 to onAddResult and request code 2 to onSelectCard. The
 * notifier must be swapped in before init_ and restored before setContentView, so that the
 * listener registration lands on this instance's notifier.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NameCardManageActivity_
  extends NameCardManageActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  public final static String IS_SELECT_EXTRA = "isSelect";
  public final static String IS_SELECT_GROUP_EXTRA = "isSelectGroup";
  public final static String COMPANY_EXTRA = "company";
  /**
   * Per-instance notifier. Each setContentView overload fires it, so onViewChanged, and with it
   * afterViews, runs again whenever the content view is replaced.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing map for BeanHolder. getBean returns null for a class that was never stored with
   * putBean, and its cast is unchecked.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap in this activity's notifier so that the listener registration in init_ is recorded on
    // it and not on the previous global notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are injected before super.onCreate, so the superclass already sees isSelect and
    // isSelectGroup during its own onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs only after the old notifier is restored. This call triggers onViewChanged, so the view
    // fields stay null until here.
    setContentView(R.layout.activity_name_card_manage);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lets onViewChanged look up views through the HasViews interface.
    return findViewById(id);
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

  public static NameCardManageActivity_.IntentBuilder_ intent(Context context) {
    return new NameCardManageActivity_.IntentBuilder_(context);
  }

  public static NameCardManageActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new NameCardManageActivity_.IntentBuilder_(fragment);
  }

  public static NameCardManageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new NameCardManageActivity_.IntentBuilder_(supportFragment);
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
    baseRightText = ((TextView) hasViews.internalFindViewById(R.id.baseRightText));
    View view_passedText = hasViews.internalFindViewById(R.id.passedText);
    // Each listener is attached only if the layout contains that id. A layout without the id skips
    // the click wiring without any error.
    if (baseRightText!= null) {
      baseRightText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NameCardManageActivity_.this.baseRightText();
        }
      }
      );
    }
    if (view_passedText!= null) {
      view_passedText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          NameCardManageActivity_.this.passedText();
        }
      }
      );
    }
    // afterViews runs last, after every field above has been assigned from the layout.
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    // A missing bundle or missing key leaves the field at its superclass default. A key that is
    // present overwrites the field.
    if (extras_!= null) {
      if (extras_.containsKey("isSelect")) {
        isSelect = extras_.getBoolean("isSelect");
      }
      if (extras_.containsKey("isSelectGroup")) {
        isSelectGroup = extras_.getBoolean("isSelectGroup");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras, so a replacement intent also updates isSelect and isSelectGroup.
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case  1:
        onAddResult(resultCode);
        break;
      case  2:
        // A null result intent or null extras fall back to an empty Bundle. In that case company
        // is null and onSelectCard receives null, instead of the call failing on data.
        Bundle extras = (data!= null && data.getExtras()!= null)?data.getExtras():new Bundle();
        java.io.Serializable company = extras.getSerializable(NameCardManageActivity_.COMPANY_EXTRA);
        onSelectCard(  resultCode,  ((CompanyModel) company) );
        break;
      // Any other request code is ignored once the superclass has handled it.
      default:
        break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<NameCardManageActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NameCardManageActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's host activity becomes the context. The fragment reference is kept so that
      // startForResult delivers the result to the fragment.
      super(fragment.getActivity(), NameCardManageActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), NameCardManageActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * The launch source is tried in order: support fragment, then platform fragment, then the
     * context. A non-Activity context cannot receive a result, so it falls back to a plain start
     * and the requestCode is lost.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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

    public NameCardManageActivity_.IntentBuilder_ isSelect(boolean isSelect) {
      // Uses the same literal key as IS_SELECT_EXTRA and injectExtras_. Changing one without the
      // others breaks the hand-off of the flag.
      return super.extra("isSelect", isSelect);
    }

    public NameCardManageActivity_.IntentBuilder_ isSelectGroup(boolean isSelectGroup) {
      return super.extra("isSelectGroup", isSelectGroup);
    }

  }

}
