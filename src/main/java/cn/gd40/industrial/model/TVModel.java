/*
 * Serializable pair of strings, title and value, with no behaviour.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class TVModel implements Serializable  {

    public String title;
    public String value;
}
