/*
 * Paged generic list for the bidding hall that adds countdown, role and status; ROLE_BUYER and
 * STATUS_OFFER are both 1.
 */
package cn.gd40.industrial.model;

import java.util.List;

public class ListRespondBidHallModel<T> {

    public static final int ROLE_BUYER = 1;
    public static final int STATUS_OFFER = 1;

    public int countdown;
    public int role;
    public int status;
    public int total;
    public int count;

    public int current;

    public List<T> items;

}
