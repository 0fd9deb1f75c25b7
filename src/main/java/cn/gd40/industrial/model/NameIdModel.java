/*
 * Serializable pair of a numeric id and a name, used for the address region levels.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class NameIdModel implements Serializable {

    public long id;
    public String name;

}
