/*
 * Serializable company profile with name, logo, images, intro, credit, real-name flag, a keyword
 * list and a TVModel stats list. It builds a display string from the keywords and gives a readable
 * toString.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyModel implements Serializable {

    public String id;
    public ArrayList<TVModel> stats;
    public String name;
    public ArrayList<String> keywords;
    public String logo;
    public String pic;
    public String intro;
    public String cover;
    public String credit;
    public int realname;

    /**
     * Each keyword is followed by one space, so ["a","b"] gives "a b " with a trailing space; null
     * or empty keywords give an empty string.
     */
    public String getKeywordShow(){
        StringBuilder builder = new StringBuilder();
        if (keywords != null && !keywords.isEmpty()) {
            for (String s : keywords) {
                builder.append(s).append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * Prints id, name, keywords, logo, pic, intro, stats and cover; credit and realname are left
     * out.
     */
    @Override
    public String toString() {
        return "CompanyModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", keywords=" + keywords +
                ", logo='" + logo + '\'' +
                ", pic='" + pic + '\'' +
                ", intro='" + intro + '\'' +
                ", stats=" + stats +
                ", cover='" + cover + '\'' +
                '}';
    }
}
