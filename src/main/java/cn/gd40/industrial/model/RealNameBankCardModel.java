/*
 * Serializable bank card record that holds bank, bankName, province, city and cnapsCode as plain
 * strings.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class RealNameBankCardModel implements Serializable {
    public String bank;
    public String bankName;
    public String province;
    public String city;
    public String cnapsCode;
}
