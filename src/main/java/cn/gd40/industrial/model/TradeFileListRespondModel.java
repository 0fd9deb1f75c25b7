/*
 * Generic paged list response holding typed items, count, total and current, plus nested stats
 * counting esigning and archived entries; it is not Serializable.
 */
package cn.gd40.industrial.model;

import java.util.List;

public class TradeFileListRespondModel<T>{
    public int count;
    public List<T> items;
    public int total;
    public int current;
    public StatsModel stats;

    public class StatsModel{
        public int count;
        public int esigning;
        public int archived;
    }
}
