/*
 * Serializable pre-trade data; object_id is typed Object, so it holds whatever value type the
 * source supplies.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class PreCreateTradeModel implements Serializable {

    public int method;
    public Object object_id;
    public List<ProductModel> products;
    public AddressModel delivery_info;
    public int is_tax;
    public CommonParamsModel payment_period;
    public int offer_period;

}
