/*
 * Serializable home banner with an image string and a url string.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class HomeBannerModel implements Serializable {

    public String pic;
    public String url;

}
