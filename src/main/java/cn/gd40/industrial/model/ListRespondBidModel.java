/*
 * Paged generic list whose StatsModel counts all, invite and public entries.
 */
package cn.gd40.industrial.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListRespondBidModel<T> {

    public int total;
    public int count;

    public int current;

    public List<T> items;
    public StatsModel stats;

    public class StatsModel{

        public int all;
        public int invite;

        /**
         * Java cannot name a field public, so the JSON key public maps onto open.
         */
        @SerializedName("public")
        public int open;

    }

}
