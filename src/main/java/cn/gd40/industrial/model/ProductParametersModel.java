/*
 * Serializable product parameter with id, name and text.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class ProductParametersModel implements Serializable {

    public String id;
    public String name;
    public String text;

}
