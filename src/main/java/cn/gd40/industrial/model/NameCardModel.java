/*
 * Serializable company name card whose status uses the NO_ADD, ADDED and EACH_ADDED constants.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class NameCardModel implements Serializable {

    public static final int NO_ADD = 0;//未添加
    public static final int ADDED = 1;//已添加
    public static final int EACH_ADDED = 2;//双向添加

    public int status;//状态：0未添加 1已添加 2双向添加
    public CompanyModel corp_info;

}
