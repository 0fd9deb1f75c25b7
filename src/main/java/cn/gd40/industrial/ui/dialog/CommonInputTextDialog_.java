/*
 * Concrete CommonInputTextDialog that performs what its annotations ask for. It copies titleText,
 * echoText and hintText out of the fragment arguments, inflates dialog_common_input_text, finds
 * the title and edit views by id, hooks up the back and confirm clicks and then calls afterViews.
 * onCreate registers this fragment with its own notifier before the super call, and onCreateView
 * stores the root. onViewCreated then triggers onViewChanged, so views are bound only once the
 * layout exists. builder() writes arguments into a Bundle under the keys the injector reads.
 */
package cn.gd40.industrial.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.gd40.industrial.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonInputTextDialog_
    extends CommonInputTextDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Public argument keys; they equal the strings used by FragmentBuilder_ and
     * injectFragmentArguments_.
     */
    public final static String TITLE_TEXT_ARG = "titleText";
    public final static String ECHO_TEXT_ARG = "echoText";
    public final static String HINT_TEXT_ARG = "hintText";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current; restoring it afterwards limits
        // the registration done in init_ to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view yet, or none any more, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout named in @EFragment when the base class returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_common_input_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root and both bound views after the view is destroyed; onViewChanged binds
        // them again for a new view.
        contentView_ = null;
        mToolbarTitleText = null;
        mEditText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after contentView_ is set, so the lookups there can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommonInputTextDialog_.FragmentBuilder_ builder() {
        return new CommonInputTextDialog_.FragmentBuilder_();
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T> T getBean(Class<T> clazz) {
        // Unchecked cast; a class never stored with putBean yields null.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbarTitleText = hasViews.internalFindViewById(R.id.mToolbarTitleText);
        mEditText = hasViews.internalFindViewById(R.id.mEditText);
        View view_baseBackImage = hasViews.internalFindViewById(R.id.baseBackImage);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        // The back and confirm listeners are attached only when their ids exist in the layout.
        if (view_baseBackImage!= null) {
            view_baseBackImage.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CommonInputTextDialog_.this.baseBackImage();
                        }

                    }
                    );
        }
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CommonInputTextDialog_.this.confirm();
                        }

                    }
                    );
        }
        // Called last so afterViews sees mToolbarTitleText and mEditText already bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("titleText")) {
                titleText = args_.getString("titleText");
            }
            // Missing keys leave the field unchanged instead of setting it to null.
            if (args_.containsKey("echoText")) {
                echoText = args_.getString("echoText");
            }
            if (args_.containsKey("hintText")) {
                hintText = args_.getString("hintText");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommonInputTextDialog_.FragmentBuilder_, CommonInputTextDialog>
    {


        @Override
        public CommonInputTextDialog build() {
            CommonInputTextDialog_ fragment_ = new CommonInputTextDialog_();
            // The Bundle filled by the builder's setters becomes the fragment's arguments and is
            // injected in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CommonInputTextDialog_.FragmentBuilder_ titleText(String titleText) {
            args.putString("titleText", titleText);
            return this;
        }

        /**
         * A non-empty echoText becomes the edit field's starting text in afterViews.
         */
        public CommonInputTextDialog_.FragmentBuilder_ echoText(String echoText) {
            args.putString("echoText", echoText);
            return this;
        }

        public CommonInputTextDialog_.FragmentBuilder_ hintText(String hintText) {
            args.putString("hintText", hintText);
            return this;
        }

    }

}
