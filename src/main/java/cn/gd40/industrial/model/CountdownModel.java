/*
 * Serializable countdown held in four integer fields, d, h, m and s.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class CountdownModel implements Serializable {

    public int d;
    public int h;
    public int m;
    public int s;

}
