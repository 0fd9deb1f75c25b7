/*
 * Serializable generic pair of key and value strings.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class KeyValueModel implements Serializable {

    public String key;
    public String value;

}
