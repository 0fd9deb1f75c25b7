/*
 * Concrete BbsMainFragment that inflates fragment_bbs_main, fills the parent's view fields and
 * wires six clickable views to the tab, search and post methods. onCreate registers this fragment
 * with its own OnViewChangedNotifier; onViewCreated later fires that notifier, whose call to
 * onViewChanged looks up views through internalFindViewById on contentView_. onDestroyView drops
 * the view and the parent's view references until the next view is created. Instances come from
 * builder(), which attaches the built arguments.
 */
package cn.gd40.industrial.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class BbsMainFragment_ extends BbsMainFragment implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; null before creation and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class key; putBean with the same class replaces the earlier one, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so init_ registers with it, then the previous
        // notifier is restored so registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView or after onDestroyView every lookup returns null, so onViewChanged
        // would leave fields null and attach no click listeners.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater_, ViewGroup container_, Bundle savedInstanceState_) {
        // A view from the parent is kept if it returns one; otherwise the layout is inflated
        // without attaching, since the fragment manager adds the returned view to the container.
        contentView_ = super.onCreateView(inflater_, container_, savedInstanceState_);
        if (contentView_ == null) {
            contentView_ = inflater_.inflate(R.layout.fragment_bbs_main, container_, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these stops the fragment from holding a destroyed view tree; onViewChanged sets
        // them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        mSmartRefreshLayout = null;
        topLeftRecyclerView = null;
        topRightRecyclerView = null;
    }

    private void init_(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view_, Bundle savedInstanceState_) {
        super.onViewCreated(view_, savedInstanceState_);
        // Runs after super so contentView_ is in place; this call is what reaches onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts rely on these ids being these widget types in the layout; an id not found
        // gives null.
        mSmartRefreshLayout = (SmartRefreshLayout)hasViews.internalFindViewById(R.id.mSmartRefreshLayout);
        topLeftRecyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.topLeftRecyclerView);
        topRightRecyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.topRightRecyclerView);
        View view_tree_mNewest = hasViews.internalFindViewById(R.id.newest);
        View view_tree_mRecommend = hasViews.internalFindViewById(R.id.recommend);
        View view_tree_mHot = hasViews.internalFindViewById(R.id.hot);
        View view_tree_mAtMine = hasViews.internalFindViewById(R.id.atMine);
        View view_tree_mSearchImage = hasViews.internalFindViewById(R.id.searchImage);
        View view_tree_mAddImage = hasViews.internalFindViewById(R.id.addImage);
        // Each clickable view is optional: one the layout lacks simply gets no listener.
        if (view_tree_mNewest != null) {
            view_tree_mNewest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    // Calls through the outer instance so the tab switch and currentTab update in
                    // BbsMainFragment run.
                    BbsMainFragment_.this.newest();
                }
            });
        }
        if (view_tree_mRecommend != null) {
            view_tree_mRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    BbsMainFragment_.this.recommend();
                }
            });
        }
        if (view_tree_mHot != null) {
            view_tree_mHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    BbsMainFragment_.this.hot();
                }
            });
        }
        if (view_tree_mAtMine != null) {
            view_tree_mAtMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    BbsMainFragment_.this.atMine();
                }
            });
        }
        if (view_tree_mSearchImage != null) {
            view_tree_mSearchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    BbsMainFragment_.this.searchImage();
                }
            });
        }
        if (view_tree_mAddImage != null) {
            view_tree_mAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    BbsMainFragment_.this.addImage();
                }
            });
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BbsMainFragment> {
        @Override
        public BbsMainFragment build() {
            // Builds this subclass, not BbsMainFragment, so the view wiring above takes place;
            // args holds whatever the builder collected.
            BbsMainFragment_ fragment_ = new BbsMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
