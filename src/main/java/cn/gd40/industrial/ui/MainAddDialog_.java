/*
 * Subclass of MainAddDialog that binds its click handlers. onCreate registers it with its own
 * notifier, and onCreateView supplies the dialog_main_add layout. onViewCreated then fires the
 * notifier, so onViewChanged wires the five buttons and calls afterViews. FragmentBuilder_ returns
 * this subclass; constructing MainAddDialog itself leaves the buttons unwired.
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

public final class MainAddDialog_
    extends MainAddDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The inflated root, set from onCreateView until onDestroyView clears it; internalFindViewById
     * searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this dialog's notifier current so init_ registers here; the previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after it is destroyed, lookups give null, so onViewChanged then
        // binds nothing instead of crashing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise the annotated layout is
        // inflated without being attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_main_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so later lookups cannot reach the destroyed view hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the hierarchy exists, and again each time the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainAddDialog_.FragmentBuilder_ builder() {
        return new MainAddDialog_.FragmentBuilder_();
    }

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
        {
            // Ids missing from the layout are skipped, so a layout without one of the buttons
            // still opens.
            View view = hasViews.internalFindViewById(R.id.placeOrder);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainAddDialog_.this.placeOrder();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.postedBbs);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainAddDialog_.this.postedBbs();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.postReward);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainAddDialog_.this.postReward();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.createLive);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainAddDialog_.this.createLive();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MainAddDialog_.this.cancel();
                    }

                }
                );
            }
        }
        // Runs after all five listeners are set.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MainAddDialog_.FragmentBuilder_, MainAddDialog>
    {


        @Override
        public MainAddDialog build() {
            // Builds the wired subclass and hands it the builder's argument Bundle.
            MainAddDialog_ fragment_ = new MainAddDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
