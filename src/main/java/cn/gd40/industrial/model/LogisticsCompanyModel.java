/*
 * Serializable logistics carrier with a code and a name.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class LogisticsCompanyModel implements Serializable {

    public String code;
    public String name;

}
