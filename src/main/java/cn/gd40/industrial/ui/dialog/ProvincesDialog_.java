/*
 * Adds to ProvincesDialog the view binding and builder used with AndroidAnnotations. onCreate
 * registers this fragment on its own view-change notifier, and onCreateView keeps the superclass's
 * view or inflates the provinces layout. onViewCreated then triggers onViewChanged, which binds
 * the title, refresh layout and list, wires the back button and calls afterViews. onDestroyView
 * clears the bound fields, so a recreated view gets freshly bound fields and a fresh afterViews
 * run.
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

public final class ProvincesDialog_
        extends ProvincesDialog
        implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Null outside the window between onCreateView and onDestroyView, so lookups there return
     * null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage with one value per class; a repeated key overwrites the old value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public ProvincesDialog_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so init_ registers on this instance's notifier, and the
        // old one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return (T) view.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view; attachToRoot is false so the
            // fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.dialog_provinces, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the root so no references into the destroyed hierarchy remain;
        // onViewChanged assigns them again when a new view is created.
        mToolbarTitleText = null;
        mSmartRefreshLayout = null;
        mRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only registration happens here, since this dialog reads no arguments.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so contentView_ is already set when onViewChanged looks
        // up views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarTitleText = (TextView) hasViews.internalFindViewById(R.id.mToolbarTitleText);
        mSmartRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_baseBackImage = hasViews.internalFindViewById(R.id.baseBackImage);
        // The back click is wired only if the layout has that id; each click calls baseBackImage,
        // which moves up one level or dismisses.
        if (view_baseBackImage != null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProvincesDialog_.this.baseBackImage();
                }
            });
        }
        // afterViews uses mToolbarTitleText, mSmartRefreshLayout and mRecyclerView, so it must
        // follow the lookups above.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ProvincesDialog> {


        @Override
        public ProvincesDialog build() {
            ProvincesDialog_ fragment_ = new ProvincesDialog_();
            // Arguments set here are what getArguments returns once the fragment is created.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
