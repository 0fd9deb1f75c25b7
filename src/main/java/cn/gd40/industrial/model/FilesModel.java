/*
 * Serializable file entry with name, url, icon, size and time strings, whose kind uses the
 * KIND_SIGN and KIND_ARCHIVE constants.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class FilesModel implements Serializable {

    public static final int KIND_SIGN = 1;//已签署
    public static final int KIND_ARCHIVE = 2;//已归档

    public String id;
    public String name;
    public String url;
    public String icon;
    public String size;
    public String ctime;
    public String uptime;
    public int kind;//1已签署 2已归档

}
