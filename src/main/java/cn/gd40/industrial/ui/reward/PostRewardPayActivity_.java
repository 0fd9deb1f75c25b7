/*
 * Subclass of PostRewardPayActivity that reads its intent extras, binds its views and click, and
 * moves the payment calls onto the right threads. init_ copies the extras into fields before
 * super.onCreate, and setIntent copies them again for a replaced intent. The IntentBuilder_
 * setters write under the same key constants. toAlipay is overridden to run the parent method on a
 * background executor, and payResult to post the parent method to the UI thread. So the parent's
 * plain calls cross threads without any thread handling of their own.
 */
package cn.gd40.industrial.ui.reward;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.RewardCreateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostRewardPayActivity_
    extends PostRewardPayActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and the builder setters. Changing one string breaks
     * the handoff for that field.
     */
    public final static String M_DESC_EXTRA = "mDesc";
    public final static String M_FEE_EXTRA = "mFee";
    public final static String M_KEYS_EXTRA = "mKeys";
    public final static String M_TITLE_EXTRA = "mTitle";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while init_ registers this activity, then restored, so the
        // registration stays scoped to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds fields and runs afterViews with the
        // extras already injected.
        setContentView(R.layout.activity_post_reward_pay);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate and the layout, so afterViews can already
        // format mFee into feeText.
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

    public static PostRewardPayActivity_ .IntentBuilder_ intent(Context context) {
        return new PostRewardPayActivity_ .IntentBuilder_(context);
    }

    public static PostRewardPayActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PostRewardPayActivity_ .IntentBuilder_(fragment);
    }

    public static PostRewardPayActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PostRewardPayActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups return null for ids not in the layout, and afterViews then uses feeText
        // and wechatRadio directly.
        feeText = hasViews.internalFindViewById(R.id.feeText);
        alipayRadio = hasViews.internalFindViewById(R.id.alipayRadio);
        wechatRadio = hasViews.internalFindViewById(R.id.wechatRadio);
        View view_confirmPayment = hasViews.internalFindViewById(R.id.confirmPayment);
        if (view_confirmPayment!= null) {
            view_confirmPayment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostRewardPayActivity_ .this.confirmPayment();
                }

            });
        }
        // afterViews runs after binding, so it sees every field assigned above.
        afterViews();
    }

    private void injectExtras_() {
        // A null bundle leaves every field at its default: mFee 0 and the others null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is copied only if present. On a later setIntent, a key the new intent lacks
            // keeps its earlier value.
            if (extras_.containsKey(M_TITLE_EXTRA)) {
                mTitle = extras_.getString(M_TITLE_EXTRA);
            }
            if (extras_.containsKey(M_DESC_EXTRA)) {
                mDesc = extras_.getString(M_DESC_EXTRA);
            }
            if (extras_.containsKey(M_FEE_EXTRA)) {
                // Bundle.getFloat returns 0.0f when the key holds a non-float value. The builder's
                // mFee setter stores a float, so the two match.
                mFee = extras_.getFloat(M_FEE_EXTRA);
            }
            if (extras_.containsKey(M_KEYS_EXTRA)) {
                mKeys = extras_.getStringArrayList(M_KEYS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The replaced intent's extras are re-read, but views are not rebound and afterViews is
        // not rerun, so feeText keeps the old fee.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void payResult(final Map<String,String> resultMap) {
        // The parent method is posted to the main thread with no delay, so toasts and finish run
        // on the UI thread even when called from the payment task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostRewardPayActivity_ .super.payResult(resultMap);
            }

        }
        , 0);
    }

    @Override
    void toAlipay(final RewardCreateModel rewardCreateModel) {
        // The parent method runs on the background executor, so the blocking payV2 call does not
        // hold up the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostRewardPayActivity_ .super.toAlipay(rewardCreateModel);
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so it is not
                    // silently dropped inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostRewardPayActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostRewardPayActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment itself is kept so the
            // result comes back to it.
            super(fragment.getActivity(), PostRewardPayActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PostRewardPayActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority is the support fragment, then the platform fragment, then an
            // Activity context, then a plain start without a request code.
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

        public PostRewardPayActivity_ .IntentBuilder_ mTitle(String mTitle) {
            // Each setter returns the builder for chaining and stores its value under the key that
            // injectExtras_ reads.
            return super.extra(M_TITLE_EXTRA, mTitle);
        }

        public PostRewardPayActivity_ .IntentBuilder_ mDesc(String mDesc) {
            return super.extra(M_DESC_EXTRA, mDesc);
        }

        public PostRewardPayActivity_ .IntentBuilder_ mFee(float mFee) {
            // The value is stored as a float, matching the getFloat read on the receiving side.
            return super.extra(M_FEE_EXTRA, mFee);
        }

        public PostRewardPayActivity_ .IntentBuilder_ mKeys(ArrayList<String> mKeys) {
            return super.extra(M_KEYS_EXTRA, mKeys);
        }

    }

}
