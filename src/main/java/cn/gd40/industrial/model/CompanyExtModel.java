/*
 * Serializable company wrapper with an is_external flag that uses INTERIOR (0) or EXTERNAL (1), a
 * url, and company info.
 */
package cn.gd40.industrial.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyExtModel implements Serializable {

    public static final int INTERIOR = 0;
    public static final int EXTERNAL = 1;

    public int is_external;
    public String url;

    /**
     * The JSON key corp_info maps onto the field info.
     */
    @SerializedName("corp_info")
    public CompanyModel info;

}
