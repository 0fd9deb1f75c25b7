/*
 * Binds the order-result screen. onCreate registers this activity as a view listener and reads
 * mMethod and mResult from the launching intent's extras, all before the superclass is created.
 * Setting the layout then fires onViewChanged, which looks up all seventeen views, attaches the
 * three click handlers and finally calls afterViews. Because the extras are injected first,
 * afterViews sees either the values the sender supplied or the field defaults. setIntent re-reads
 * the extras, and the nested IntentBuilder_ writes them under the same keys that are read here.
 */
package cn.gd40.industrial.ui.trade;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.PlaceOrderResultModel;
import cn.gd40.industrial.view.CorpLogoView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaceOrderSucceedActivity_
    extends PlaceOrderSucceedActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The builder setters and injectExtras_ both use these constants, so a sender that goes
     * through IntentBuilder_ writes the keys this activity reads.
     */
    public final static String M_RESULT_EXTRA = "mResult";
    public final static String M_METHOD_EXTRA = "mMethod";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener is already registered on
        // onViewChangedNotifier_ and the extras are already in the fields when the superclass
        // starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged through the setContentView override, and that
        // is where afterViews first runs.
        setContentView(R.layout.activity_place_order_succeed);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the content is set, so listeners look up views in the
        // new content.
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

    public static PlaceOrderSucceedActivity_ .IntentBuilder_ intent(Context context) {
        return new PlaceOrderSucceedActivity_ .IntentBuilder_(context);
    }

    public static PlaceOrderSucceedActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PlaceOrderSucceedActivity_ .IntentBuilder_(fragment);
    }

    public static PlaceOrderSucceedActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PlaceOrderSucceedActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast: the type expected by the caller decides the cast, and an id
        // absent from the content yields null.
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Backed by beans_; returns null for a class never passed to putBean, and a later putBean
        // for the same class replaces the earlier bean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. A view of a different type under
        // that id would throw ClassCastException at these casts.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
        descText = ((TextView) hasViews.internalFindViewById(R.id.descText));
        companyNameText = ((TextView) hasViews.internalFindViewById(R.id.companyNameText));
        keyWordText = ((TextView) hasViews.internalFindViewById(R.id.keyWordText));
        value1Text = ((TextView) hasViews.internalFindViewById(R.id.value1Text));
        value2Text = ((TextView) hasViews.internalFindViewById(R.id.value2Text));
        value3Text = ((TextView) hasViews.internalFindViewById(R.id.value3Text));
        value4Text = ((TextView) hasViews.internalFindViewById(R.id.value4Text));
        title1Text = ((TextView) hasViews.internalFindViewById(R.id.title1Text));
        title2Text = ((TextView) hasViews.internalFindViewById(R.id.title2Text));
        title3Text = ((TextView) hasViews.internalFindViewById(R.id.title3Text));
        title4Text = ((TextView) hasViews.internalFindViewById(R.id.title4Text));
        leftButton = ((Button) hasViews.internalFindViewById(R.id.leftButton));
        rightButton = ((Button) hasViews.internalFindViewById(R.id.rightButton));
        topImage = ((ImageView) hasViews.internalFindViewById(R.id.topImage));
        companyLogoImage = ((CorpLogoView) hasViews.internalFindViewById(R.id.companyLogoImage));
        companyInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.companyInfoLayout));
        // Click handlers are attached only to views that exist; each forwards to the superclass
        // method of the same name.
        if (leftButton!= null) {
            leftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    leftButton();
                }

            }
            );
        }
        if (rightButton!= null) {
            rightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rightButton();
                }

            }
            );
        }
        if (companyInfoLayout!= null) {
            companyInfoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    companyInfoLayout();
                }

            }
            );
        }
        // afterViews comes last so that all seventeen fields above are assigned before it uses
        // them.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras at all, both fields keep their values. On first creation these are
        // mMethod 0 and mResult null, and a null mResult makes afterViews finish the activity.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so a sender may supply only one of them; the other
            // field is left untouched.
            if (extras_.containsKey(M_METHOD_EXTRA)) {
                mMethod = extras_.getInt(M_METHOD_EXTRA);
            }
            if (extras_.containsKey(M_RESULT_EXTRA)) {
                // Read back as a Serializable and cast, so an extra of another type under this key
                // would fail the cast.
                mResult = ((PlaceOrderResultModel) extras_.getSerializable(M_RESULT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with the new intent; this call does not
        // re-run afterViews, so nothing on screen is refreshed by it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlaceOrderSucceedActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PlaceOrderSucceedActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlaceOrderSucceedActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PlaceOrderSucceedActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, then framework fragment, then an Activity
            // context. A non-Activity Context just starts the activity, so requestCode is dropped
            // and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public PlaceOrderSucceedActivity_ .IntentBuilder_ mResult(PlaceOrderResultModel mResult) {
            // Stored under M_RESULT_EXTRA, the key injectExtras_ reads; returns this builder so
            // calls can be chained.
            return super.extra(M_RESULT_EXTRA, mResult);
        }

        public PlaceOrderSucceedActivity_ .IntentBuilder_ mMethod(int mMethod) {
            // Stored under M_METHOD_EXTRA as an int, matching the getInt in injectExtras_.
            return super.extra(M_METHOD_EXTRA, mMethod);
        }

    }

}
