/*
 * Serializable price entry with name, price, vary and company count.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class HomeSubPriceModel implements Serializable {

    public String name;
    public float price;
    public float vary;
    public int corp_count;

}
