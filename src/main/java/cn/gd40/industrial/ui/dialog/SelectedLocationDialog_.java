/*
 * Adds to SelectedLocationDialog the view binding and builder used with AndroidAnnotations.
 * onCreate registers this fragment on its own view-change notifier. onViewCreated then calls
 * onViewChanged, which looks up the title, map view, list and search field, wires the back button
 * and the keyboard action, and calls afterViews. onDestroyView destroys the map view before
 * clearing the fields, so the base class's null-guarded lifecycle forwards do not reach it
 * afterwards.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;

import com.amap.api.maps.TextureMapView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectedLocationDialog_
        extends SelectedLocationDialog
        implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Root view kept for internalFindViewById; while it is null every lookup returns null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public SelectedLocationDialog_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this instance on onViewChangedNotifier_, and the previous
        // static notifier is put back afterwards.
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
            // Inflated when the superclass returns no view; attachToRoot is false so the fragment
            // manager attaches it.
            contentView_ = inflater.inflate(R.layout.dialog_selected_location, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mToolbarTitleText = null;
        // The map view is destroyed while the field still points at it; clearing it right after
        // makes SelectedLocationDialog.onDestroy skip its own destroy call.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        mRecyclerView = null;
        searchEdit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so contentView_ is set for the lookups in onViewChanged.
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
        // One value per class key; a repeated key replaces the old value.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarTitleText = (TextView) hasViews.internalFindViewById(R.id.mToolbarTitleText);
        mMapView = (TextureMapView) hasViews.internalFindViewById(R.id.mMapView);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.mRecyclerView);
        searchEdit = (EditText) hasViews.internalFindViewById(R.id.searchEdit);
        View view_baseBackImage = hasViews.internalFindViewById(R.id.baseBackImage);
        if (view_baseBackImage != null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectedLocationDialog_.this.baseBackImage();
                }
            });
        }
        // Every editor action id is forwarded, and searchEditActions acts only on the search
        // action.
        if (searchEdit != null) {
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    SelectedLocationDialog_.this.searchEditActions(textView, i);
                    // Returning true marks every action as handled, so the field's default action
                    // handling never runs, even for actions searchEditActions ignores.
                    return true;
                }
            });
        }
        // afterViews uses the title, map view and list, so it must follow the lookups above.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelectedLocationDialog> {


        @Override
        public SelectedLocationDialog build() {
            SelectedLocationDialog_ fragment_ = new SelectedLocationDialog_();
            // Arguments set through the builder reach the map, because afterViews passes
            // getArguments to mMapView.onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
