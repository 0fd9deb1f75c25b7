/*
 * Subclass of HomeMainFragment that inflates the home layout, binds the parent's view fields by id
 * and wires click handlers on them to the parent's methods. During onCreate it briefly installs
 * its own notifier so that init_ registers this fragment as the listener. onCreateView keeps the
 * root view. onViewCreated fires the notifier, which calls onViewChanged to look up every view
 * through internalFindViewById. onDestroyView clears the root and all bound fields, and a
 * class-keyed bean map plus a builder that attaches arguments complete the class.
 */
package cn.gd40.industrial.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.widgets.NiceImageView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeMainFragment_
    extends HomeMainFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewCreated fires it, so onViewChanged runs once for each
     * view the fragment creates.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view that every lookup searches; it is null before onCreateView and again after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Store behind getBean and putBean holding one value per class; a second put with the same key
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Install this fragment's notifier so the registration made in init_ lands on it rather
        // than on whatever notifier was current; the previous one is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener is already registered when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view yet or after destroy instead of throwing; the cast is
        // unchecked, so a type mismatch only surfaces as a ClassCastException at the assignment in
        // onViewChanged.
        return ((contentView_ == null)?null:((T)contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent wins; fragment_home_main is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound field after super lets the view hierarchy be collected
        // while the fragment instance lives on; any code touching these fields after this point
        // must cope with null.
        contentView_ = null;
        mSmartRefreshLayout = null;
        topRecyclerView = null;
        mLogin = null;
        messageText1 = null;
        messageText2 = null;
        signinRemindDescText = null;
        freight1StatusText = null;
        freight1ContentText = null;
        freight2StatusText = null;
        freight2ContentText = null;
        reward1StatusText = null;
        reward1ContentText = null;
        reward2StatusText = null;
        reward2ContentText = null;
        newMessageImage = null;
        homeBannerImage = null;
        userAvatarImage = null;
        messageMainLayout = null;
        freight1Layout = null;
        freight2Layout = null;
        reward1Layout = null;
        reward2Layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification comes after super, so the parent's onViewCreated runs before the fields
        // below are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is HomeMainFragment_.builder().build(), which returns a new instance carrying
     * the builder's arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> key) {
        // Unchecked cast; a class that was never put yields null.
        return ((T) beans_.get(key));
    }

    @Override
    public<T >void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout yields null, leaving that field null and causing
        // its click wiring below to be skipped.
        mSmartRefreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout));
        topRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.topRecyclerView));
        mLogin = ((TextView) hasViews.internalFindViewById(R.id.mLogin));
        messageText1 = ((TextView) hasViews.internalFindViewById(R.id.messageText1));
        messageText2 = ((TextView) hasViews.internalFindViewById(R.id.messageText2));
        signinRemindDescText = ((TextView) hasViews.internalFindViewById(R.id.signinRemindDescText));
        freight1StatusText = ((TextView) hasViews.internalFindViewById(R.id.freight1StatusText));
        freight1ContentText = ((TextView) hasViews.internalFindViewById(R.id.freight1ContentText));
        freight2StatusText = ((TextView) hasViews.internalFindViewById(R.id.freight2StatusText));
        freight2ContentText = ((TextView) hasViews.internalFindViewById(R.id.freight2ContentText));
        reward1StatusText = ((TextView) hasViews.internalFindViewById(R.id.reward1StatusText));
        reward1ContentText = ((TextView) hasViews.internalFindViewById(R.id.reward1ContentText));
        reward2StatusText = ((TextView) hasViews.internalFindViewById(R.id.reward2StatusText));
        reward2ContentText = ((TextView) hasViews.internalFindViewById(R.id.reward2ContentText));
        // No cast here; the generic return type is inferred from the field's declared type.
        newMessageImage = hasViews.internalFindViewById(R.id.newMessageImage);
        homeBannerImage = ((ImageView) hasViews.internalFindViewById(R.id.homeBannerImage));
        userAvatarImage = ((NiceImageView) hasViews.internalFindViewById(R.id.userAvatarImage));
        messageMainLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.messageMainLayout));
        freight1Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.freight1Layout));
        freight2Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.freight2Layout));
        reward1Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.reward1Layout));
        reward2Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.reward2Layout));
        // These views are needed only for click wiring, so they stay local instead of being kept
        // as fields.
        View viewSearchImage = hasViews.internalFindViewById(R.id.searchImage);
        View viewSigninText = hasViews.internalFindViewById(R.id.signinText);
        View viewLiveText = hasViews.internalFindViewById(R.id.liveText);
        View viewEnterpriseCreditText = hasViews.internalFindViewById(R.id.enterpriseCreditText);
        View viewTodayPriceText = hasViews.internalFindViewById(R.id.todayPriceText);
        View viewFreightLayout = hasViews.internalFindViewById(R.id.freightLayout);
        View viewRewardLayout = hasViews.internalFindViewById(R.id.rewardLayout);
        // Each listener forwards to the parent method with the matching name; because of the null
        // checks, a view absent from the layout simply gets no handler.
        if (messageMainLayout!= null) {
            messageMainLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The qualified HomeMainFragment_.this makes the call reach the fragment's
                    // method instead of the anonymous listener.
                    HomeMainFragment_.this.messageMainLayout();
                }

            }
            );
        }
        if (viewSearchImage!= null) {
            viewSearchImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.searchImage();
                }

            }
            );
        }
        if (mLogin!= null) {
            mLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.mLogin();
                }

            }
            );
        }
        if (homeBannerImage!= null) {
            homeBannerImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.homeBannerImage();
                }

            }
            );
        }
        if (viewSigninText!= null) {
            viewSigninText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.signinText();
                }

            }
            );
        }
        if (viewLiveText!= null) {
            viewLiveText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.liveText();
                }

            }
            );
        }
        if (viewEnterpriseCreditText!= null) {
            viewEnterpriseCreditText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.enterpriseCreditText();
                }

            }
            );
        }
        if (viewTodayPriceText!= null) {
            viewTodayPriceText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.todayPriceText();
                }

            }
            );
        }
        if (viewFreightLayout!= null) {
            viewFreightLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.freightLayout();
                }

            }
            );
        }
        if (viewRewardLayout!= null) {
            viewRewardLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeMainFragment_.this.rewardLayout();
                }

            }
            );
        }
    }

    /**
     * Arguments accumulate in the inherited args Bundle; build returns this subclass so that the
     * binding above takes effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeMainFragment>
    {


        @Override
        public HomeMainFragment build() {
            HomeMainFragment_ fragment_ = new HomeMainFragment_();
            // Arguments are attached before the fragment is handed out, while it is still
            // unattached and setArguments is allowed.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
