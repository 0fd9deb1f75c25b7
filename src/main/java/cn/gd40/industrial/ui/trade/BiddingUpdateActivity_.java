/*
 * Subclasses BiddingUpdateActivity to bind its layout views, route clicks to the parent's handler
 * methods, and read the bidding model from the launching Intent. onCreate installs this activity's
 * own notifier, and init_ registers the activity as a listener and injects extras. The parent's
 * onCreate then runs, the previous notifier is restored, and the layout is set. Setting the layout
 * fires onViewChanged, which fills the inherited view fields, attaches listeners and only then
 * calls afterViews, so afterViews sees both the views and mBidding. The nested IntentBuilder_
 * writes the "mBidding" extra and launches the screen from a context or a fragment.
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

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BiddingDetailsModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingUpdateActivity_
  extends BiddingUpdateActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * The single key used both by injectExtras_ to read the bidding model and by
   * IntentBuilder_.mBidding to write it, so the two sides always agree.
   */
  public final static String M_BIDDING_EXTRA = "mBidding";
  /**
   * Owned by this instance; each setContentView overload notifies it, which reaches every listener
   * registered while it was the current static notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing store for BeanHolder, keyed by exact Class; it starts empty and changes only through
   * putBean.
   */
  private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps the static current notifier and returns the old one; init_ registers
    // with whichever notifier is current, so this one has to be installed first.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restored before the layout is set, so later registrations by other components go back to the
    // previous notifier instead of this instance's.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate; the overridden setContentView then triggers onViewChanged,
    // binding views and calling afterViews.
    setContentView(R.layout.activity_bidding_update);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a caller expecting the wrong view type gets a ClassCastException at its
    // assignment, and an id missing from the layout yields null.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are read before super.onCreate and before any view binding, so mBidding is already
    // set when afterViews runs.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the parent has installed the layout, so the lookups in onViewChanged
    // find the inflated views.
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

  public static BiddingUpdateActivity_ .IntentBuilder_ intent(Context context) {
    return new BiddingUpdateActivity_ .IntentBuilder_(context);
  }

  /**
   * The fragment overloads keep the fragment so startForResult can deliver the result to it rather
   * than to its activity.
   */
  public static BiddingUpdateActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new BiddingUpdateActivity_ .IntentBuilder_(fragment);
  }

  public static BiddingUpdateActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new BiddingUpdateActivity_ .IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when nothing was stored under exactly this class; a bean stored under a
    // superclass key is not found.
    return ((T) beans_.get(beanClass));
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    // A second put for the same class replaces the earlier bean.
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id absent from the layout leaves the matching field null; the text views here are reused
    // by the parent as fields.
    paymentCycleText = ((TextView) hasViews.internalFindViewById(R.id.paymentCycleText));
    deliveryDateText = ((TextView) hasViews.internalFindViewById(R.id.deliveryDateText));
    descText = ((TextView) hasViews.internalFindViewById(R.id.descText));
    linkmanPhoneText = ((TextView) hasViews.internalFindViewById(R.id.linkmanPhoneText));
    addressText = ((TextView) hasViews.internalFindViewById(R.id.addressText));
    View view_paymentCycleLayout = hasViews.internalFindViewById(R.id.paymentCycleLayout);
    View view_deliveryDateLayout = hasViews.internalFindViewById(R.id.deliveryDateLayout);
    View view_chooseAddressText = hasViews.internalFindViewById(R.id.chooseAddressText);
    View view_updateButton = hasViews.internalFindViewById(R.id.updateButton);
    // Each listener is attached only when its view exists, so a layout without that view skips the
    // click handler instead of failing.
    if (view_paymentCycleLayout!= null) {
      view_paymentCycleLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingUpdateActivity_.this.paymentCycleLayout();
        }
      }
      );
    }
    if (view_deliveryDateLayout!= null) {
      view_deliveryDateLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingUpdateActivity_.this.deliveryDateLayout();
        }
      }
      );
    }
    if (descText!= null) {
      descText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingUpdateActivity_.this.descText();
        }
      }
      );
    }
    if (view_chooseAddressText!= null) {
      view_chooseAddressText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingUpdateActivity_.this.chooseAddressText();
        }
      }
      );
    }
    if (view_updateButton!= null) {
      view_updateButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingUpdateActivity_.this.updateButton();
        }
      }
      );
    }
    // Called last, after every field and listener is in place.
    afterViews();
  }

  private void injectExtras_() {
    // getExtras is null when the Intent carries no extras; in that case, or without the key,
    // mBidding keeps its previous value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_BIDDING_EXTRA)) {
        // A value stored under this key with another type throws ClassCastException here.
        mBidding = ((BiddingDetailsModel) extras_.getSerializable(M_BIDDING_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras so mBidding follows the newest Intent; views are not re-bound and afterViews
    // is not re-run.
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 is handled, after the parent has seen the result; other codes are
    // ignored.
    switch(requestCode) {
      case  1 :
        // The result code and data are passed through unchanged, so the handler must allow for a
        // cancelled result or null data.
        onAddress(resultCode, data);
        break;
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<BiddingUpdateActivity_ .IntentBuilder_>
  {

    /**
     * At most one of these two fields is set, depending on which constructor built the builder.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BiddingUpdateActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), BiddingUpdateActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), BiddingUpdateActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch precedence: AndroidX fragment first, then platform fragment, then an Activity
      // context. A plain Context falls back to startActivity, so no result is
      // delivered.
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
      // Returned for chained follow-up calls on the same context after the launch.
      return new PostActivityStarter(context);
    }

    public BiddingUpdateActivity_ .IntentBuilder_ mBidding(BiddingDetailsModel mBidding) {
      // Stored through the Serializable extra overload under M_BIDDING_EXTRA, which is the form
      // injectExtras_ reads back.
      return super.extra(M_BIDDING_EXTRA, mBidding);
    }

  }

}
