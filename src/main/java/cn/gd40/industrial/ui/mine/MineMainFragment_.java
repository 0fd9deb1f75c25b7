/*
 * Extends MineMainFragment to provide the behaviour its annotations ask for: it inflates
 * fragment_mine_main and finds each annotated view by id. It attaches click listeners to the views
 * whose ids match the click handler names, and it moves getCacheSize onto a background executor
 * and showCacheSize onto the main thread. Binding goes through an OnViewChangedNotifier: onCreate
 * registers this fragment with its own notifier, and onViewCreated fires it, which calls
 * onViewChanged to fill the fields. onDestroyView clears the root view and every view field, so
 * they stay null until the next onViewCreated. FragmentBuilder_ creates instances with arguments,
 * and a class-keyed map holds beans.
 */
package cn.gd40.industrial.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.view.CorpLogoView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineMainFragment_
        extends MineMainFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment; only listeners registered while it is the current notifier,
     * which is during init_, receive its notifyViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById returns null then.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that the registration in init_ lands
        // on it. After super.onCreate the previous notifier is restored, so registrations made
        // elsewhere are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view no lookup is possible, so every id yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used when there is one; the layout is inflated here only
        // when super returns null, with attachToRoot false because the fragment manager adds the
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mine_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the references to the destroyed view hierarchy after the superclass has run; any
        // code that reads these fields before the next onViewChanged sees null.
        super.onDestroyView();
        contentView_ = null;
        mSmartRefreshLayout = null;
        companyInfoLayout = null;
        noCompanyInfoLayout = null;
        companyLogoImage = null;
        coverImage = null;
        userAvatarImage = null;
        companyNameText = null;
        companyKeywordsText = null;
        value1Text = null;
        value2Text = null;
        value3Text = null;
        value4Text = null;
        title1Text = null;
        title2Text = null;
        title3Text = null;
        title4Text = null;
        userNameText = null;
        userPostText = null;
        keywordsText = null;
        productManageText = null;
        realNameText = null;
        certificatesText = null;
        liveSettingsText = null;
        cardManageText = null;
        cacheSizeText = null;
    }

    /**
     * Registers this fragment as a listener on whichever notifier is current, which onCreate has
     * just set to onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fields are bound only after super.onViewCreated returns; notifying calls onViewChanged
        // with this fragment as the source of views.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments through FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Collects arguments in the inherited args bundle; build hands them to a new
     * MineMainFragment_, so the instance created is the subclass that has the bindings and not a
     * bare MineMainFragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MineMainFragment> {

        @Override
        public MineMainFragment build() {
            MineMainFragment_ fragment_ = new MineMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * One bean per class: a later putBean for the same class replaces the earlier entry.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast; returns null when nothing was stored under the class, so callers must
        // ask with the same class the bean was put under.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the id of the same name, or null if the layout has no such
        // id; a view of another type under that id makes the cast throw ClassCastException.
        mSmartRefreshLayout = (SmartRefreshLayout) hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        companyInfoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.companyInfoLayout);
        noCompanyInfoLayout = (LinearLayout) hasViews.internalFindViewById(R.id.noCompanyInfoLayout);
        companyLogoImage = (CorpLogoView) hasViews.internalFindViewById(R.id.companyLogoImage);
        coverImage = (ImageView) hasViews.internalFindViewById(R.id.coverImage);
        userAvatarImage = (ImageView) hasViews.internalFindViewById(R.id.userAvatarImage);
        companyNameText = (TextView) hasViews.internalFindViewById(R.id.companyNameText);
        companyKeywordsText = (TextView) hasViews.internalFindViewById(R.id.companyKeywordsText);
        value1Text = (TextView) hasViews.internalFindViewById(R.id.value1Text);
        value2Text = (TextView) hasViews.internalFindViewById(R.id.value2Text);
        value3Text = (TextView) hasViews.internalFindViewById(R.id.value3Text);
        value4Text = (TextView) hasViews.internalFindViewById(R.id.value4Text);
        title1Text = (TextView) hasViews.internalFindViewById(R.id.title1Text);
        title2Text = (TextView) hasViews.internalFindViewById(R.id.title2Text);
        title3Text = (TextView) hasViews.internalFindViewById(R.id.title3Text);
        title4Text = (TextView) hasViews.internalFindViewById(R.id.title4Text);
        userNameText = (TextView) hasViews.internalFindViewById(R.id.userNameText);
        userPostText = (TextView) hasViews.internalFindViewById(R.id.userPostText);
        keywordsText = (TextView) hasViews.internalFindViewById(R.id.keywordsText);
        productManageText = (TextView) hasViews.internalFindViewById(R.id.productManageText);
        realNameText = (TextView) hasViews.internalFindViewById(R.id.realNameText);
        certificatesText = (TextView) hasViews.internalFindViewById(R.id.certificatesText);
        liveSettingsText = (TextView) hasViews.internalFindViewById(R.id.liveSettingsText);
        cardManageText = (TextView) hasViews.internalFindViewById(R.id.cardManageText);
        cacheSizeText = (TextView) hasViews.internalFindViewById(R.id.cacheSizeText);
        // Click targets are looked up by ids named after the click methods and kept only as
        // locals, because nothing else uses them once their listener is set.
        View view_joinCompany = hasViews.internalFindViewById(R.id.joinCompany);
        View view_creationCompany = hasViews.internalFindViewById(R.id.creationCompany);
        View view_setTheCover = hasViews.internalFindViewById(R.id.setTheCover);
        View view_keywordsLayout = hasViews.internalFindViewById(R.id.keywordsLayout);
        View view_companyProfiles = hasViews.internalFindViewById(R.id.companyProfiles);
        View view_productManage = hasViews.internalFindViewById(R.id.productManage);
        View view_realNameAuth = hasViews.internalFindViewById(R.id.realNameAuth);
        View view_teamMembers = hasViews.internalFindViewById(R.id.teamMembers);
        View view_receivingBank = hasViews.internalFindViewById(R.id.receivingBank);
        View view_certificates = hasViews.internalFindViewById(R.id.certificates);
        View view_liveSettings = hasViews.internalFindViewById(R.id.liveSettings);
        View view_cardManage = hasViews.internalFindViewById(R.id.cardManage);
        View view_fileTemplates = hasViews.internalFindViewById(R.id.fileTemplates);
        View view_personalInfo = hasViews.internalFindViewById(R.id.personalInfo);
        View view_securitySettings = hasViews.internalFindViewById(R.id.securitySettings);
        View view_feedback = hasViews.internalFindViewById(R.id.feedback);
        View view_userAgreement = hasViews.internalFindViewById(R.id.userAgreement);
        View view_privacyPolicy = hasViews.internalFindViewById(R.id.privacyPolicy);
        View view_about = hasViews.internalFindViewById(R.id.about);
        View view_wipeCache = hasViews.internalFindViewById(R.id.wipeCache);
        View view_logout = hasViews.internalFindViewById(R.id.logout);
        // A missing view is skipped instead of failing, so a layout without one of these ids just
        // lacks that action; each listener ignores the clicked view and calls the method of the
        // same name on this fragment.
        if (view_joinCompany != null) {
            view_joinCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.joinCompany();
                }
            });
        }
        if (view_creationCompany != null) {
            view_creationCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.creationCompany();
                }
            });
        }
        if (view_setTheCover != null) {
            view_setTheCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.setTheCover();
                }
            });
        }
        if (view_keywordsLayout != null) {
            view_keywordsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.keywordsLayout();
                }
            });
        }
        if (view_companyProfiles != null) {
            view_companyProfiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.companyProfiles();
                }
            });
        }
        if (view_productManage != null) {
            view_productManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.productManage();
                }
            });
        }
        if (view_realNameAuth != null) {
            view_realNameAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.realNameAuth();
                }
            });
        }
        if (view_teamMembers != null) {
            view_teamMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.teamMembers();
                }
            });
        }
        if (view_receivingBank != null) {
            view_receivingBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.receivingBank();
                }
            });
        }
        if (view_certificates != null) {
            view_certificates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.certificates();
                }
            });
        }
        if (view_liveSettings != null) {
            view_liveSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.liveSettings();
                }
            });
        }
        if (view_cardManage != null) {
            view_cardManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.cardManage();
                }
            });
        }
        if (view_fileTemplates != null) {
            view_fileTemplates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.fileTemplates();
                }
            });
        }
        if (view_personalInfo != null) {
            view_personalInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.personalInfo();
                }
            });
        }
        if (view_securitySettings != null) {
            view_securitySettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.securitySettings();
                }
            });
        }
        if (view_feedback != null) {
            view_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.feedback();
                }
            });
        }
        if (view_userAgreement != null) {
            view_userAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.userAgreement();
                }
            });
        }
        if (view_privacyPolicy != null) {
            view_privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.privacyPolicy();
                }
            });
        }
        if (view_about != null) {
            view_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.about();
                }
            });
        }
        // The wipe handler, through the overridden getCacheSize, also starts a new background size
        // measurement.
        if (view_wipeCache != null) {
            view_wipeCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.wipeCache();
                }
            });
        }
        // Logout hands off to the application object; like the other listeners, this one keeps a
        // reference to the fragment through MineMainFragment_.this.
        if (view_logout != null) {
            view_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineMainFragment_.this.logout();
                }
            });
        }
    }

    @Override
    void showCacheSize(final String cacheSize) {
        // Posts the real body, reached through super, to the main thread with an empty id and no
        // delay, so callers on any thread may use it; the parameter is final so the Runnable can
        // capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MineMainFragment_.super.showCacheSize(cacheSize);
            }
        }, 0L);
    }

    @Override
    void getCacheSize() {
        // Queues the real body on the background executor with an empty id, no delay and an empty
        // serial; that body measures and then calls the overridden showCacheSize, which moves back
        // to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MineMainFragment_.super.getCacheSize();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
