/*
 * Subclass of FileTemplatesActivity that does what its annotations declare: it reads the isSelect
 * extra, finds the views by id, attaches the click handlers and then runs afterViews. onCreate
 * installs this instance's notifier and registers itself before the base onCreate. setContentView
 * then fires the notifier, which calls onViewChanged. Because extras are injected first, isSelect
 * already holds its value when afterViews builds the fragments. Callers start the screen through
 * IntentBuilder_, with or without a result request.
 */
package cn.gd40.industrial.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileTemplatesActivity_
    extends FileTemplatesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.isSelect, so writing and reading the flag
     * stay in step.
     */
    public final static String IS_SELECT_EXTRA = "isSelect";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registerOnViewChangedListener in init_ binds this
        // activity to its own notifier; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, which notifies and so binds
        // the views.
        setContentView(R.layout.activity_file_templates);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after the base call, so views are looked up once
     * they exist.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Per-instance bean store keyed by class; a class never stored yields null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the listener wiring below checks
        // for that before attaching.
        mTabLayout = hasViews.internalFindViewById(R.id.mTabLayout);
        mViewPager = hasViews.internalFindViewById(R.id.mViewPager);
        baseRightImage = hasViews.internalFindViewById(R.id.baseRightImage);
        View _view_uploadButton = hasViews.internalFindViewById(R.id.uploadButton);
        if (baseRightImage!= null) {
            baseRightImage.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FileTemplatesActivity_.this.baseRightImage();
                }

            }
            );
        }
        if (_view_uploadButton!= null) {
            _view_uploadButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FileTemplatesActivity_.this.uploadButton();
                }

            }
            );
        }
        // Called last so afterViews runs with the views already bound.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without the key, isSelect keeps its default of false.
            if (extras_.containsKey(IS_SELECT_EXTRA)) {
                isSelect = (extras_.getBoolean(IS_SELECT_EXTRA));
            }
        }
    }

    /**
     * A replacement intent brings new extras, so isSelect is read again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FileTemplatesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FileTemplatesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FileTemplatesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FileTemplatesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the most specific caller: a support fragment first, then a
            // framework fragment, then an activity. A plain Context cannot receive results, so in
            // that case the activity is only started.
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

        /**
         * Stores the flag under IS_SELECT_EXTRA, where injectExtras_ reads it back.
         */
        public FileTemplatesActivity_.IntentBuilder_ isSelect(boolean isSelect) {
            return super.extra(IS_SELECT_EXTRA, isSelect);
        }

    }

}
