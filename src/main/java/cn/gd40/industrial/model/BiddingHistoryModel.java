/*
 * Serializable history entry holding a user, an otime timestamp and a product list.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class BiddingHistoryModel implements Serializable {

    public UserModel user_info;
    public long otime;
    public List<ProductModel> products;

}
