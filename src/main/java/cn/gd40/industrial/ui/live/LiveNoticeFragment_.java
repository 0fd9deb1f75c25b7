/*
 * Subclass of LiveNoticeFragment that does the view binding and click wiring declared by
 * annotations on its parent. During onCreate it puts its own OnViewChangedNotifier in place so
 * init_ registers this fragment with it, then puts the previous one back. After the view is
 * created, notifyViewChanged calls onViewChanged, which finds the four views and routes their
 * clicks to the parent's handlers. onDestroyView drops every view reference, and the next
 * onViewCreated binds them again. Instances should come from builder() so that this subclass is
 * the one created.
 */
package cn.gd40.industrial.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.NiceImageView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveNoticeFragment_
    extends LiveNoticeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Notifier owned by this instance; onViewCreated fires it, and the listener it calls is the
     * one init_ registered.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current static notifier, so this swap sends it to this
        // fragment's own notifier, and the restore keeps other objects from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged's null checks
        // skip any missing view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class's inflated view is used first; the annotated layout is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_== null) {
            contentView_ = inflater.inflate(R.layout.fragment_live_notice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references keeps the destroyed view tree from being retained by this
        // fragment.
        contentView_ = null;
        picImage = null;
        liveTitleEdit = null;
        liveTime = null;
        mSubmit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound first so the click handlers and later calls on the fields see the
        // current view tree.
        picImage = ((NiceImageView) hasViews.internalFindViewById(R.id.picImage));
        liveTitleEdit = ((EditText) hasViews.internalFindViewById(R.id.liveTitleEdit));
        liveTime = ((TextView) hasViews.internalFindViewById(R.id.liveTime));
        mSubmit = ((Button) hasViews.internalFindViewById(R.id.mSubmit));
        // A view absent from the layout gets no listener rather than causing a null dereference.
        if (picImage!= null) {
            picImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    picImage();
                }

            }
            );
        }
        if (liveTime!= null) {
            liveTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    liveTime();
                }

            }
            );
        }
        if (mSubmit!= null) {
            mSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    mSubmit();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LiveNoticeFragment>
    {


        @Override
        public LiveNoticeFragment build() {
            // Builds this subclass, not the parent, so binding and click wiring take place; args
            // come from the base builder.
            LiveNoticeFragment_ fragment_ = new LiveNoticeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
