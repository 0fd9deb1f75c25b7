/*
 * Serializable key and value string pair for a home chart entry.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class HomeChartModel implements Serializable {

    public String key;
    public String value;

}
