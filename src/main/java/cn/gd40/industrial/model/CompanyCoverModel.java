/*
 * Serializable cover image entry, with status constants STATUS_NO (0) and STATUS_YES (1).
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class CompanyCoverModel implements Serializable {

    public static final int STATUS_NO = 0;
    public static final int STATUS_YES = 1;

    public String id;
    public String pic;
    public int status;

}
