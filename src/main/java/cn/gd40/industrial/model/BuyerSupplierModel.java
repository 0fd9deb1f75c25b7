/*
 * Serializable pairing of a user and a company, used for order and bidding parties.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class BuyerSupplierModel implements Serializable {

    public UserModel user_info;
    public CompanyModel corp_info;

}
