/*
 * Connects BbsDetailsActivity to its launch intent and layout: it reads the mBbsModel extra, binds
 * the three views by id and then runs afterViews. In onCreate, a view-change notifier is installed
 * while init_ registers this activity with it and copies the extra into mBbsModel, all before the
 * super call; the previous notifier is then restored. Setting the content view fires the notifier,
 * which calls onViewChanged, so views are bound and afterViews runs during onCreate, and again on
 * each later setContentView call. IntentBuilder_ builds the launching intent with the post
 * attached and starts it from a context or a fragment.
 */
package cn.gd40.industrial.ui.bbs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BbsModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BbsDetailsActivity_
    extends BbsDetailsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key written by IntentBuilder_.mBbsModel and read by injectExtras_, so both sides
     * depend on this one string.
     */
    public final static String M_BBS_MODEL_EXTRA = "mBbsModel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class for BeanHolder; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this activity's notifier swapped in, the registration in init_ lands on
        // onViewChangedNotifier_, which setContentView fires later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so views are bound only after the
        // extras are already in mBbsModel.
        setContentView(R.layout.activity_bbs_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the layout is set, so findViewById in
        // onViewChanged can see the new views.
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

    public static BbsDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new BbsDetailsActivity_.IntentBuilder_(context);
    }

    public static BbsDetailsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BbsDetailsActivity_.IntentBuilder_(fragment);
    }

    public static BbsDetailsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BbsDetailsActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        bbsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.bbsRecyclerView));
        mRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView));
        // Runs only after all three view fields are assigned, since afterViews uses them together
        // with mBbsModel.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no mBbsModel key the field keeps its current value, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(M_BBS_MODEL_EXTRA)) {
                mBbsModel = ((BbsModel) extras_.getSerializable(M_BBS_MODEL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent's extras replace mBbsModel, but nothing here reloads the screen.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BbsDetailsActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * startForResult checks them to decide who starts the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, BbsDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BbsDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BbsDetailsActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, then platform fragment, then an Activity context.
            // A non-Activity context can only start the activity without a result, so requestCode
            // is dropped on that path.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BbsDetailsActivity_.IntentBuilder_ mBbsModel(BbsModel mBbsModel) {
            // Stored under M_BBS_MODEL_EXTRA; injectExtras_ reads it back with getSerializable.
            return super.extra(M_BBS_MODEL_EXTRA, mBbsModel);
        }

    }

}
