/*
 * Serializable comment with id, author user, ctime timestamp and content text.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class CommentModel implements Serializable {

    public String id;
    public UserModel user_info;
    public long ctime;
    public String content;

}
