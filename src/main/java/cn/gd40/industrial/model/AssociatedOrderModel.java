/*
 * Serializable holder of an associated order's id, number and description.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class AssociatedOrderModel implements Serializable {

    public String id;
    public String no;
    public String desc;

}
