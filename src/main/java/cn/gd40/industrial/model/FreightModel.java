/*
 * Serializable shipment record with sender and receiver parties, the linked order, goods,
 * timestamps, money values, a carrier name and a trace list.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreightModel implements Serializable {

    /**
     * Only status 4 has a named constant in this class; it is the same number as
     * OrderModel.STATUS_TRANSITED.
     */
    public static final int STATUS_SHIPPED = 4;

    public String id;
    public String code;
    public FreightUserModel sender;
    public FreightUserModel receiver;
    public OrderModel order;
    public List<ProductModel> goods;
    public long ctime;
    public long stime;
    public long rtime;
    public int status;
    public float amount;
    public float cost;
    public int pay_type;
    public float prices;
    public String shipper_name;
    public ArrayList<FreightTrackModel> traces;

}
