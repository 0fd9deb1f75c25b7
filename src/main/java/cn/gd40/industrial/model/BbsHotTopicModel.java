/*
 * Serializable hot topic entry with a name and an integer count.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class BbsHotTopicModel implements Serializable {

    public String name;
    public int count;

}
