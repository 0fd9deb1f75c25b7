/*
 * Serializable sender or receiver party with region names, address, name and mobile, kept in
 * capitalised field names.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class FreightUserModel implements Serializable {

    public String ProvinceName;
    public String CityName;
    public String ExpAreaName;
    public String Address;
    public String Name;
    public String Mobile;

}
