/*
 * Serializable quotation record that holds an id, a number, a countdown, its list of products and
 * the offering company's details.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class QuotationModel implements Serializable {
    public String id;
    public String no;
    public CountdownModel countdown;
    public List<ProductModel> products;
    public CompanyModel corp_info;
}
