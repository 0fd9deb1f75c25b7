/*
 * Binds PostedBbsActivity to its layout and starts it. During onCreate, it registers itself to be
 * told when views change and then sets the layout. Setting the content view triggers
 * onViewChanged, which looks up each view by id, attaches click listeners that call the parent's
 * click methods, and then runs afterViews. Activity results with request code 1 go to
 * onNameCardGroup. IntentBuilder_ launches the screen from a context, a platform fragment or a
 * support fragment.
 */
package cn.gd40.industrial.ui.bbs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

public final class PostedBbsActivity_ extends PostedBbsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Tells onViewChanged when any setContentView overload runs. Every overload below notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that the registration in init_ lands on this
        // instance's notifier. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here notifies the listener, which binds the views and calls
        // afterViews. Views are therefore bound before afterViews uses them.
        setContentView(R.layout.activity_posted_bbs);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostedBbsActivity_ .IntentBuilder_ intent(Context context) {
        return new PostedBbsActivity_ .IntentBuilder_(context);
    }

    public static PostedBbsActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PostedBbsActivity_ .IntentBuilder_(fragment);
    }

    public static PostedBbsActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PostedBbsActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Returns the object stored for that class, or null if none was put. The cast is unchecked.
     */
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a view is missing, but click listeners are attached only
        // to views that were found.
        contentEdit = hasViews.internalFindViewById(R.id.contentEdit);
        imageRecyclerView = hasViews.internalFindViewById(R.id.imageRecyclerView);
        scopeText = hasViews.internalFindViewById(R.id.scopeText);
        mFaceLayout = hasViews.internalFindViewById(R.id.mFaceLayout);
        faceImage = hasViews.internalFindViewById(R.id.faceImage);
        View view_cancelText = hasViews.internalFindViewById(R.id.cancelText);
        View view_publishText = hasViews.internalFindViewById(R.id.publishText);
        View view_imageImage = hasViews.internalFindViewById(R.id.imageImage);
        View view_videoImage = hasViews.internalFindViewById(R.id.videoImage);
        View view_topicImage = hasViews.internalFindViewById(R.id.topicImage);
        if (view_cancelText!= null) {
            view_cancelText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.cancelText();
                }

            }
            );
        }
        if (view_publishText!= null) {
            view_publishText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.publishText();
                }

            }
            );
        }
        if (view_imageImage!= null) {
            view_imageImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.imageImage();
                }

            }
            );
        }
        if (view_videoImage!= null) {
            view_videoImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.videoImage();
                }

            }
            );
        }
        if (view_topicImage!= null) {
            view_topicImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.topicImage();
                }

            }
            );
        }
        if (faceImage!= null) {
            faceImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.faceImage();
                }

            }
            );
        }
        if (scopeText!= null) {
            scopeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostedBbsActivity_ .this.scopeText();
                }

            }
            );
        }
        // Runs last, so every field and click listener is in place before the parent's setup code
        // runs.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is routed. Other codes reach only the superclass.
        if (requestCode == 1) {
            onNameCardGroup(resultCode, data);
        }
    }

    /**
     * Builds the launch intent. The fragment fields decide which component receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostedBbsActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PostedBbsActivity_ .class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so results can be
         * delivered back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PostedBbsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PostedBbsActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a platform fragment, so the result returns to
         * the fragment that asked.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An activity context can receive a result. Any other context gets a plain
                    // start, the request code is ignored, and no result comes back.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
