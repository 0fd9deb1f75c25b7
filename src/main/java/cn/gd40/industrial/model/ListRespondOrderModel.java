/*
 * Paged generic list plus a StatsModel that holds all, create and receive counts.
 */
package cn.gd40.industrial.model;

import java.util.List;

public class ListRespondOrderModel<T> {

    public int total;
    public int count;

    public int current;

    public List<T> items;

    public StatsModel stats;

    public class StatsModel{

        public int all;
        public int create;
        public int receive;

    }

}
