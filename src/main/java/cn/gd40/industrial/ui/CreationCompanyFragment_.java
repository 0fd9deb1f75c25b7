/*
 * Subclass that makes the annotations of CreationCompanyFragment work. It inflates the layout,
 * looks up the annotated views by id once the view exists, attaches their click handlers, drops
 * the view references when the view is destroyed, and offers a builder. Binding runs through an
 * OnViewChangedNotifier that is registered during onCreate and fired from onViewCreated.
 */
package cn.gd40.industrial.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreationCompanyFragment_ extends CreationCompanyFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier swap makes init_ register this fragment with its own notifier;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_creation_company, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled together with the view, so the fragment holds none after
        // destruction; onViewChanged finds them again when a new view is created.
        contentView_ = null;
        companyNameEdit = null;
        iconImage = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged to bind the views and their click handlers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CreationCompanyFragment_ .FragmentBuilder_ builder() {
        // Entry point for creating the fragment; JoinCompanyActivity builds it with no arguments.
        return new CreationCompanyFragment_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never passed to putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        companyNameEdit = hasViews.internalFindViewById(R.id.companyNameEdit);
        iconImage = hasViews.internalFindViewById(R.id.iconImage);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_mCreation = hasViews.internalFindViewById(R.id.mCreation);
        // The mCreation view is looked up only to attach its click handler, and is skipped if the
        // layout lacks it.
        if (view_mCreation!= null) {
            view_mCreation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreationCompanyFragment_ .this.mCreation();
                }

            }
            );
        }
        if (iconImage!= null) {
            iconImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreationCompanyFragment_ .this.iconImage();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< CreationCompanyFragment_ .FragmentBuilder_, CreationCompanyFragment>
    {


        @Override
        public CreationCompanyFragment build() {
            CreationCompanyFragment_ fragment_ = new CreationCompanyFragment_ ();
            // Arguments collected by the builder are attached to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
