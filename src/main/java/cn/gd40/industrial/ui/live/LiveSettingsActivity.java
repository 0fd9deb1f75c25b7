/*
 * Hosts two tab fragments, live settings and live notice, in one container and switches between
 * them from radio buttons. The back control closes the screen.
 */
package cn.gd40.industrial.ui.live;

import android.widget.RadioGroup;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.base.BaseFragment;

public class LiveSettingsActivity extends BaseActivity {

    RadioGroup mTabRadioGroup;

    private BaseFragment[] mFragments;

    @Override
    public void afterViews() {
        mFragments = new BaseFragment[2];
        mFragments[0] = LiveSettingsFragment_.builder().build();
        mFragments[1] = LiveNoticeFragment_.builder().build();
        // settingsRadio and noticeRadio index this array, so entry 0 must stay the settings
        // fragment and entry 1 the notice fragment.
        loadMultipleRootFragment(R.id.mContainer, 0, mFragments);
    }

    void baseBackImage() {
        finish();
    }

    void settingsRadio() {
        showHideFragment(mFragments[0]);
    }

    void noticeRadio() {
        showHideFragment(mFragments[1]);
    }
}
