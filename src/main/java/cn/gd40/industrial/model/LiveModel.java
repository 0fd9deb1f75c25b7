/*
 * Serializable live stream entry with title, time, cover, company, status, pull and push addresses
 * and a viewer count.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class LiveModel implements Serializable {

    public static final int STATUS_NOT_LIVE=0;
    public static final int STATUS_LIVING=1;

    /**
     * TYPE_RTMP, TYPE_HLS and TYPE_HDL are numbered 1 to 3; no field in this class stores that
     * type.
     */
    public static final int TYPE_RTMP=1;
    public static final int TYPE_HLS=2;
    public static final int TYPE_HDL=3;

    public String id;
    public String title;
    public long ptime;
    public String pic;
    public CompanyModel corp_info;
    public int status;// 0 未直播 1 直播中
    public String play_url;//	拉流地址
    public String publish_url;//	推流地址
    public int viewers;//	观看人数

}
