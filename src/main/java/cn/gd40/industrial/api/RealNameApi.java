package cn.gd40.industrial.api;

import cn.gd40.industrial.model.BaseRespondModel;
import cn.gd40.industrial.model.BusinessLicenseModel;
import cn.gd40.industrial.model.RealNameBankCardModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Query;

/**
 * Company and personal real-name verification calls. businessLicenseOCR returns the parsed
 * license, and verifyMoney uses PUT. A null keywords in realNameBankList is left out of the query.
 */
public interface RealNameApi {


    /**
     * 一、验证所需接口
     */

    //营业执照OCR识别
    @HTTP(path = "v1/corp/realname/license/ocr", method = "POST", hasBody = true)
    Observable<BaseRespondModel<BusinessLicenseModel>> businessLicenseOCR(@Body RequestBody requestBody);


    //上传营业执照信息
    @HTTP(path = "v1/corp/realname/license", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> uploadingBusinessLicenseInfo(@Body RequestBody requestBody);

    //提交企业资料证明
    @HTTP(path = "v1/corp/realname/prove", method = "POST", hasBody = true)
    Observable<BaseRespondModel<Object>> submitCompanyRealAuth(@Body RequestBody requestBody);

    //校验验证金
    @HTTP(path = "v1/corp/realname/verify", method = "PUT", hasBody = true)
    Observable<BaseRespondModel<Object>> verifyMoney(@Body RequestBody requestBody);

    //常用银行列表
    @GET("v1/corp/realname/subbranch")
    Observable<BaseRespondModel<List<RealNameBankCardModel>>> realNameBankList(@Query("keywords") String keywords);

    //个人实名认证
    @HTTP(path = "v1/user/realname/submit", method = "POST", hasBody = true)
    Observable<BaseRespondModel<String>> personRealName(@Body RequestBody requestBody);
}
