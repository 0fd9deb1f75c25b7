/*
 * Wires NameCardListActivity up at run time. onCreate copies the group and the isSelect flag from
 * the launching intent, then sets the activity_name_card_list layout. Setting the layout fires
 * onViewChanged, which binds the refresh layout and recycler view and then calls afterViews. The
 * static intent methods return IntentBuilder_, which writes both extras and can launch the screen
 * from a context, a platform fragment or an AndroidX fragment. setIntent re-reads the extras from
 * the new intent.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.view.View;

import cn.gd40.industrial.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class NameCardListActivity_ extends NameCardListActivity
    implements BeanHolder, org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Extra keys: the builder methods write under them and injectExtras_ reads them, so the two
     * sides stay matched only through these constants.
     */
    public final static String M_NAME_CARD_GROUP_EXTRA = "mNameCardGroup";
    public final static String IS_SELECT_EXTRA = "isSelect";
    /**
     * Notifier belonging to this activity; every setContentView overload fires it so that view
     * fields are rebound after the content changes.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Backing map for getBean and putBean, keyed by class; a repeated put replaces the earlier
     * bean, and a missing class returns null.
     */
    private final java.util.Map<Class<?> , Object> beans_ = new java.util.HashMap<Class<?> , Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The own notifier is made current so that init_ registers this activity on it; the
        // previous notifier is put back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate and before the layout is set, so afterViews
        // already sees mNameCardGroup and isSelect.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, and through it afterViews, which uses both
        // view fields and the group.
        setContentView(R.layout.activity_name_card_list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched type throws at the caller, and an unknown id returns null.
        return ((T) findViewById(id));
    }

    private void init_(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Super first, then notify, so that lookups see the new content; the same holds for the
        // two overloads below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static entry points; each returns a fresh builder bound to the given caller.
     */
    public static NameCardListActivity_ .IntentBuilder_ intent(android.content.Context context) {
        return new NameCardListActivity_ .IntentBuilder_(context);
    }

    public static NameCardListActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NameCardListActivity_ .IntentBuilder_(fragment);
    }

    public static NameCardListActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NameCardListActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Either view is null if the layout lacks its id; afterViews then calls methods on it
        // through initRecyclerView.
        mSmartRefreshLayout = ((com.scwang.smart.refresh.layout.SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        mRecyclerView = ((androidx.recyclerview.widget.RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        afterViews();
    }

    private void injectExtras_() {
        // Keys that are absent leave the fields untouched, so isSelect stays false unless a caller
        // sets it.
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NameCardListActivity_.M_NAME_CARD_GROUP_EXTRA)) {
                mNameCardGroup = ((cn.gd40.industrial.model.NameCardGroupModel) extras_.getSerializable(NameCardListActivity_.M_NAME_CARD_GROUP_EXTRA));
            }
            if (extras_.containsKey(NameCardListActivity_.IS_SELECT_EXTRA)) {
                isSelect = extras_.getBoolean(NameCardListActivity_.IS_SELECT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Replacing the intent re-runs extra injection so that both fields follow the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NameCardListActivity_ .IntentBuilder_>
    {

        /**
         * Only the constructor in use sets one of these; the other stays null.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, NameCardListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the launch context.
            super(fragment.getActivity(), NameCardListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NameCardListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order: AndroidX fragment, platform fragment, Activity context; otherwise a
            // plain start in which the request code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * The group is stored as a Serializable extra and the builder is returned so calls can
         * chain.
         */
        public NameCardListActivity_ .IntentBuilder_ mNameCardGroup(cn.gd40.industrial.model.NameCardGroupModel mNameCardGroup) {
            return super.extra(NameCardListActivity_.M_NAME_CARD_GROUP_EXTRA, mNameCardGroup);
        }

        /**
         * NameCardManageActivity chains this after mNameCardGroup and starts for result to receive
         * a picked company.
         */
        public NameCardListActivity_ .IntentBuilder_ isSelect(boolean isSelect) {
            return super.extra(NameCardListActivity_.IS_SELECT_EXTRA, isSelect);
        }

    }

}
