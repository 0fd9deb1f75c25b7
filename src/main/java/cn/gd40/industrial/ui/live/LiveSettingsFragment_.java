/*
 * Attaches LiveSettingsFragment to the fragment_live_settings layout and its click handlers
 * through the AndroidAnnotations runtime, and supplies a builder for new instances. The view comes
 * from the parent's onCreateView or, if that returns null, from inflating the layout.
 * onViewCreated then fires onViewChanged, which binds the cover image, title field and submit
 * button and wires the cover and create-live clicks. onDestroyView drops every view reference, so
 * the next view creation binds fresh ones.
 */
package cn.gd40.industrial.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.NiceImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveSettingsFragment_
    extends LiveSettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view of the current view lifecycle. It is null before onCreateView and after
     * onDestroyView, and lookups then return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ during this swap lands on this fragment's own notifier, which
        // onViewCreated fires later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority. The layout is inflated only when the parent returns
        // null, with attachToRoot false so the container is not given the view twice.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(cn.gd40.industrial.R.layout.fragment_live_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, clicks or callbacks see null view fields. onViewChanged reassigns them on
        // the next onViewCreated.
        contentView_ = null;
        picImage = null;
        liveTitleEdit = null;
        mSubmit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so the parent's own view setup is done before fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LiveSettingsFragment_.FragmentBuilder_ builder() {
        return new LiveSettingsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        picImage = ((NiceImageView) hasViews.internalFindViewById(cn.gd40.industrial.R.id.picImage));
        liveTitleEdit = ((EditText) hasViews.internalFindViewById(cn.gd40.industrial.R.id.liveTitleEdit));
        mSubmit = ((Button) hasViews.internalFindViewById(cn.gd40.industrial.R.id.mSubmit));
        // picImage is looked up twice, once as a typed field and once as a plain View for its
        // click listener. Both lookups return the same view.
        View view_picImage = hasViews.internalFindViewById(cn.gd40.industrial.R.id.picImage);
        View view_createLive = hasViews.internalFindViewById(cn.gd40.industrial.R.id.createLive);
        if (view_picImage!= null) {
            view_picImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveSettingsFragment_.this.picImage();
                }

            });
        }
        // The create action is bound to the createLive id; mSubmit receives only a field reference
        // in this method.
        if (view_createLive!= null) {
            view_createLive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LiveSettingsFragment_.this.createLive();
                }

            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LiveSettingsFragment_.FragmentBuilder_, LiveSettingsFragment>
    {


        @Override
        public LiveSettingsFragment build() {
            // The subclass is always built so that the view binding and click wiring above apply,
            // even though the declared return type is the parent class.
            LiveSettingsFragment_ fragment_ = new LiveSettingsFragment_();
            // Arguments collected by the builder are attached before returning, so they are kept
            // when the fragment is recreated.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
