/*
 * Serializable image with big and thumb string fields.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class ImageModel implements Serializable {

    public String big;
    public String thumb;

}
