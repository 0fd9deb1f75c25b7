/*
 * Concrete AssociatedOrderDialog that carries out what its annotations ask for. It reads titleText
 * and key from the fragment arguments, inflates dialog_common_params, binds the four annotated
 * views by id, attaches the back and right-text click handlers and then calls afterViews. The
 * fragment lifecycle fixes the order: onCreate registers this object with its own
 * OnViewChangedNotifier and injects arguments, onCreateView keeps the root view, and onViewCreated
 * fires the notifier, which runs onViewChanged. Instances come from builder(), which stores
 * arguments in a Bundle under the same keys the injector reads back.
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

public final class AssociatedOrderDialog_
    extends AssociatedOrderDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument key; it equals the string used by the builder and by injectFragmentArguments_.
     */
    public final static String TITLE_TEXT_ARG = "titleText";
    public final static String KEY_ARG = "key";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration done in init_ attach here;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then yield null
        // views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout named in @EFragment when the base class supplies no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_common_params, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view once the view is destroyed; they are bound again by
        // the next onViewChanged.
        contentView_ = null;
        mToolbarTitleText = null;
        baseRightText = null;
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
        // Fires onViewChanged only now that contentView_ is set, so internalFindViewById can find
        // the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AssociatedOrderDialog_.FragmentBuilder_ builder() {
        return new AssociatedOrderDialog_.FragmentBuilder_();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null for a class never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarTitleText = hasViews.internalFindViewById(R.id.mToolbarTitleText);
        baseRightText = hasViews.internalFindViewById(R.id.baseRightText);
        mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
        View view_baseBackImage = hasViews.internalFindViewById(R.id.baseBackImage);
        // Each click listener is attached only when the layout actually contains that id.
        if (view_baseBackImage!= null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AssociatedOrderDialog_.this.baseBackImage();
                        }

                    }
                    );
        }
        if (baseRightText!= null) {
            baseRightText.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AssociatedOrderDialog_.this.baseRightText();
                        }

                    }
                    );
        }
        // afterViews runs last, after every @ViewById field has been assigned, because it uses
        // those views directly.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The containsKey checks leave a field's existing value in place when that argument
            // was never supplied.
            if (args_.containsKey("titleText")) {
                titleText = args_.getString("titleText");
            }
            if (args_.containsKey("key")) {
                key = args_.getString("key");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AssociatedOrderDialog_.FragmentBuilder_, AssociatedOrderDialog>
    {


        @Override
        public AssociatedOrderDialog build() {
            AssociatedOrderDialog_ fragment_ = new AssociatedOrderDialog_();
            // args is the Bundle filled by the titleText and key calls; it becomes the fragment's
            // arguments and is read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AssociatedOrderDialog_.FragmentBuilder_ titleText(String titleText) {
            args.putString("titleText", titleText);
            return this;
        }

        public AssociatedOrderDialog_.FragmentBuilder_ key(String key) {
            args.putString("key", key);
            return this;
        }

    }

}
