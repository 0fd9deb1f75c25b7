/*
 * Shows the attendance screen: it fills the header with the logged-in user and company, starts one
 * location request and fetches the user's schedule, then lets the user clock in when close enough.
 * The location callback and the schedule response can arrive in either order. Both write shared
 * state (mLatitude, mLongitude, mAddress, mySchedule), and each re-runs canClock, so whichever
 * arrives last decides whether the clock button gets its enabled or disabled background. Tapping
 * the clock layout repeats the checks, posts the coordinates and closes the screen on success.
 * onDestroy releases the location client.
 */
package cn.gd40.industrial.ui.attendance;

import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.AttendanceApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AttendanceScheduleModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.UserModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.LoginUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

public class AttendanceMainActivity extends BaseActivity {


    TextView companyNameText;
    TextView userNameText;
    TextView userPostText;
    TextView clockFrequencyTimeText;
    TextView clockFrequencyText;
    TextView locationText;
    ImageView userAvatarImage;
    FrameLayout clockFrequencyLayout;

    private RequestOptions options;
    /**
     * Null until the schedule request succeeds. canClock reads its location centre and scope, so
     * clocking stays disabled while it is null or has no location.
     */
    private AttendanceScheduleModel mySchedule;
    //声明定位回调监听器
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mAMapLocation = amapLocation;
                    //可在其中解析amapLocation获取相应内容。
                    LogUtils.d("纬度: " + amapLocation.getLatitude() +
                            "\n经度: " + amapLocation.getLongitude() +
                            "\n地址: " + amapLocation.getAddress() +
                            "\n精度信息: " + amapLocation.getAccuracy() +
                            "\n定位时间: " + TimeUtils.millisecond2String(amapLocation.getTime(),"yyyy-MM-dd HH:mm:ss") +
                            "\n结果来源: " + amapLocation.getLocationType()
                    );

                    mLatitude = amapLocation.getLatitude();
                    mLongitude = amapLocation.getLongitude();
                    mAddress = amapLocation.getAddress();

                    // The address is shown first and is replaced by the waiting text when the fix
                    // is outside the schedule's range.
                    locationText.setText(mAddress);
                    if (canClock()) {
                        clockFrequencyLayout.setBackgroundResource(R.mipmap.attendance_main_clock_frequency_bg);
                    }
                    else {
                        locationText.setText(R.string.attendance_main_clock_waiting_clock_info);
                        clockFrequencyLayout.setBackgroundResource(R.mipmap.attendance_main_clock_frequency_dis);
                    }
                } else {
                    //ErrCode是错误码，errInfo是错误信息
                    LogUtils.e("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                    locationText.setText(R.string.attendance_main_clock_in_no_location);
                    clockFrequencyLayout.setBackgroundResource(R.mipmap.attendance_main_clock_frequency_dis);
                }
            }
        }
    };
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    private AMapLocation mAMapLocation;
    /**
     * An exact 0.0 in either coordinate means no fix yet. canClock, the schedule callback and the
     * click handler all test for it.
     */
    private double mLatitude;
    private double mLongitude;
    private String mAddress;


    /**
     * Runs once the views are bound. User info is shown and location is started before the
     * schedule request, so either async result may come back first.
     */
    public void afterViews() {
        setToolbarTitle(R.string.attendance_main);
        showUserInfo();
        startLocation();

        mObservable = RetrofitClient.create(AttendanceApi.class).mySchedule();
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<AttendanceScheduleModel>(getContext()) {
            @Override
            public void onSuccess(AttendanceScheduleModel response) {
                // A null response leaves the schedule text unchanged; canClock then returns false.
                mySchedule = response;
                if (null != mySchedule) {
                    clockFrequencyTimeText.setText(getString(R.string.attendance_main_clock_frequency, mySchedule.name, mySchedule.on_time, mySchedule.off_time));
                }
                // The fix may already have arrived while the schedule was still loading, so the
                // range check is repeated here with both values present.
                if (canClock()) {
                    locationText.setText(mAddress);
                    clockFrequencyLayout.setBackgroundResource(R.mipmap.attendance_main_clock_frequency_bg);
                }
                else {
                    // No fix yet: the in-progress location text; a fix out of range: the waiting text.
                    locationText.setText(0.0 == mLatitude ? R.string.in_the_location : R.string.attendance_main_clock_waiting_clock_info);
                    clockFrequencyLayout.setBackgroundResource(R.mipmap.attendance_main_clock_frequency_dis);
                }
            }
        });
    }

    /**
     * Dialog item positions 0, 1 and 2 open scheduling management, data statistics and attendance
     * groups. Any other position does nothing, so the order of the R.array.attendance_main_sub
     * entries must match these indexes.
     */
    void moreImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.attendance_main_sub, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    SchedulingManageActivity_.intent(getContext()).start();
                }
                else if (1 == which) {
                    DataStatisticsActivity_.intent(getContext()).start();
                }
                else if (2 == which) {
                    AttendanceGroupActivity_.intent(getContext()).start();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Click handler for the clock button. A missing fix gives the no-location toast. A failed
     * range check, including a missing schedule, gives the waiting toast. Only when both pass is
     * {"lat": …, "lng": …} posted. onSuccess is the only override, so the screen stays open unless
     * the request succeeds.
     */
    void clockFrequencyLayout() {
        if (0.0 == mLatitude || 0.0 == mLongitude) {
            ToastUtils.showShort(R.string.attendance_main_clock_in_no_location);
            return;
        }
        if (!canClock()) {
            ToastUtils.showShort(R.string.attendance_main_clock_waiting_clock_info);
            return;
        }

        JsonObject object = new JsonObject();
        object.addProperty("lat", mLatitude);
        object.addProperty("lng", mLongitude);
        RequestBody body = RetrofitClient.createJsonBody(object);

        mObservable = RetrofitClient.create(AttendanceApi.class).clock(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.showShort(R.string.operate_successfully);
                finish();
            }
        });
    }

    /**
     * Each block runs only when LoginUtils reports a logged-in user or a company, so the matching
     * views keep their layout defaults otherwise.
     */
    private void showUserInfo() {
        if (LoginUtils.isLogined()){
            UserModel user = LoginUtils.getUserInfo();
            GlideUtils.load(getContext(), user.avatar, userAvatarImage);
            userNameText.setText(user.name);
            userPostText.setText(user.post);
        }
        if (LoginUtils.isHasCompany()) {
            CompanyModel mCompany = LoginUtils.getCompanyInfo();
            LogUtils.d("company: " + mCompany);
            companyNameText.setText(mCompany.name);
        }
    }

    private void startLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        // Asks for a single fix, so the range check uses the position taken when the screen opened
        // rather than a tracked one.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Returns true only when the current fix and the schedule's centre are both nonzero and the
     * straight-line distance, in metres, is strictly below scope. For example, a distance of 150.0
     * with scope 200 passes, and a distance of exactly 200.0 with scope 200 fails.
     */
    private boolean canClock() {
        boolean canClock = false;

        if (0.0 != mLatitude && 0.0 != mLongitude && null != mySchedule
                && null != mySchedule.location
                && 0.0 != mySchedule.location.lat && 0.0 != mySchedule.location.lng) {
            LatLng current = new LatLng(mLatitude, mLongitude);
            LatLng clock = new LatLng(mySchedule.location.lat, mySchedule.location.lng);
            LogUtils.d("current: " + current.toString());
            LogUtils.d("clock: " + clock.toString());
            float distance = AMapUtils.calculateLineDistance(current, clock);
            LogUtils.d("distance: " + distance + " ; scope: "+ mySchedule.location.scope);
            canClock = distance < mySchedule.location.scope;
        }
        LogUtils.d("canClock: " +canClock);
        return canClock;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is unregistered before stopping and destroying the client so that no late
        // callback touches this activity's views. The field is nulled so the block runs only once.
        if (null != mLocationClient) {
            mLocationClient.unRegisterLocationListener(mAMapLocationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mAMapLocation = null;
    }
}
