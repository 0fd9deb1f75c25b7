/*
 * Serializable bidding detail with purchaser, delivery address, payment period, tax flag, remark
 * and products, plus timing values and a StatisticsModel of counts.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class BiddingDetailsModel implements Serializable {

    public String id;
    public String no;
    public BuyerSupplierModel purchaser;
    public AddressModel delivery_info;
    public CommonParamsModel payment_period;
    public int is_tax;
    public String remark;
    public List<ProductModel> products;

    public long delivery_date;
    public int role;
    public int corp_count;
    public StatisticsModel stats;
    public long countdown;
    public long utime;

    /**
     * Non-static inner class whose counts arrive as strings, unlike the integer corp_count on the
     * outer class.
     */
    public class StatisticsModel implements Serializable{

        public String product_count;
        public String corp_count;
        public String offer_count;

    }

}
