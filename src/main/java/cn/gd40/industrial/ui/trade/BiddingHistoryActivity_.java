/*
 * Subclass of BiddingHistoryActivity that copies mCompany and mBiddingId from the intent, sets
 * activity_bidding_history as the content and binds the parent's views. onCreate makes its own
 * notifier current around init_, which registers the listener and reads the extras, and around
 * super.onCreate. The later setContentView call fires that notifier. onViewChanged then finds the
 * six views and calls afterViews, so the parent's setup runs only once the extras and views are in
 * place. IntentBuilder_ builds intents with both extras and starts the activity from a context, a
 * platform fragment or a support fragment.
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
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.view.CorpLogoView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingHistoryActivity_ extends BiddingHistoryActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys written by the IntentBuilder_ setters and read back by injectExtras_.
     */
    public final static String M_COMPANY_EXTRA = "mCompany";
    public final static String M_BIDDING_ID_EXTRA = "mBiddingId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = (new HashMap<>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the earlier notifier after super.onCreate keeps registrations made outside
        // this window off this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap; the overridden setContentView notifies, and
        // onViewChanged then runs afterViews, so the whole screen setup happens at this step.
        setContentView(R.layout.activity_bidding_history);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Looks the id up in the activity's window; the result is null when the layout lacks that
        // id.
        return((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call binds the views again and runs
        // afterViews again.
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

    public static BiddingHistoryActivity_ .IntentBuilder_ intent(Context context) {
        return new BiddingHistoryActivity_ .IntentBuilder_(context);
    }

    public static BiddingHistoryActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new BiddingHistoryActivity_ .IntentBuilder_(fragment);
    }

    public static BiddingHistoryActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BiddingHistoryActivity_ .IntentBuilder_(supportFragment);
    }

    public<T >T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        iconImage = ((CorpLogoView) hasViews.internalFindViewById(R.id.iconImage));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.nameText));
        descText = ((TextView) hasViews.internalFindViewById(R.id.descText));
        mBanner = ((Banner) hasViews.internalFindViewById(R.id.mBanner));
        // afterViews runs last, after every view field has been assigned.
        afterViews();
    }

    private void injectExtras_() {
        // getExtras is null when the intent has no extras; a missing key leaves the matching field
        // unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_COMPANY_EXTRA)) {
                // The company travels as a Serializable; the cast throws if another type was
                // stored under this key.
                mCompany = ((CompanyModel) extras_.getSerializable(M_COMPANY_EXTRA));
            }
            if (extras_.containsKey(M_BIDDING_ID_EXTRA)) {
                mBiddingId = extras_.getString(M_BIDDING_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes both fields, but afterViews is not run again here, so the
        // screen keeps showing the old data until something reloads it.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BiddingHistoryActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BiddingHistoryActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context; the fragment is kept so
            // startForResult can deliver the result back to it.
            super(fragment.getActivity(), BiddingHistoryActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BiddingHistoryActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context; any other context falls back to startActivity, which ignores requestCode.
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

        public BiddingHistoryActivity_ .IntentBuilder_ mCompany(CompanyModel mCompany) {
            // Both setters store under the constants above, matching what injectExtras_ reads.
            return super.extra(M_COMPANY_EXTRA, mCompany);
        }

        public BiddingHistoryActivity_ .IntentBuilder_ mBiddingId(String mBiddingId) {
            return super.extra(M_BIDDING_ID_EXTRA, mBiddingId);
        }

    }

}
