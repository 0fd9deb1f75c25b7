/*
 * Subclass of BiddingBasicsFragment that supplies its layout, binds its views and click handler,
 * and reads the mBiddingId argument. onCreate installs this fragment's notifier while init_
 * registers the listener and copies the argument, so mBiddingId is set before the parent's
 * onCreate runs. onCreateView inflates fragment_bidding_basics unless the parent already returned
 * a view. onViewCreated then fires the notifier, so onViewChanged looks up every view inside that
 * root. onDestroyView drops the root and every view field, and FragmentBuilder_ creates instances
 * with the id stored in their arguments.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingBasicsFragment_ extends BiddingBasicsFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Key shared by the builder when writing the argument and by injectFragmentArguments_ when
   * reading it.
   */
  public final static String M_BIDDING_ID_ARG = "mBiddingId";
  /**
   * Root view for all lookups; it is null before onCreateView and after onDestroyView, and lookups
   * then give null.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the parent takes precedence; the fallback inflates with attachToRoot
    // false because the fragment's view is added to the container by the fragment framework.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_bidding_basics, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // super runs first so the parent's cleanup, including cancelling the timer, still sees the
    // views before they are cleared.
    super.onDestroyView();
    contentView_ = null;
    mSmartRefreshLayout = null;
    mRecyclerView = null;
    orderNumberText = null;
    updateTimeText = null;
    countdownText = null;
    buyerCompanyNameText = null;
    buyerCreditGradeText = null;
    buyerLinkmanText = null;
    buyerPhoneText = null;
    paymentCycleText = null;
    deliveryDateText = null;
    descText = null;
    linkmanPhoneText = null;
    addressText = null;
    productsInfoText = null;
    buyerIconImage = null;
    toOfferButton = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens only after super.onViewCreated, once contentView_ holds the root view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
    mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    orderNumberText = hasViews.internalFindViewById(R.id.orderNumberText);
    updateTimeText = hasViews.internalFindViewById(R.id.updateTimeText);
    countdownText = hasViews.internalFindViewById(R.id.countdownText);
    buyerCompanyNameText = hasViews.internalFindViewById(R.id.buyerCompanyNameText);
    buyerCreditGradeText = hasViews.internalFindViewById(R.id.buyerCreditGradeText);
    buyerLinkmanText = hasViews.internalFindViewById(R.id.buyerLinkmanText);
    buyerPhoneText = hasViews.internalFindViewById(R.id.buyerPhoneText);
    paymentCycleText = hasViews.internalFindViewById(R.id.paymentCycleText);
    deliveryDateText = hasViews.internalFindViewById(R.id.deliveryDateText);
    descText = hasViews.internalFindViewById(R.id.descText);
    linkmanPhoneText = hasViews.internalFindViewById(R.id.linkmanPhoneText);
    addressText = hasViews.internalFindViewById(R.id.addressText);
    productsInfoText = hasViews.internalFindViewById(R.id.productsInfoText);
    buyerIconImage = hasViews.internalFindViewById(R.id.buyerIconImage);
    toOfferButton = hasViews.internalFindViewById(R.id.toOfferButton);
    // The button is looked up again as a plain View for the click listener; if the layout lacks
    // it, no listener is set.
    View view_toOfferButton = hasViews.internalFindViewById(R.id.toOfferButton);
    if (view_toOfferButton != null) {
      view_toOfferButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // Routes the click to the parent's @Click method, which opens the quotation screen.
          BiddingBasicsFragment_.this.toOfferButton();
        }
      });
    }
  }

  private void injectFragmentArguments_() {
    // With no arguments, or no mBiddingId key, the field stays null and the parent finishes in
    // onLazyInitView.
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(M_BIDDING_ID_ARG)) {
        mBiddingId = args_.getString(M_BIDDING_ID_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, BiddingBasicsFragment> {

    @Override
    public BiddingBasicsFragment build() {
      // Builds this subclass rather than the parent, so the view binding and argument reading
      // above actually run.
      BiddingBasicsFragment_ fragment_ = new BiddingBasicsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ mBiddingId(String mBiddingId) {
      // For example, builder().mBiddingId(id).build() gives a fragment whose arguments hold id
      // under "mBiddingId".
      args.putString(M_BIDDING_ID_ARG, mBiddingId);
      return this;
    }
  }
}
