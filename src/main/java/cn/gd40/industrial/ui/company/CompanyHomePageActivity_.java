/*
 * Subclass that wires CompanyHomePageActivity to Android. onCreate reads the mCompany extra, then
 * inflates activity_company_home_page. That setContentView call fires onViewChanged, which binds
 * every view field and click handler and finally calls afterViews. The nested IntentBuilder_ puts
 * the company into the intent under the same key injectExtras_ reads, and can start the screen
 * from a context, a platform fragment or a support fragment.
 */
package cn.gd40.industrial.ui.company;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyHomePageActivity_
  extends CompanyHomePageActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * The builder writes the company under this key and injectExtras_ reads it back; the two must
   * match.
   */
  public final static String M_COMPANY_EXTRA = "mCompany";
  /**
   * Listeners register with this notifier while it is installed; notifyViewChanged later calls
   * them once the layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-activity bean store keyed by class; getBean returns null for any class never put.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>,                 Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier so the registration in init_ attaches to it, then restores
    // the previous one after super.onCreate so it does not leak to other components.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras are injected before the layout is set, so mCompany is ready when afterViews runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs last in onCreate; it triggers onViewChanged and so afterViews.
    setContentView(R.layout.activity_company_home_page);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Casts to the caller's type; a view of another type fails with ClassCastException at the
    // assignment.
    return ((T)(findViewById(id)));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // All three overloads notify, so setting content again would rebind the views and run
    // afterViews again, rebuilding the fragments.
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

  /**
   * Entry points for a context, a platform fragment or a support fragment; the fragment forms send
   * startForResult through that fragment.
   */
  public static CompanyHomePageActivity_.IntentBuilder_ intent(Context context) {
    return new CompanyHomePageActivity_.IntentBuilder_(context);
  }

  public static CompanyHomePageActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CompanyHomePageActivity_.IntentBuilder_(fragment);
  }

  public static CompanyHomePageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new CompanyHomePageActivity_.IntentBuilder_(supportFragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Unchecked cast of whatever putBean stored; null if the class was never put.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout yields null. The click bindings below check for null; the
    // field assignments do not.
    mSmartRefreshLayout = hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
    searchEdit = hasViews.internalFindViewById(R.id.searchEdit);
    coverImage = hasViews.internalFindViewById(R.id.coverImage);
    companyLogoImage = hasViews.internalFindViewById(R.id.companyLogoImage);
    companyNameText = hasViews.internalFindViewById(R.id.companyNameText);
    companyKeywordsText = hasViews.internalFindViewById(R.id.companyKeywordsText);
    value1Text = hasViews.internalFindViewById(R.id.value1Text);
    value2Text = hasViews.internalFindViewById(R.id.value2Text);
    value3Text = hasViews.internalFindViewById(R.id.value3Text);
    value4Text = hasViews.internalFindViewById(R.id.value4Text);
    title1Text = hasViews.internalFindViewById(R.id.title1Text);
    title2Text = hasViews.internalFindViewById(R.id.title2Text);
    title3Text = hasViews.internalFindViewById(R.id.title3Text);
    title4Text = hasViews.internalFindViewById(R.id.title4Text);
    View view_backImage = hasViews.internalFindViewById(R.id.backImage);
    View view_pageRadio = hasViews.internalFindViewById(R.id.pageRadio);
    View view_newsRadio = hasViews.internalFindViewById(R.id.newsRadio);
    View view_productRadio = hasViews.internalFindViewById(R.id.productRadio);
    View view_descRadio = hasViews.internalFindViewById(R.id.descRadio);
    View view_purchaseText = hasViews.internalFindViewById(R.id.purchaseText);
    View view_addNameCardText = hasViews.internalFindViewById(R.id.addNameCardText);
    View view_passNameCardText = hasViews.internalFindViewById(R.id.passNameCardText);
    // Each click binding is set only if the view exists, and each listener calls the matching
    // no-argument handler in the base class.
    if (view_backImage!= null) {
      view_backImage.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.backImage();
        }

      }
      );
    }
    if (view_pageRadio!= null) {
      view_pageRadio.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.pageRadio();
        }

      }
      );
    }
    if (view_newsRadio!= null) {
      view_newsRadio.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.newsRadio();
        }

      }
      );
    }
    if (view_productRadio!= null) {
      view_productRadio.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.productRadio();
        }

      }
      );
    }
    if (view_descRadio!= null) {
      view_descRadio.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.descRadio();
        }

      }
      );
    }
    if (view_purchaseText!= null) {
      view_purchaseText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.purchaseText();
        }

      }
      );
    }
    if (view_addNameCardText!= null) {
      view_addNameCardText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.addNameCardText();
        }

      }
      );
    }
    if (view_passNameCardText!= null) {
      view_passNameCardText.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          CompanyHomePageActivity_.this.passNameCardText();
        }

      }
      );
    }
    // Called after every field and listener is set, so afterViews can use them.
    afterViews();
  }

  private void injectExtras_() {
    // With no extras, or no mCompany key, mCompany stays null and afterViews finishes the screen.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(M_COMPANY_EXTRA)) {
        // The extra is read back as a Serializable; an object of another type would throw
        // ClassCastException here.
        mCompany = ((CompanyModel) extras_.getSerializable(M_COMPANY_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // A replaced intent re-reads mCompany only; the header and fragments are not rebuilt.
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CompanyHomePageActivity_.IntentBuilder_>
  {

    /**
     * At most one of the two fragment fields is set; both are null when built from a context.
     */
    private final Fragment fragment_;
    private final androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CompanyHomePageActivity_.class);
      fragment_ = null;
      fragmentSupport_ = null;
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is used as the context, so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), CompanyHomePageActivity_.class);
      fragment_ = fragment;
      fragmentSupport_ = null;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CompanyHomePageActivity_.class);
      fragmentSupport_ = fragment;
      fragment_ = null;
    }

    /**
     * Launches from the most specific source available. A non-Activity context starts the screen
     * normally and no result ever comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // When the start goes through a fragment, the result is delivered to that fragment's
      // onActivityResult, not to its activity.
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

    public CompanyHomePageActivity_.IntentBuilder_ mCompany(CompanyModel mCompany) {
      // Stores the model as a Serializable extra and returns the builder for chaining.
      return super.extra(M_COMPANY_EXTRA, mCompany);
    }

  }

}
