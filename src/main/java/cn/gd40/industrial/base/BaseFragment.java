package cn.gd40.industrial.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.gd40.industrial.R;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.utils.LogUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observable;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment that caches its root view so it is inflated and set up only once per instance. It
 * finds toolbar views even when getView() is null, disposes one tracked Observable on destroy, and
 * offers empty refresh and load-more hooks for subclasses.
 */
public abstract class BaseFragment extends SupportFragment {
    protected boolean isNavigationViewInit = false;
    protected Observable mObservable;
    private View lastView = null;
    private RefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a second onCreateView the cached view is returned instead of inflating a new one.
        if (lastView == null) {
            lastView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return lastView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The flag matches the cached view. Without it, super.onViewCreated would run again on the
        // same view.
        if (!isNavigationViewInit) {
            super.onViewCreated(view, savedInstanceState);
            isNavigationViewInit = true;
        }
    }

    public void finish() {
        if (null != getActivity())
            getActivity().finish();
    }

    private View getLastView() {
        // getView() is null before onCreateView returns and after the view is destroyed, so the
        // cached root is used then.
        return null==getView()?lastView:getView();
    }

    public void hideBack() {
        if (null != getLastView() && null!= getLastView().findViewById(R.id.baseBackImage))  {
            getLastView().findViewById(R.id.baseBackImage).setVisibility(View.INVISIBLE);
        }
    }

    public void showBack() {
        if (null != getLastView() && null!= getLastView().findViewById(R.id.baseBackImage)) {
            getLastView().findViewById(R.id.baseBackImage).setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarTitle(@StringRes int strRes) {
        setToolbarTitle(this.getString(strRes));
    }

    public void setToolbarTitle(CharSequence title) {
        if (null != getLastView() && null!= getLastView().findViewById(R.id.mToolbarTitleText))
            ((TextView) getLastView().findViewById(R.id.mToolbarTitleText)).setText(title);
        // A title always hides the back icon. Call showBack afterwards to show it.
        hideBack();
    }

    public void search(String keywords) {
        LogUtils.d(keywords);
    }

    @Override
    public void onDestroy() {
        // Only the latest Observable assigned to mObservable is disposed.
        if (null != mObservable) RetrofitClient.dispose(mObservable);
        super.onDestroy();
    }

    /**
     * Stored only for getRefreshLayout. Nothing in this class calls the onRefresh or onLoadMore
     * hooks.
     */
    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.mRefreshLayout = refreshLayout;
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    public void onRefresh() {

    }
}
