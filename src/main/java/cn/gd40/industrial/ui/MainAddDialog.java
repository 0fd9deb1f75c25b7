/*
 * Quick-post menu: each of four buttons starts one posting screen and then closes the menu, and
 * cancel only closes it.
 */
package cn.gd40.industrial.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseDialogFragment;
import cn.gd40.industrial.ui.bbs.PostedBbsActivity_;
import cn.gd40.industrial.ui.live.LiveSettingsActivity_;
import cn.gd40.industrial.ui.reward.PostRewardActivity_;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * 首页 快捷发布菜单
 */
@EFragment(R.layout.dialog_main_add)
public class MainAddDialog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the MainAddDialogFragment style takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.MainAddDialogFragment);
    }

    @AfterViews
    public void afterViews() {
    }

    @Click
    void placeOrder() {
        // The screen is started first, while the fragment is still shown, and only then is the
        // menu dismissed.
        PlaceOrderActivity_.intent(getContext()).start();
        dismiss();
    }

    @Click
    void postedBbs() {
        PostedBbsActivity_.intent(getContext()).start();
        dismiss();
    }

    @Click
    void postReward() {
        PostRewardActivity_.intent(getContext()).start();
        dismiss();
    }

    @Click
    void createLive() {
        LiveSettingsActivity_.intent(getContext()).start();
        dismiss();
    }

    @Click
    void cancel() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, once the dialog window exists. It pins the window to the bottom edge
        // at full screen width, with a height that wraps its content.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }
}
