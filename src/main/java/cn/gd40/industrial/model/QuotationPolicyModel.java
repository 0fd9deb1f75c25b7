/*
 * Serializable quotation-policy record. It holds summary counts, kept as strings, and a list of
 * product entries. Each entry pairs a product with a procurement cost and a list of per-company
 * offers, each giving a purchased amount and a float price.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class QuotationPolicyModel implements Serializable {
    public String id;
    public StatisticsModel stats;
    public List<QuotationProductsModel> products;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * QuotationPolicyModel; the same holds for the other two nested classes.
     */
    public class QuotationProductsModel implements Serializable {
        public ProductModel product;
        public float procurementCost;
        public List<QuotationCompanyModel> corps_offer;
    }

    public class QuotationCompanyModel implements Serializable {
        public CompanyModel corp_info;
        public int amountPurchased;
        public float price;
    }

    public class StatisticsModel implements Serializable {
        public String corp_count;
        public String offer_count;
        public String product_count;
    }
}
