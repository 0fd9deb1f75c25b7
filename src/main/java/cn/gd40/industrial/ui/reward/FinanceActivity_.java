/*
 * Extends FinanceActivity using the AndroidAnnotations runtime: it finds the activity's views by
 * id, hooks the withdraw button to withdrawDeposit, and builds Intents that start the activity.
 * onCreate registers this activity with its own notifier, runs the base onCreate, then sets the
 * finance layout. Setting the layout fires onViewChanged, which assigns the four view fields
 * before calling afterViews. That order matters because afterViews configures the refresh layout
 * and RecyclerView straight away. This screen reads no Intent extras.
 */
package cn.gd40.industrial.ui.reward;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class FinanceActivity_ extends FinanceActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This instance notifier receives the registration made in init_, while onCreate has it
     * installed as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier before init_ makes registerOnViewChangedListener attach to this
        // activity. The previous notifier is put back once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so the views are bound and afterViews runs
        // from here.
        setContentView(R.layout.activity_reward_finance);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every variant notifies, so any later setContentView call rebinds the fields and runs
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

    public static FinanceActivity_.IntentBuilder_ intent(Context context) {
        return new FinanceActivity_.IntentBuilder_(context);
    }

    public static FinanceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FinanceActivity_.IntentBuilder_(fragment);
    }

    public static FinanceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FinanceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // This is an unchecked cast from the map. It returns null when nothing was stored for the
        // class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the declared field type. An id whose view has another type throws
        // ClassCastException here.
        incomeText = (TextView) hasViews.internalFindViewById(R.id.incomeText);
        balanceText = (TextView) hasViews.internalFindViewById(R.id.balanceText);
        mSmartRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_withdrawDeposit = hasViews.internalFindViewById(R.id.withdrawDeposit);
        // The click hookup is skipped when the layout has no withdraw view. The fields above, by
        // contrast, are assigned even when the lookup returns null.
        if (view_withdrawDeposit != null) {
            view_withdrawDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FinanceActivity_.this.withdrawDeposit();
                }
            });
        }
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FinanceActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FinanceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FinanceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FinanceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the same start order: support fragment, then platform fragment, then Activity
            // context. A non-Activity Context falls back to startActivity and the request code is
            // lost.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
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
