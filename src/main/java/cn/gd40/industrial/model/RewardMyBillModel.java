/*
 * Serializable bill entry that holds id, desc, ctime, tag and a float amount.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class RewardMyBillModel implements Serializable {

    public String id;
    public String desc;
    public long ctime;
    public String tag;
    public float amount;

}
