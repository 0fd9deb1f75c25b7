/*
 * Opens the screen for a company from anywhere. No activity is passed in, so both methods launch
 * from the application context with FLAG_ACTIVITY_NEW_TASK. The CompanyExtModel variant chooses
 * between the company's own web page and the in-app home page.
 */
package cn.gd40.industrial.utils;

import android.content.Intent;
import android.text.TextUtils;

import cn.gd40.industrial.base.BaseApplication_;
import cn.gd40.industrial.model.CompanyExtModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.company.CompanyHomePageActivity_;
import cn.gd40.industrial.ui.other.WebViewActivity_;

public class CompanyUtils {

    /**
     * 打开企业主页
     */
    public static void toCompanyHomePage(CompanyModel company) {
        // NEW_TASK is needed because the application context is not an activity.
        CompanyHomePageActivity_.intent(BaseApplication_.getInstance())
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .mCompany(company)
                .start();
    }

    /**
     * An external company opens its own url in the web view; any other opens its home page.
     */
    public static void toCompanyHomePage(CompanyExtModel company) {
        // Both conditions must hold: an external company with an empty url still goes to the
        // in-app home page.
        if (company.is_external == CompanyExtModel.EXTERNAL && !TextUtils.isEmpty(company.url)) {
            WebViewActivity_.intent(BaseApplication_.getInstance())
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .mTitle(company.info != null ? company.info.name : "")
                    .mUrl(company.url)
                    .start();
        } else {
            // company.info is passed as it is, including when it is null.
            toCompanyHomePage(company.info);
        }
    }
}
