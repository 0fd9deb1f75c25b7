/*
 * Connects LivePlayActivity to its layout, its views, one click handler and its launch extras
 * through the AndroidAnnotations runtime. onCreate first registers this instance as a view
 * listener and copies the mLive and mCompany extras into the parent's fields. It then runs the
 * parent onCreate and sets the layout. Each setContentView overload fires the notifier, and
 * onViewChanged binds the player view, attaches the purchase click and calls afterViews last. The
 * nested IntentBuilder_ is the caller's side: it writes the same extra keys and chooses how to
 * launch.
 */
package cn.gd40.industrial.ui.live;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.LiveModel;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LivePlayActivity_
    extends LivePlayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which the live model travels in the launch Intent. The builder's mLive method
     * writes it and injectExtras_ reads it back, so both sides must use this exact string.
     */
    public final static String M_LIVE_EXTRA = "mLive";
    public final static String M_COMPANY_EXTRA = "mCompany";
    /**
     * Notifier owned by this instance. onViewChanged runs only when one of the setContentView
     * overloads fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean map for BeanHolder. Nothing in this class fills it, so getBean returns
     * null for a class until putBean stores one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped to this one while init_ and the parent onCreate run, so
        // listeners registered in that window attach here. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The setContentView override then fires
        // onViewChanged, so bound views and afterViews exist only from this point on.
        setContentView(cn.gd40.industrial.R.layout.activity_live_play);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, which here is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before super.onCreate, so the parent's onCreate already sees mLive and
        // mCompany.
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

    public static LivePlayActivity_.IntentBuilder_ intent(Context context) {
        return new LivePlayActivity_.IntentBuilder_(context);
    }

    public static LivePlayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LivePlayActivity_.IntentBuilder_(supportFragment);
    }

    public static LivePlayActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LivePlayActivity_.IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast throws ClassCastException if the id belongs to another widget type. The field
        // becomes null if the id is absent from the layout.
        mPLVideoTextureView = ((PLVideoTextureView) hasViews.internalFindViewById(cn.gd40.industrial.R.id.mPLVideoTextureView));
        View view_purchaseImage = hasViews.internalFindViewById(cn.gd40.industrial.R.id.purchaseImage);
        // When the layout has no purchaseImage, this step is skipped and no click handler exists.
        if (view_purchaseImage!= null) {
            view_purchaseImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LivePlayActivity_.this.purchaseImage();
                }

            });
        }
        // afterViews runs after every field and listener is bound, so it can rely on
        // mPLVideoTextureView.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle, or with a key absent, the matching field keeps its previous value
        // rather than being cleared.
        if (extras_!= null) {
            if (extras_.containsKey(M_LIVE_EXTRA)) {
                mLive = ((LiveModel) extras_.getSerializable(M_LIVE_EXTRA));
            }
            if (extras_.containsKey(M_COMPANY_EXTRA)) {
                mCompany = ((CompanyModel) extras_.getSerializable(M_COMPANY_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here means a later Intent handed to setIntent replaces mLive and
        // mCompany. Keys missing from that Intent leave the old values in place.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LivePlayActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LivePlayActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity is the Context, and it is null if the fragment is not
            // attached when the builder is made.
            super(fragment.getActivity(), LivePlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LivePlayActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then the context itself, so the
            // result returns to whichever component created the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is done.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public LivePlayActivity_.IntentBuilder_ mLive(LiveModel mLive) {
            // Stores the model as a Serializable extra under M_LIVE_EXTRA and returns this builder
            // for chaining.
            return super.extra(M_LIVE_EXTRA, mLive);
        }

        public LivePlayActivity_.IntentBuilder_ mCompany(CompanyModel mCompany) {
            return super.extra(M_COMPANY_EXTRA, mCompany);
        }

    }

}
