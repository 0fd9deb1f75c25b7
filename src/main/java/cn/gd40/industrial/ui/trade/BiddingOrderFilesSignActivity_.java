/*
 * Extends BiddingOrderFilesSignActivity with launch plumbing, view binding and result dispatch. In
 * onCreate it registers itself with its own view notifier, injects the isOrder and mId extras,
 * then sets the layout. Each setContentView call triggers onViewChanged, which looks up the list,
 * file label and theme field, binds three click handlers and runs afterViews. onActivityResult
 * routes picker and name-card results to the parent's handlers. IntentBuilder_ creates the launch
 * intent with the two extras and starts it from an activity, a framework fragment or a support
 * fragment.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BiddingOrderFilesSignActivity_
    extends BiddingOrderFilesSignActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Intent extra keys shared by IntentBuilder_ when writing and by injectExtras_ when reading.
     */
    public final static String IS_ORDER_EXTRA = "isOrder";
    public final static String M_ID_EXTRA = "mId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to whichever notifier is current, so this
        // instance's notifier is installed around it and the previous one restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after extras are injected, so afterViews, reached from the view-changed callback,
        // already sees mId and isOrder.
        setContentView(R.layout.activity_bidding_order_files_sign);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's whole content view; ids not present yield null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies listeners, so every layout change rebinds the views
     * and runs afterViews again.
     */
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

    /**
     * Three entry points differ only in where the result goes; the fragment variants keep a
     * fragment reference so results return to that fragment.
     */
    public static BiddingOrderFilesSignActivity_.IntentBuilder_ intent(Context context) {
        return new BiddingOrderFilesSignActivity_.IntentBuilder_(context);
    }

    public static BiddingOrderFilesSignActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BiddingOrderFilesSignActivity_.IntentBuilder_(fragment);
    }

    public static BiddingOrderFilesSignActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BiddingOrderFilesSignActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        signatureText = ((TextView) hasViews.internalFindViewById(R.id.signatureText));
        signThemeEdit = ((EditText) hasViews.internalFindViewById(R.id.signThemeEdit));
        {
            View view = hasViews.internalFindViewById(R.id.signatureLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BiddingOrderFilesSignActivity_.this.signatureLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.addSignatoryText);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BiddingOrderFilesSignActivity_.this.addSignatoryText();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.aSignedButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BiddingOrderFilesSignActivity_.this.aSignedButton();
                    }

                }
                );
            }
        }
        // afterViews runs last, after every widget field and click handler is in place, because it
        // uses mRecyclerView and may finish the activity.
        afterViews();
    }

    private void injectExtras_() {
        // Extras that are absent leave the fields as they were, so isOrder stays false and mId
        // null when the launcher sets neither.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_ORDER_EXTRA)) {
                isOrder = extras_.getBoolean(IS_ORDER_EXTRA);
            }
            if (extras_.containsKey(M_ID_EXTRA)) {
                mId = extras_.getString(M_ID_EXTRA);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The literal codes match RC_GET_CONTENT (1) and RC_NAME_CARD (2) in the parent; other
        // request codes are ignored after the super call.
        switch (requestCode) {
            case 1:
                onGetContent(resultCode, data);
                break;
            case 2:
                onNameCard(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras makes a replacement intent update mId and isOrder, but only for keys
        // the new intent carries.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BiddingOrderFilesSignActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BiddingOrderFilesSignActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), BiddingOrderFilesSignActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BiddingOrderFilesSignActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then Activity. Starting
            // from a fragment delivers the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive results, so the activity is
                        // started without a request code and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BiddingOrderFilesSignActivity_.IntentBuilder_ isOrder(boolean isOrder) {
            return super.extra(IS_ORDER_EXTRA, isOrder);
        }

        public BiddingOrderFilesSignActivity_.IntentBuilder_ mId(String mId) {
            return super.extra(M_ID_EXTRA, mId);
        }

    }

}
