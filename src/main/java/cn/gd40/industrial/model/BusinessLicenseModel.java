/*
 * Serializable business license record with three string fields, each described inline.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class BusinessLicenseModel implements Serializable {

    public String cert_no;//证书号码
    public String legal_name;//法定名称
    public String org_name;//企业名称

}
