/*
 * Serializable delivery address whose getAddressDesc joins the province, city and district names
 * and the street address into one string with no separators.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class AddressModel implements Serializable {

    public String id;
    public NameIdModel province;
    public NameIdModel city;
    public NameIdModel district;
    public String address;
    public String contact;
    public String tel;

    public String getAddressDesc(){

        StringBuilder builder = new StringBuilder();

        // A null region part adds empty text, so province A, null city, district C and address D
        // give "ACD".
        builder.append(province != null ? province.name : "").append(city != null ? city.name : "").append(district != null ? district.name : "").append(address);

        return builder.toString();

    }

}
