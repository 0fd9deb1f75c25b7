/*
 * Serializable video reference holding a url and a cover string.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    public String url;
    public String cover;
}
