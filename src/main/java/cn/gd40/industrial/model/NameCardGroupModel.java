/*
 * Serializable name card group with id, name, count and a selected flag.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class NameCardGroupModel implements Serializable {

    public String id;
    public String name;
    public int count;
    public boolean selected;

}
