/*
 * Serializable bidding hall row: a company with its integer score and offer count.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class BiddingHallModel implements Serializable {

    public CompanyModel corp_info;
    public int score;
    public int offer_count;

}
