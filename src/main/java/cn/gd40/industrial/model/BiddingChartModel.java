/*
 * Serializable pairing of a company with its list of products.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class BiddingChartModel implements Serializable {

    public CompanyModel corp_info;
    public List<ProductModel> products;

}
