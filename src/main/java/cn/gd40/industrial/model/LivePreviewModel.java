/*
 * Serializable live preview with title, ptime, cover picture and sub_count.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class LivePreviewModel implements Serializable {

    public String id;
    public String title;
    public long ptime;
    public String pic;
    public int sub_count;

}
