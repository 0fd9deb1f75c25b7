/*
 * Serializable place-order result with its id, supplier company and record count.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class PlaceOrderResultModel implements Serializable {

    public String id;
    public CompanyModel corp_info;//供应商
    public int rec_count;//已下单记录

}
