/*
 * Subclass of PostRewardActivity that binds the layout's views and click handler, and offers an
 * intent builder for launching it. onCreate puts in this instance's own view-change notifier while
 * init_ registers the activity as a listener, then puts back the previous notifier. It then sets
 * the layout. Each setContentView overload fires that notifier, which calls onViewChanged to fill
 * the view fields, attach the postPay click, and run afterViews. A class-keyed map holds beans for
 * the BeanHolder contract.
 */
package cn.gd40.industrial.ui.reward;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.view.SelectImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostRewardActivity_
    extends PostRewardActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current. Swapping this instance's
        // notifier in first, and restoring the previous one after super.onCreate, ties the
        // listener to this activity only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the previous notifier is restored, because the override notifies this
        // instance's own notifier and does not depend on the global one.
        setContentView(R.layout.activity_post_reward);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged to resolve ids against the current content. It returns null for an
        // id that is not in the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the content is set so lookups see the new views. Each later
        // call binds the fields again and runs afterViews again.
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

    public static PostRewardActivity_ .IntentBuilder_ intent(Context context) {
        return new PostRewardActivity_ .IntentBuilder_(context);
    }

    public static PostRewardActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PostRewardActivity_ .IntentBuilder_(fragment);
    }

    public static PostRewardActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PostRewardActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // The cast is unchecked. It returns null when nothing was stored under that exact class.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned with no null check, while the postPay click is attached only
        // if its view exists.
        mSelectImageView = hasViews.internalFindViewById(R.id.mSelectImageView);
        titleEdit = hasViews.internalFindViewById(R.id.titleEdit);
        feeEdit = hasViews.internalFindViewById(R.id.feeEdit);
        contentEdit = hasViews.internalFindViewById(R.id.contentEdit);
        View view_postPay = hasViews.internalFindViewById(R.id.postPay);
        if (view_postPay!= null) {
            view_postPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostRewardActivity_ .this.postPay();
                }

            });
        }
        // afterViews runs last, so it can rely on every field bound above.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostRewardActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the launch context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), PostRewardActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PostRewardActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context.
            // A non-Activity context starts plainly, and requestCode is dropped.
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
            // The returned starter wraps only the context, even when a fragment did the launching.
            return new PostActivityStarter(context);
        }

    }

}
