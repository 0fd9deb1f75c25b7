/*
 * Subclass that makes LiveChatFragment work. In onCreate it registers itself for view binding and
 * reads mLive and mCompany from the arguments, before super.onCreate runs. onCreateView inflates
 * fragment_live_chat unless the superclass already supplied a view. onViewCreated then triggers
 * onViewChanged, which looks up the view fields and attaches the click handlers. onDestroyView
 * nulls those fields again, and adapterAddData is moved onto the main thread. FragmentBuilder_
 * creates instances with the argument bundle filled.
 */
package cn.gd40.industrial.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.LiveModel;
import cn.gd40.industrial.view.CorpLogoView;

import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveChatFragment_ extends LiveChatFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * These keys are shared by the builder setters and injectFragmentArguments_, so they must stay
   * the same in both places.
   */
  public static final String M_COMPANY_ARG = "mCompany";
  public static final String M_LIVE_ARG = "mLive";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier for the duration of init_ and super.onCreate, so the
    // registration in init_ attaches to it, then restores whatever notifier was active before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A view returned by the superclass wins. Only when there is none is the layout inflated,
    // unattached to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_live_chat, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view fields makes the null checks in adapterAddData and the room-info callback
    // skip updates. Those callbacks keep arriving until onDestroy tears the room down.
    contentView_ = null;
    iconImage = null;
    nameText = null;
    businessScopeText = null;
    peopleNumText = null;
    mRecyclerView = null;
    moreImage = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are injected in onCreate, so mLive is already set by the time onLazyInitView uses
    // its id.
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens after super.onViewCreated, through the notifier registered in init_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Holds one object per class. A second putBean for the same class replaces the first.
   */
  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any lookup returns null if the id is absent. Each click handler is attached only when its
    // view was found.
    iconImage = hasViews.internalFindViewById(R.id.iconImage);
    nameText = hasViews.internalFindViewById(R.id.nameText);
    businessScopeText = hasViews.internalFindViewById(R.id.businessScopeText);
    peopleNumText = hasViews.internalFindViewById(R.id.peopleNumText);
    mRecyclerView = hasViews.internalFindViewById(R.id.mRecyclerView);
    moreImage = hasViews.internalFindViewById(R.id.moreImage);
    {
      View view = hasViews.internalFindViewById(R.id.contentText);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            contentText();
          }
        });
      }
    }
    {
      if (moreImage != null) {
        moreImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            moreImage();
          }
        });
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.closeImage);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            closeImage();
          }
        });
      }
    }
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // Only keys present in the bundle overwrite a field. A missing key leaves the field as it
      // is, which is null on a new instance.
      if (args_.containsKey(M_LIVE_ARG)) {
        mLive = (cn.gd40.industrial.model.LiveModel) args_.getSerializable(M_LIVE_ARG);
      }
      if (args_.containsKey(M_COMPANY_ARG)) {
        mCompany = (cn.gd40.industrial.model.CompanyModel) args_.getSerializable(M_COMPANY_ARG);
      }
    }
  }

  @Override
  void adapterAddData(Message message) {
    // Posts the base method to the main thread with an empty id and no delay, whatever thread the
    // RongIM callback used.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        LiveChatFragment_.super.adapterAddData(message);
      }
    }, 0L);
  }

  /**
   * build() always returns a LiveChatFragment_ carrying the bundle that mLive() and mCompany()
   * filled as serializables.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LiveChatFragment> {

    @Override
    public LiveChatFragment build() {
      LiveChatFragment_ fragment_ = new LiveChatFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ mLive(LiveModel mLive) {
      args.putSerializable(M_LIVE_ARG, mLive);
      return this;
    }

    public FragmentBuilder_ mCompany(CompanyModel mCompany) {
      args.putSerializable(M_COMPANY_ARG, mCompany);
      return this;
    }
  }
}
