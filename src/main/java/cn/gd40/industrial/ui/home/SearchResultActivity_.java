/*
 * Concrete subclass behind SearchResultActivity's annotations. It reads the searchText extra,
 * binds the search field, four radio buttons and the pager, attaches click and editor-action
 * handlers, and then calls afterViews. Extras are injected in init_, before super.onCreate and
 * before the layout is set, so searchText already holds the caller's query when afterViews runs;
 * setIntent injects them again for a new intent. onCreate makes this activity's notifier current
 * while init_ registers it, then restores the previous one, and setContentView fires
 * onViewChanged. IntentBuilder_ carries the query as an extra and chooses who launches the screen.
 */
package cn.gd40.industrial.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultActivity_
    extends SearchResultActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by injectExtras_ and IntentBuilder_.searchText; the read and the write must
     * use this same key.
     */
    public final static String SEARCH_TEXT_EXTRA = "searchText";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ attaches to the current notifier, so ours is made current
        // first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so fields, listeners and afterViews are all set up inside
        // onCreate.
        setContentView(R.layout.activity_search_result);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast. An id missing from the layout yields null, and a view of another type
        // yields a ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies, so a repeat call rebinds the fields, re-attaches the listeners
        // and reruns afterViews.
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

    public static SearchResultActivity_.IntentBuilder_ intent(Context context) {
        return new SearchResultActivity_.IntentBuilder_(context);
    }

    public static SearchResultActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SearchResultActivity_.IntentBuilder_(fragment);
    }

    public static SearchResultActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SearchResultActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        // Returns null when nothing was put for that class.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before any listener or afterViews, so the handlers and afterViews
        // can read them.
        searchEdit = hasViews.internalFindViewById(R.id.searchEdit);
        companyRadio = hasViews.internalFindViewById(R.id.companyRadio);
        productRadio = hasViews.internalFindViewById(R.id.productRadio);
        orderRadio = hasViews.internalFindViewById(R.id.orderRadio);
        bbsRadio = hasViews.internalFindViewById(R.id.bbsRadio);
        mViewPager = hasViews.internalFindViewById(R.id.mViewPager);
        {
            View view = hasViews.internalFindViewById(R.id.backImage);
            // If the layout lacks this id, the listener is skipped silently instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchResultActivity_.this.backImage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.purchaseText);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchResultActivity_.this.purchaseText();
                    }

                }
                );
            }
        }
        {
            // companyRadio is both bound as a field above and given this click handler; the same
            // holds for the other three radios.
            View view = hasViews.internalFindViewById(R.id.companyRadio);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchResultActivity_.this.companyRadio();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.productRadio);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchResultActivity_.this.productRadio();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.orderRadio);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchResultActivity_.this.orderRadio();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bbsRadio);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchResultActivity_.this.bbsRadio();
                    }

                }
                );
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.searchEdit);
            if (view!= null) {
                // Every editor action, including hardware Enter key events, is passed on with only
                // the view and the action id; the KeyEvent is dropped.
                view.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                        SearchResultActivity_.this.searchEditActions(view, actionId);
                        // Returning true consumes the action, so TextView's default handling, such
                        // as hiding the keyboard or moving focus, does not run.
                        return true;
                    }

                }
                );
            }
        }
        // This is the last step, so afterViews sees bound views, wired listeners and the injected
        // searchText.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with extras lacking the key, searchText keeps its current value
        // rather than being cleared. For example, after a search for "pump", a new intent without
        // the key leaves "pump" in place.
        if (extras_!= null) {
            if (extras_.containsKey(SEARCH_TEXT_EXTRA)) {
                // getString yields null if the key was stored with a null value.
                searchText = extras_.getString(SEARCH_TEXT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras for the new intent. The views are not rebuilt, so afterViews does
        // not run again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchResultActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchResultActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the host activity as the context and keeps the fragment so that it receives the
            // result.
            super(fragment.getActivity(), SearchResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is androidx fragment, then platform fragment, then an Activity context
            // through ActivityCompat. Any other context starts the activity without a request
            // code, so no result is delivered.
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

        public SearchResultActivity_.IntentBuilder_ searchText(String searchText) {
            // Stores the query under SEARCH_TEXT_EXTRA and returns this builder for chaining.
            return super.extra(SEARCH_TEXT_EXTRA, searchText);
        }

    }

}
