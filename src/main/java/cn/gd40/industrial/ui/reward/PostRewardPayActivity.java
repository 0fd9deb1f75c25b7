/*
 * Lets the user pay for a new reward using the title, description, fee and image keys passed in as
 * extras. A click builds a JSON body from those values and the chosen payment radio, and sends it
 * through RewardApi. On success, toAlipay passes the returned pay_string to the Alipay PayTask on
 * a background thread. payResult then shows the outcome on the UI thread and closes the screen
 * only on success.
 */
package cn.gd40.industrial.ui.reward;

import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.RewardApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.RewardCreateModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 支付方式选择
 */
@EActivity(R.layout.activity_post_reward_pay)
public class PostRewardPayActivity extends BaseActivity {
    @Extra
    String mTitle;
    @Extra
    String mDesc;
    @Extra
    float mFee;
    @Extra
    ArrayList<String> mKeys;
    @ViewById
    TextView feeText;
    @ViewById
    RadioButton alipayRadio,wechatRadio;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.reward_post_pay_way);
        feeText.setText(getString(R.string.price_num,mFee));
        // The WeChat option can't be picked here, so the radio state that decides pay_type comes
        // down to Alipay.
        wechatRadio.setEnabled(false);
    }

    @Click
    void confirmPayment() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("title",mTitle);
        jsonObject.addProperty("fee",mFee);
        jsonObject.addProperty("desc",mDesc);
        // The "pics" property is left out entirely when there are no keys, rather than sent as an
        // empty array.
        if (mKeys!=null&&!mKeys.isEmpty()){
            JsonArray jsonArray=new JsonArray();
            for (String key:mKeys){
                jsonArray.add(key);
            }
            jsonObject.add("pics",jsonArray);
        }
        // This is 1 when Alipay is checked, otherwise 2. The success path calls toAlipay whatever
        // value was sent.
        jsonObject.addProperty("pay_type",alipayRadio.isChecked()?1:2);
        jsonObject.addProperty("device_type",2);
        RequestBody requestBody= RetrofitClient.createJsonBody(jsonObject);
        // The request is kept in the inherited mObservable field before being subscribed.
        mObservable= RetrofitClient.create(RewardApi.class).create(requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<RewardCreateModel>(getContext()){

            @Override
            public void onSuccess(RewardCreateModel data) {
                toAlipay(data);
            }
        });
    }

    @Background
    void toAlipay(RewardCreateModel rewardCreateModel){
        PayTask payTask=new PayTask(PostRewardPayActivity.this);
        // payV2 blocks until the Alipay flow returns a result map, which is why this method is
        // marked to run in the background.
        Map<String,String> resultMap=payTask.payV2(rewardCreateModel.pay_string,true);
        payResult(resultMap);
    }

    @UiThread()
    void payResult(Map<String,String> resultMap){
        if (null == resultMap) {
            ToastUtils.showError(R.string.pay_failed);
        }else {
            // Only a resultStatus of "9000" counts as success. Any other value, or a missing key,
            // shows the failure toast and keeps the activity open.
            if (TextUtils.equals(resultMap.get("resultStatus"), "9000")) {
                ToastUtils.showShort(R.string.pay_success);
                finish();
            } else {
                ToastUtils.showError(R.string.pay_failed);
            }
        }
    }
}
