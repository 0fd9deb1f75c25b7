/*
 * Serializable pickup preparation data: order, pay type, sender and receiver addresses, goods and
 * carrier.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class PrePickupModel implements Serializable {

    public OrderModel order;
    public int pay_type;
    public AddressModel sender_info;
    public AddressModel receiver_info;
    public List<ProductModel> commodity;
    public LogisticsCompanyModel shipper;

}
