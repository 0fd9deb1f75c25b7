/*
 * Subclass that makes the annotated team-member screen work. It reads the isApplying and mUser
 * extras into fields, finds the views once content is set, attaches the three click handlers and
 * then calls afterViews. onCreate fixes the order: extras are injected before super.onCreate, and
 * setContentView runs last. That call triggers view binding and so afterViews, with the extras
 * already in place. IntentBuilder_ is the matching way to start the screen with those same extra
 * keys, usually for a result.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.UserModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamMembersDetailsActivity_
    extends TeamMembersDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_; changing one without the
     * other leaves the field at its default.
     */
    public final static String IS_APPLYING_EXTRA = "isApplying";
    public final static String M_USER_EXTRA = "mUser";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Lookup table for BeanHolder; it stays empty unless putBean is called.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this activity's own notifier. The
        // previous notifier is restored after super.onCreate so that later registrations do not
        // attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calling the overridden setContentView here fires notifyViewChanged, which runs
        // onViewChanged and then afterViews.
        setContentView(R.layout.activity_team_members_details);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails only as a ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload re-runs onViewChanged, so setting content again rebinds the views, adds
        // the listeners anew and calls afterViews a second time.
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
     * Typical use: intent(context).mUser(user).isApplying(true).startForResult(code), which then
     * routes through the builder below.
     */
    public static TeamMembersDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new TeamMembersDetailsActivity_.IntentBuilder_(context);
    }

    public static TeamMembersDetailsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TeamMembersDetailsActivity_.IntentBuilder_(fragment);
    }

    public static TeamMembersDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TeamMembersDetailsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and afterViews would then throw when it touches that
        // field.
        avatarImage = hasViews.internalFindViewById(R.id.avatarImage);
        nameText = hasViews.internalFindViewById(R.id.nameText);
        roleText = hasViews.internalFindViewById(R.id.roleText);
        mobileText = hasViews.internalFindViewById(R.id.mobileText);
        postText = hasViews.internalFindViewById(R.id.postText);
        agreeButton = hasViews.internalFindViewById(R.id.agreeButton);
        setAdminButton = hasViews.internalFindViewById(R.id.setAdminButton);
        deleteButton = hasViews.internalFindViewById(R.id.deleteButton);
        {
            View view = hasViews.internalFindViewById(R.id.agreeButton);
            // The listener is attached only when the view exists; a click runs the base-class
            // method of the same name.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamMembersDetailsActivity_.this.agreeButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.setAdminButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamMembersDetailsActivity_.this.setAdminButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.deleteButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TeamMembersDetailsActivity_.this.deleteButton();
                    }

                }
                );
            }
        }
        // Runs last so every field above is bound before afterViews reads it.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, isApplying stays false and mUser stays null, so afterViews fails on
        // mUser.
        if (extras_!= null) {
            if (extras_.containsKey(IS_APPLYING_EXTRA)) {
                isApplying = extras_.getBoolean(IS_APPLYING_EXTRA);
            }
            if (extras_.containsKey(M_USER_EXTRA)) {
                // Read back as a Serializable and cast, so the stored object must be a UserModel.
                mUser = ((UserModel) extras_.getSerializable(M_USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from a new intent but does not call afterViews, so the screen keeps
        // showing the earlier user.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamMembersDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamMembersDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; the fragment is kept too so the
            // result goes back to it.
            super(fragment.getActivity(), TeamMembersDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TeamMembersDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, platform fragment, an Activity
            // context, and last a plain startActivity that can return no result.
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

        public TeamMembersDetailsActivity_.IntentBuilder_ isApplying(boolean isApplying) {
            // Stored under the same key that injectExtras_ reads.
            return super.extra(IS_APPLYING_EXTRA, isApplying);
        }

        public TeamMembersDetailsActivity_.IntentBuilder_ mUser(UserModel mUser) {
            return super.extra(M_USER_EXTRA, mUser);
        }

    }

}
