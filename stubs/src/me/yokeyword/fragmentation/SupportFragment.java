// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), written from the app's calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose onLazyInitView runs once, the first time it is visible: resumed, not hidden,
 * and with no hidden parent. It loads child fragments like SupportActivity.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!isResumed() || isHidden() || getView() == null) return;
        for (Fragment p = getParentFragment(); p != null; p = p.getParentFragment()) {
            if (p.isHidden()) return;
        }
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
        // Children shown inside this fragment become visible with it.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).checkFirstVisible();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        SupportTransactions.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    public void loadRootFragment(int containerId, ISupportFragment fragment) {
        SupportTransactions.loadRoot(getChildFragmentManager(), containerId, fragment);
    }

    public void showHideFragment(ISupportFragment show) {
        SupportTransactions.showHide(show);
    }
}
