/*
 * Serializable company real-name verification record that carries an inner BankModel holding the
 * bank name and card number.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class CompanyRealAuthModel implements Serializable {

    public String id;
    public String name;//企业名称
    public int realname;//是否实名认证 0否 1是
    public String cert_no;//营业执照
    public BankModel bank;

    public class BankModel implements Serializable{

        public String name;//银行名称
        public String no;//银行卡号

    }

}
