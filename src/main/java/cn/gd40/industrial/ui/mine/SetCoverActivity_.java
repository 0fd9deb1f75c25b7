/*
 * Binds SetCoverActivity's views and click handler and supplies a builder for starting the screen.
 * During onCreate this instance registers with its own OnViewChangedNotifier. Setting the layout
 * then notifies it, and onViewChanged looks up the views, hooks the upload text to baseRightText()
 * and finally calls afterViews. The previous static notifier is restored right after
 * super.onCreate, so only listeners registered in between are tied to this screen's notifier.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetCoverActivity_
    extends SetCoverActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listeners registered during onCreate; each setContentView overload notifies
     * them after the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so registerOnViewChangedListener attaches this
        // activity to this screen's notifier rather than to the one that was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate; this call triggers onViewChanged and,
        // through it, afterViews.
        setContentView(R.layout.activity_set_cover);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view found for an id has a different type, the caller's
        // assignment fails with ClassCastException.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every content change runs onViewChanged again, which rebinds the view fields and calls
     * afterViews again.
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

    public static SetCoverActivity_ .IntentBuilder_ intent(Context context) {
        return new SetCoverActivity_ .IntentBuilder_(context);
    }

    public static SetCoverActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SetCoverActivity_ .IntentBuilder_(fragment);
    }

    public static SetCoverActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SetCoverActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never passed to putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before afterViews runs, because afterViews and initRecyclerView
        // use them directly.
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        baseRightText = hasViews.internalFindViewById(R.id.baseRightText);
        if (baseRightText!= null) {
            baseRightText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    baseRightText();
                }

            }
            );
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetCoverActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; startForResult launches
         * through it so the result goes back to that fragment.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetCoverActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SetCoverActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetCoverActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: a support fragment first, then a platform fragment, then an Activity
         * context. Any other context starts the screen with startActivity, so requestCode is not
         * used and no result comes back.
         */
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

    }

}
