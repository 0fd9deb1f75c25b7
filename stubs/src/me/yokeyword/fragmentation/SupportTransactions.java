// Stand-in for Fragmentation's fragment transactions (me.yokeyword.fragmentation), written from the app's calls.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** The transactions SupportActivity and SupportFragment share; each is committed at once. */
final class SupportTransactions {
    private SupportTransactions() {
    }

    /** Adds every fragment to the container and hides all but the one at showPosition. */
    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName() + "#" + i);
            if (i != showPosition) ft.hide(f);
        }
        ft.commitNowAllowingStateLoss();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment fragment) {
        Fragment f = (Fragment) fragment;
        fm.beginTransaction().replace(containerId, f, f.getClass().getName()).commitNowAllowingStateLoss();
    }

    /** Shows the given fragment and hides the others shown in its container. */
    static void showHide(ISupportFragment show) {
        Fragment s = (Fragment) show;
        FragmentManager fm = s.getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != s && f.getId() == s.getId() && !f.isHidden()) ft.hide(f);
        }
        ft.show(s).commitNowAllowingStateLoss();
    }
}
