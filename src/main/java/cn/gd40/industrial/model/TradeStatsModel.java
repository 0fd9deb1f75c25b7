/*
 * Serializable trade statistics: an overview of trade count, amount and company count, realtime
 * text/tag lines, and three personal counters for my_offer, my_bid and my_order.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class TradeStatsModel implements Serializable {
    public Overview overview;
    public List<RealTime> realtime;
    public int my_offer;
    public int my_bid;
    public int my_order;

    /**
     * Inner class, so it can only be created through an enclosing TradeStatsModel instance.
     */
    public class Overview implements Serializable{
        public int trade_count;
        public float trade_amount;
        public int corp_count;
    }

    public class RealTime implements Serializable{
        public String text;
        public String tag;
    }

}
