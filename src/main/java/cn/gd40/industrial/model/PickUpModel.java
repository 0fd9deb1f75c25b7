/*
 * Serializable pickup request with order id, pay type, a DateModel window, sender and receiver
 * ids, goods and a shipper code.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class PickUpModel implements Serializable {

    public String order_id;
    public int pay_type;
    public DateModel date;
    public String sender_id;
    public String receiver_id;
    public List<ProductModel> commodity;
    public String shipper_code;

    /**
     * Static nested class, so it can be built without an outer PickUpModel.
     */
    public static class DateModel implements Serializable{

        public int day;
        public String start_time;
        public String end_time;

    }

}
