/*
 * Serializable home order card with company, address, user, ctime timestamp, products and the
 * related bid id.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class HomeSubOrderModel implements Serializable {

    public CompanyModel corp_info;
    public String address;
    public UserModel user_info;
    public long ctime;
    public List<ProductModel> products;
    public String bid_id;

}
