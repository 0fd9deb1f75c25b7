/*
 * Entry screen that requests storage, location, microphone, camera, phone-call and phone-state
 * permissions once its views are ready. It moves to the main screen only when the whole request is
 * granted; otherwise it shows a toast and stays open.
 */
package cn.gd40.industrial.ui;

import android.Manifest;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.utils.TokenUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class StartActivity extends BaseActivity {

    @Override
    public void afterViews() {
        requestPermissions();
    }

    /**
     * 获取需要的权限
     */
    private void requestPermissions() {
        new RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,//定位权限
                Manifest.permission.RECORD_AUDIO,//麦克风
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    // RxPermissions emits a single value here, and it is true only when all six
                    // permissions are granted.
                    if (granted) {
                        /**
                         * 跳转到主界面
                         **/
                        startMainActivity();
                    } else {
                        ToastUtils.showShort(R.string.permission_acquisition_failed);
                    }
                });
    }

    private void startMainActivity() {
        // The token is applied through the shared mObservable field before the main screen starts,
        // and finish removes this screen so Back does not return to it.
        TokenUtils.applyToken(mObservable, getContext());
        MainActivity_.intent(getContext()).start();
        finish();
    }
}
