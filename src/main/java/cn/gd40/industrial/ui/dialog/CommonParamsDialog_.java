/*
 * Wires a CommonParamsDialog fragment to its layout and its arguments through the
 * AndroidAnnotations notifier hooks. A caller uses builder() to store titleText and key in the
 * argument Bundle, and onCreate copies them into the superclass fields before the superclass
 * onCreate runs. Once the view exists, onViewCreated triggers onViewChanged. That binds the
 * toolbar title, the refresh layout, the list and the back button, then calls afterViews.
 * onDestroyView drops the view references so that a recreated view binds afresh.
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
 * Implements HasViews so the notifier can look up views through internalFindViewById, and
 * OnViewChangedListener so it gets the callback once the view is ready.
 */
public  final class CommonParamsDialog_
    extends CommonParamsDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String TITLE_TEXT_ARG = "titleText";
    public final static String KEY_ARG = "key";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean; looking up a class that was never put returns
     * null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration inside init_
        // attaches to it; the previous notifier is put back at the end so the shared current
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so titleText and key already hold their argument values when
        // the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // null-checks the optional back button.
        return (((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout below is inflated only when the
        // superclass returns null.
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
        // Clears the bound views along with the root so no stale references outlive the view.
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
        // Calls onViewChanged on the listener registered in init_, that is this fragment, passing
        // itself as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommonParamsDialog_.FragmentBuilder_ builder() {
        return new CommonParamsDialog_.FragmentBuilder_();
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
        // The back button may be absent from the layout; then no click handler is attached.
        if (view_baseBackImage!= null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommonParamsDialog_.this.baseBackImage();
                }

            }
            );
        }
        // Runs last so that afterViews sees all three view fields already bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key missing from the arguments leaves its field untouched.
        if (args_!= null) {
            if (args_.containsKey(TITLE_TEXT_ARG)) {
                titleText = args_.getString(TITLE_TEXT_ARG);
            }
            if (args_.containsKey(KEY_ARG)) {
                key = args_.getString(KEY_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommonParamsDialog_.FragmentBuilder_, CommonParamsDialog>
    {


        @Override
        public CommonParamsDialog build() {
            CommonParamsDialog_ fragment_ = new CommonParamsDialog_();
            // args is the Bundle filled by the setters below; for example
            // builder().titleText("T").key("k").build() gives a fragment whose onCreate sets
            // titleText to "T" and key to "k".
            fragment_.setArguments(args);
            return fragment_;
        }

        public CommonParamsDialog_.FragmentBuilder_ titleText(String titleText) {
            args.putString(TITLE_TEXT_ARG, titleText);
            return this;
        }

        public CommonParamsDialog_.FragmentBuilder_ key(String key) {
            args.putString(KEY_ARG, key);
            return this;
        }

    }

}
