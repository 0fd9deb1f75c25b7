/*
 * Binds the views, click handler and bidding-id extra for BiddingQuotationActivity, and offers a
 * builder for intents that start it. In onCreate, this instance's view notifier is swapped in
 * while init_ registers the listener and reads the extras, and the previous notifier is restored
 * after super.onCreate. The later setContentView call fires onViewChanged, which looks up the
 * views, hooks the submit button and finally calls afterViews. So afterViews only runs once the
 * layout is inflated and mBiddingId has been read.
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

public final class BiddingQuotationActivity_
  extends BiddingQuotationActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Belongs to this instance; it is the notifier that receives the listener registered in init_
   * and that every setContentView overload fires.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-activity registry keyed by class; a class never passed to putBean gives null from getBean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();
  /**
   * Key shared by the builder's mBiddingId method and injectExtras_, so a value written by one is
   * found by the other.
   */
  public final static String M_BIDDING_ID_EXTRA = "mBiddingId";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Extras are injected before the parent's onCreate runs, so the parent can already read
    // mBiddingId.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here triggers onViewChanged, so view fields are null during super.onCreate and are
    // set only after this call.
    setContentView(R.layout.activity_bidding_quotation);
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
    // Each overload notifies after inflating; calling any of them again rebinds every view field
    // and runs afterViews again.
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

  public static BiddingQuotationActivity_ .IntentBuilder_ intent(Context context) {
    return new BiddingQuotationActivity_ .IntentBuilder_(context);
  }

  public static BiddingQuotationActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new BiddingQuotationActivity_ .IntentBuilder_(fragment);
  }

  public static BiddingQuotationActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new BiddingQuotationActivity_ .IntentBuilder_(supportFragment);
  }

  public<T> T getBean(Class<T> clazz) {
    // Unchecked cast; a bean stored under a different type only fails when the caller uses the
    // result.
    return ((T) beans_.get(clazz));
  }

  public<T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null, and an id bound to another view type throws
    // ClassCastException here.
    mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
    mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
    purchaseProductsText = ((TextView) hasViews.internalFindViewById(R.id.purchaseProductsText));
    enterpriseText = ((TextView) hasViews.internalFindViewById(R.id.enterpriseText));
    totalQuotationText = ((TextView) hasViews.internalFindViewById(R.id.totalQuotationText));
    View view_submitButton = hasViews.internalFindViewById(R.id.submitButton);
    // The listener is attached only if the layout has the button, so a layout without it does not
    // crash.
    if (view_submitButton != null) {
      view_submitButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          BiddingQuotationActivity_.this.submitButton();
        }

      }
      );
    }
    // Called last, so afterViews can rely on every field assigned above.
    afterViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or without the key, mBiddingId is left as it was rather than cleared.
    if (extras_!= null) {
      if (extras_.containsKey(M_BIDDING_ID_EXTRA)) {
        mBiddingId = extras_.getString(M_BIDDING_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A replacement intent is read again, so its bidding id overwrites the current one.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<BiddingQuotationActivity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, BiddingQuotationActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context, and the fragment is kept so results go
      // back to it.
      super(fragment.getActivity(), BiddingQuotationActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), BiddingQuotationActivity_.class);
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

    public BiddingQuotationActivity_ .IntentBuilder_ mBiddingId(String mBiddingId) {
      // Stores the id under the same key that injectExtras_ reads.
      return super.extra(M_BIDDING_ID_EXTRA, mBiddingId);
    }

  }

}
