/*
 * Serializable chat group with name, avatar, member users and a RelModel that links it to a bid or
 * an order by type and id.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class ChatGroupModel implements Serializable {

    public static final int REL_TYPE_BID = 1;//竞价
    public static final int REL_TYPE_ORDER = 2;//订单

    public String id;
    public String name;
    public String avatar;
    public RelModel rel;
    public List<UserModel> users;

    /**
     * Non-static inner class, so each instance is tied to an enclosing ChatGroupModel.
     */
    public class RelModel implements Serializable{

        public int type;//关联类型:1竞价 2订单
        public String id;//关联ID

    }
}
