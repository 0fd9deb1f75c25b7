/*
 * Serializable reward-creation record that holds id, title, fee, ctime, status, accept count,
 * pay_type and pay_string.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class RewardCreateModel implements Serializable {
    public String id;
    public String title;
    public float fee;
    public long ctime;
    public int status;
    public int accept_count;
    public int pay_type;
    public String pay_string;

}
