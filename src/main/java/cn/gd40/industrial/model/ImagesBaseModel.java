/*
 * Serializable image entry with a key, a pic string and the original image address.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class ImagesBaseModel implements Serializable {

    public String key;
    public String pic;
    public String pic_original;// 原图地址

}
