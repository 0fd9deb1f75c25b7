/*
 * Binds TeamMembersActivity's views, reads its isChoice extra and routes activity results back to
 * it. In onCreate the extra is read before super.onCreate and before the layout is set, so
 * isChoice is already known when setContentView triggers onViewChanged. onViewChanged then finds
 * the views, wires the confirm button and calls afterViews. onActivityResult sends request code 1
 * to onDetailsResult and ignores other codes. The nested builder lets callers set isChoice and
 * start the screen from a context or from either kind of fragment.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public final class TeamMembersActivity_
    extends TeamMembersActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Extra key shared by injectExtras_ and the builder's isChoice method.
     */
    public final static String IS_CHOICE_EXTRA = "isChoice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so this activity registers with this screen's
        // notifier, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and, through it, afterViews, which by now can
        // rely on isChoice.
        setContentView(R.layout.activity_team_members);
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
        // The extras are read here, ahead of any view setup that depends on isChoice.
        injectExtras_();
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

    public static TeamMembersActivity_ .IntentBuilder_ intent(Context context) {
        return new TeamMembersActivity_ .IntentBuilder_(context);
    }

    public static TeamMembersActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TeamMembersActivity_ .IntentBuilder_(fragment);
    }

    public static TeamMembersActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TeamMembersActivity_ .IntentBuilder_(fragment);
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
        // All five view fields are filled before afterViews, which sets visibility on the confirm
        // button and the join text and sets adapters on both lists.
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        applyingRecyclerView = hasViews.internalFindViewById(R.id.applyingRecyclerView);
        joinedRecyclerView = hasViews.internalFindViewById(R.id.joinedRecyclerView);
        confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
        applyJoinText = hasViews.internalFindViewById(R.id.applyJoinText);
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    confirmButton();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * isChoice is only overwritten when the key is present, so a launch without it keeps the
     * field's default of false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_CHOICE_EXTRA)) {
                isChoice = extras_.getBoolean(IS_CHOICE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so that isChoice follows a newly set intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 1 must equal TeamMembersActivity.RC_DETAILS; any other request code is only passed
        // to super.
        switch (requestCode) {
            case 1:
                onDetailsResult(resultCode);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamMembersActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        /**
         * At most one fragment field is set, by the matching constructor; startForResult launches
         * through it so the result goes back to that fragment.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamMembersActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), TeamMembersActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TeamMembersActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: a support fragment first, then a platform fragment, then an Activity
            // context. Any other context starts the screen without a result, so requestCode is not
            // used.
            if (fragmentSupport_ != null) {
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

        /**
         * Stores the flag under IS_CHOICE_EXTRA; true starts the screen as a member picker whose
         * result carries the "IDS" array.
         */
        public TeamMembersActivity_ .IntentBuilder_ isChoice(boolean isChoice) {
            return super.extra(IS_CHOICE_EXTRA, isChoice);
        }

    }

}
