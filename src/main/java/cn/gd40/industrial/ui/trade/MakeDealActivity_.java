/*
 * Subclasses MakeDealActivity to bind its count text, list and button, and to read the order list
 * from the launching Intent. onCreate installs this instance's notifier; init_ registers the
 * activity and injects mOrders, then the parent's onCreate runs and the old notifier is restored.
 * Setting the layout notifies the listener, so onViewChanged assigns orderNumText and
 * mRecyclerView, wires the continue button and calls afterViews. Because extras are read first,
 * afterViews can test mOrders and finish early when it is absent or empty. IntentBuilder_ writes
 * the "mOrders" extra and launches from a context or fragment.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.OrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MakeDealActivity_
  extends MakeDealActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Shared key between the reader in injectExtras_ and the writer IntentBuilder_.mOrders.
   */
  public final static String M_ORDERS_EXTRA = "mOrders";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bean map for BeanHolder; empty until putBean is called.
   */
  private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The old static notifier is kept so it can be put back once this activity has registered
    // itself.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restored before the layout is set, so only listeners registered up to this point receive
    // this instance's notification.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This override notifies listeners, which triggers onViewChanged and then afterViews.
    setContentView(R.layout.activity_make_deal);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a missing id returns null and a wrong expected type fails at the
    // caller's assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before super.onCreate, so mOrders is in place before the parent's setup and before
    // afterViews.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notification follows the parent call so the views already exist when looked up.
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

  public static MakeDealActivity_ .IntentBuilder_ intent(Context context) {
    return new MakeDealActivity_ .IntentBuilder_(context);
  }

  /**
   * Keeping the fragment lets a result started through startForResult return to that fragment.
   */
  public static MakeDealActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new MakeDealActivity_ .IntentBuilder_(fragment);
  }

  public static MakeDealActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new MakeDealActivity_ .IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // null when nothing was put under exactly this class.
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    // Overwrites any bean already stored for the same class.
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields become null if their ids are not in the layout.
    orderNumText = ((TextView) hasViews.internalFindViewById(R.id.orderNumText));
    mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
    View view_continuePurchaseButton = hasViews.internalFindViewById(R.id.continuePurchaseButton);
    // The listener is attached only when the button exists in the layout.
    if (view_continuePurchaseButton!= null) {
      view_continuePurchaseButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MakeDealActivity_.this.continuePurchaseButton();
        }
      }
      );
    }
    // Invoked after binding, so afterViews can use orderNumText and mRecyclerView.
    afterViews();
  }

  private void injectExtras_() {
    // No extras, or no mOrders key, leaves mOrders unchanged, which afterViews treats as nothing
    // to show.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_ORDERS_EXTRA)) {
        // Unchecked cast: only the list type is checked here, not the type of its elements.
        mOrders = ((ArrayList<OrderModel> ) extras_.getSerializable(M_ORDERS_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads mOrders from the new Intent without rebuilding the list or calling afterViews
    // again.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MakeDealActivity_ .IntentBuilder_>
  {

    /**
     * Exactly one or none of these fragment fields is set, depending on the constructor used.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MakeDealActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MakeDealActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), MakeDealActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // AndroidX fragment takes precedence. A non-Activity context cannot return a result.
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

    public MakeDealActivity_ .IntentBuilder_ mOrders(ArrayList<OrderModel> mOrders) {
      // An ArrayList is Serializable, so it is stored with the Serializable extra overload that
      // injectExtras_ reads back.
      return super.extra(M_ORDERS_EXTRA, mOrders);
    }

  }

}
