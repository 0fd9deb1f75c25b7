/*
 * Binds the views, click handler and bidding-id extra for BiddingQuotationPolicyActivity, and
 * builds the intents that start it. During onCreate, this instance's notifier is made current so
 * init_ registers the listener on it and injects mBiddingId before the parent's onCreate runs; the
 * old notifier is restored afterwards. Inflating the layout fires onViewChanged, which assigns the
 * six view fields, hooks confirmPriceButton and then calls afterViews, whose empty-id check
 * therefore sees the injected value.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingQuotationPolicyActivity_
  extends BiddingQuotationPolicyActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Instance notifier that every setContentView overload fires; the listener is added to it while
   * it is current in onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Class-keyed bean registry; getBean returns null for a class never stored.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();
  /**
   * Key written by the builder's mBiddingId method and read back by injectExtras_.
   */
  public final static String M_BIDDING_ID_EXTRA = "mBiddingId";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener is static and attaches to whichever notifier is current, so
    // swapping first is what routes it to this instance.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Extras are read before this call, so mBiddingId is set before the parent runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The policy layout must contain totalCostText, because the parent writes to it without a null
    // check.
    setContentView(R.layout.activity_bidding_quotation_policy);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each overload notifies after inflating, so calling any again rebinds the fields and reruns
    // afterViews, which reloads the details.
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

  public static BiddingQuotationPolicyActivity_ .IntentBuilder_ intent(Context context) {
    return new BiddingQuotationPolicyActivity_ .IntentBuilder_(context);
  }

  public static BiddingQuotationPolicyActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new BiddingQuotationPolicyActivity_ .IntentBuilder_(fragment);
  }

  public static BiddingQuotationPolicyActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new BiddingQuotationPolicyActivity_ .IntentBuilder_(supportFragment);
  }

  public<T> T getBean(Class<T> clazz) {
    // Unchecked cast; a mismatch only shows up where the caller uses the result.
    return ((T) beans_.get(clazz));
  }

  public<T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null, and a view of the wrong type throws ClassCastException
    // here.
    mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
    mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
    purchaseProductsText = ((TextView) hasViews.internalFindViewById(R.id.purchaseProductsText));
    enterpriseText = ((TextView) hasViews.internalFindViewById(R.id.enterpriseText));
    totalQuotationText = ((TextView) hasViews.internalFindViewById(R.id.totalQuotationText));
    totalCostText = ((TextView) hasViews.internalFindViewById(R.id.totalCostText));
    View view_confirmPriceButton = hasViews.internalFindViewById(R.id.confirmPriceButton);
    // The click handler is attached only when the layout has the button.
    if (view_confirmPriceButton != null) {
      view_confirmPriceButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingQuotationPolicyActivity_.this.confirmPriceButton();
        }

      }
      );
    }
    // Runs after every field is assigned, so afterViews and the methods it calls can use them.
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras or no key, mBiddingId keeps its earlier value.
    if (extras_!= null) {
      if (extras_.containsKey(M_BIDDING_ID_EXTRA)) {
        mBiddingId = extras_.getString(M_BIDDING_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A new intent is read again, so a different bidding id replaces the one in use.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<BiddingQuotationPolicyActivity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BiddingQuotationPolicyActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as context and keeps the fragment so it receives the
      // result.
      super(fragment.getActivity(), BiddingQuotationPolicyActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), BiddingQuotationPolicyActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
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

    public BiddingQuotationPolicyActivity_ .IntentBuilder_ mBiddingId(String mBiddingId) {
      // Stores the id under the key that injectExtras_ reads.
      return super.extra(M_BIDDING_ID_EXTRA, mBiddingId);
    }

  }

}
