/*
 * Subclass of FileTemplatesMoreDialog that inflates dialog_file_templates_more. Once the view
 * exists, it attaches click handlers for the instructions, systemParameter and cancel views and
 * then runs afterViews. onCreate registers this instance with its own notifier, onViewCreated
 * fires it, and onViewChanged does the binding. The activity shows the dialog through
 * builder().build().show, and the builder adds no arguments of its own.
 */
package cn.gd40.industrial.ui.mine;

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

public final class FileTemplatesMoreDialog_
    extends FileTemplatesMoreDialog
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the inflated view between onCreateView and onDestroyView; internalFindViewById depends
     * on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this dialog's notifier lets init_ register the dialog as its own listener;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a view, lookups return null, and the null checks in onViewChanged then skip the
        // click wiring.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the base class produced no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_file_templates_more, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference stops later lookups from reaching a destroyed view.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the base call means the views exist when onViewChanged looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FileTemplatesMoreDialog_.FragmentBuilder_ builder() {
        return new FileTemplatesMoreDialog_.FragmentBuilder_();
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
        View _view_instructions = hasViews.internalFindViewById(R.id.instructions);
        View _view_systemParameter = hasViews.internalFindViewById(R.id.systemParameter);
        View _view_cancel = hasViews.internalFindViewById(R.id.cancel);
        // Each handler is attached only if its id is present in the layout.
        if (_view_instructions!= null) {
            _view_instructions.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FileTemplatesMoreDialog_.this.instructions();
                }

            }
            );
        }
        if (_view_systemParameter!= null) {
            _view_systemParameter.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FileTemplatesMoreDialog_.this.systemParameter();
                }

            }
            );
        }
        if (_view_cancel!= null) {
            _view_cancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FileTemplatesMoreDialog_.this.cancel();
                }

            }
            );
        }
        // Runs after all handlers are attached, so afterViews works with a fully wired view.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FileTemplatesMoreDialog_.FragmentBuilder_, cn.gd40.industrial.ui.mine.FileTemplatesMoreDialog>
    {


        @Override
        public FileTemplatesMoreDialog build() {
            // The concrete subclass is created so that view binding happens; it is returned as the
            // base type.
            FileTemplatesMoreDialog_ fragment_ = new FileTemplatesMoreDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
