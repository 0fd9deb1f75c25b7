/*
 * Serializable product line used by orders, bids and freight, carrying catalogue data, stock,
 * quantity, several price figures, weight and a list of offer prices.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel implements Serializable {

    public String id;
    public String pic;//图片地址
    public String name;//商品名称
    public String desc;//描述
    public String pic_original;
    public String unit;//计量单位
    public String model;//型号
    public String code;
    public int stock;//库存
    public float price;//单价
    public int quantity;//数量
    public float my_price;//买受价
    public float object_price;//标定价
    public int param_count;
    public int gallery_count;
    public float target_price;// 标底价
    public float min_price;
    public float weight;
    /**
     * A boxed Float list, so its entries can be null, unlike the primitive price fields.
     */
    public List<Float> offer_prices;

}
