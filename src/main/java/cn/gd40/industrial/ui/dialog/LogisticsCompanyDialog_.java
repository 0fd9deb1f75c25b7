/*
 * Wires a LogisticsCompanyDialog fragment to its layout and arguments through the
 * AndroidAnnotations notifier hooks. builder() stores titleText and the integer pickup in the
 * argument Bundle, and onCreate copies them into the superclass fields before the superclass
 * onCreate runs. When the view is created, onViewChanged binds the title, refresh layout, list and
 * back button and then calls afterViews, which loads the companies for that pickup. onDestroyView
 * clears the bound views.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets the notifier fetch views through internalFindViewById; OnViewChangedListener
 * receives the callback that binds them.
 */
public  final class LogisticsCompanyDialog_
    extends LogisticsCompanyDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String TITLE_TEXT_ARG = "titleText";
    public final static String PICKUP_ARG = "pickup";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean map; getBean returns null for any class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier as the current one so init_ registers this
        // fragment on it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate so that titleText and pickup are set when the superclass
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view is held, before onCreateView or after onDestroyView.
        return (((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the common-params layout only when the superclass supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_common_params, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops view references so they are rebound against the next view.
        mToolbarTitleText = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LogisticsCompanyDialog_ .FragmentBuilder_ builder() {
        return new LogisticsCompanyDialog_ .FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarTitleText = hasViews.internalFindViewById(R.id.mToolbarTitleText);
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_baseBackImage = hasViews.internalFindViewById(R.id.baseBackImage);
        // The back button is optional; without it no close handler is attached.
        if (view_baseBackImage!= null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LogisticsCompanyDialog_ .this.baseBackImage();
                }

            }
            );
        }
        // Called after all view fields are bound, so afterViews can use them at once.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments at all, titleText stays null and pickup stays 0.
        if (args_!= null) {
            if (args_.containsKey(TITLE_TEXT_ARG)) {
                titleText = args_.getString(TITLE_TEXT_ARG);
            }
            if (args_.containsKey(PICKUP_ARG)) {
                // pickup is read as an int, matching the builder's putInt; a missing key leaves
                // the field unchanged.
                pickup = args_.getInt(PICKUP_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LogisticsCompanyDialog_ .FragmentBuilder_, LogisticsCompanyDialog>
    {


        @Override
        public LogisticsCompanyDialog build() {
            LogisticsCompanyDialog_ fragment_ = new LogisticsCompanyDialog_ ();
            // Attaches the Bundle built so far; for example builder().pickup(1).build() gives a
            // fragment whose list request and cache key use pickup 1.
            fragment_.setArguments(args);
            return fragment_;
        }

        public LogisticsCompanyDialog_ .FragmentBuilder_ titleText(String titleText) {
            args.putString(TITLE_TEXT_ARG, titleText);
            return this;
        }

        public LogisticsCompanyDialog_ .FragmentBuilder_ pickup(int pickup) {
            args.putInt(PICKUP_ARG, pickup);
            return this;
        }

    }

}
