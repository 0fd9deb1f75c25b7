/*
 * Wires NameCardAddGroupActivity up at run time. onCreate copies an optional serialized group from
 * the launching intent into mNameCardGroup, then sets the activity_name_card_add layout. Setting
 * the layout fires onViewChanged, which finds groupNameEdit, attaches the mAdd click handler and
 * calls afterViews. The static intent methods return IntentBuilder_, which carries that group
 * under M_NAME_CARD_GROUP_EXTRA and can start the screen from a context, a platform fragment or an
 * AndroidX fragment. The extras are read again whenever setIntent replaces the intent.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.view.View;

import cn.gd40.industrial.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class NameCardAddGroupActivity_ extends NameCardAddGroupActivity
    implements BeanHolder, org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Key shared by the builder's mNameCardGroup method, which writes the extra, and
     * injectExtras_, which reads it, so both must use this constant.
     */
    public final static String M_NAME_CARD_GROUP_EXTRA = "mNameCardGroup";
    /**
     * Notifier owned by this activity; each setContentView overload fires it so that view fields
     * are bound after the content changes.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Per-class store behind getBean and putBean; putting a second bean for the same class
     * replaces the first, and an unknown class yields null.
     */
    private final java.util.Map<Class<?> , Object> beans_ = new java.util.HashMap<Class<?> , Object>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // This activity's notifier is made current before init_ so that the listener registration
        // inside init_ attaches to it, and the previous notifier is restored once super.onCreate
        // returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so mNameCardGroup is already set while the
        // superclass runs its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because setContentView is overridden below, this call notifies the listener, which binds
        // views and then runs afterViews.
        setContentView(R.layout.activity_name_card_add);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls super first and then notifies, so lookups run against the new
        // content.
        super.setContentView(layoutResID);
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
     * Typical chain: intent(context).mNameCardGroup(group).startForResult(code), as used by
     * NameCardManageActivity to edit a group.
     */
    public static NameCardAddGroupActivity_ .IntentBuilder_ intent(android.content.Context context) {
        return new NameCardAddGroupActivity_ .IntentBuilder_(context);
    }

    public static NameCardAddGroupActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NameCardAddGroupActivity_ .IntentBuilder_(fragment);
    }

    public static NameCardAddGroupActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NameCardAddGroupActivity_ .IntentBuilder_(supportFragment);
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
        groupNameEdit = ((android.widget.EditText) hasViews.internalFindViewById(R.id.groupNameEdit));
        android.view.View view_mAdd = (hasViews.internalFindViewById(R.id.mAdd));
        // The click handler is attached only if the layout has an mAdd view; otherwise mAdd is
        // never reached by a tap.
        if (view_mAdd!= null) {
            view_mAdd.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    NameCardAddGroupActivity_ .this.mAdd();
                }

            }
            );
        }
        // Called after the field binding, so the superclass can use groupNameEdit here.
        afterViews();
    }

    private void injectExtras_() {
        // With no extras, or without the key, mNameCardGroup keeps its current value, which is
        // null on first creation.
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NameCardAddGroupActivity_.M_NAME_CARD_GROUP_EXTRA)) {
                mNameCardGroup = ((cn.gd40.industrial.model.NameCardGroupModel) extras_.getSerializable(NameCardAddGroupActivity_.M_NAME_CARD_GROUP_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Re-injects after the intent is replaced, so a new group extra overwrites the field.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NameCardAddGroupActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the constructor used; startForResult uses it
         * to pick who launches the activity and receives the result.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, NameCardAddGroupActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context.
            super(fragment.getActivity(), NameCardAddGroupActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NameCardAddGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch order: AndroidX fragment, then platform fragment, then an Activity context;
            // any other context can only start the activity, and the request code is dropped.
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public NameCardAddGroupActivity_ .IntentBuilder_ mNameCardGroup(cn.gd40.industrial.model.NameCardGroupModel mNameCardGroup) {
            // Stores the group as a Serializable extra and returns this builder for chaining.
            return super.extra(NameCardAddGroupActivity_.M_NAME_CARD_GROUP_EXTRA, mNameCardGroup);
        }

    }

}
