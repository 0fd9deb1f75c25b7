/*
 * Serializable bidding summary with id, number, a CountdownModel, a company count and products.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class BiddingModel implements Serializable {

    public String id;
    public String no;
    public CountdownModel countdown;
    public int corp_count;
    public List<ProductModel> products;

}
