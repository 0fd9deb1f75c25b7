/*
 * Base activity that sets a dark-font status bar, registers itself with AppManager while alive,
 * wires optional toolbar title and back views, and disposes one tracked Observable on destroy.
 */
package cn.gd40.industrial.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.gd40.industrial.R;
import cn.gd40.industrial.net.RetrofitClient;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity{
    /**
     * Subclasses store their pending request here. Only one reference is held, so assigning a new
     * one stops the earlier one from being disposed here.
     */
    protected Observable mObservable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Paired with finishActivity in onDestroy so AppManager's list drops each activity it was
        // given.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 隐藏Toolbar 退格键
     */
    public void hideBack(){
        // The view lookup is null-checked because a layout may lack the toolbar. INVISIBLE keeps
        // the icon's space in the layout.
        if(findViewById(R.id.baseBackImage)!=null)
            findViewById(R.id.baseBackImage).setVisibility(View.INVISIBLE);
    }
    /**
     * 设置Toolbar 标题文字
     */
    public void setToolbarTitle(@StringRes int strRes){
        setToolbarTitle(this.getString(strRes));
    }
    public void setToolbarTitle(CharSequence title){
        if(findViewById(R.id.mToolbarTitleText)!=null)
            ((TextView) findViewById(R.id.mToolbarTitleText)).setText(title);
        // Setting a title also makes the back icon close this activity.
        if(findViewById(R.id.baseBackImage)!=null)
            findViewById(R.id.baseBackImage).setOnClickListener((View v) -> {
                finish();
            });
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a late response does not reach a torn-down activity.
        if(null!=mObservable)RetrofitClient.dispose(mObservable);
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
    /**
     * Called by the generated subclass once the views are bound.
     */
    public void afterViews() {
    }

    protected Activity getActivity() {
        return this;
    }
    protected Context getContext() {
        return this;
    }

}
