/*
 * Serializable reward record with title, description, picture list, fee, ctime, status, the
 * viewer's role, accepting users, and company and user details.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class RewardModel implements Serializable {
    /**
     * Values that the status field is compared against; the class itself never checks that status
     * holds one of them.
     */
    public static final int STATUS_UNSOLVED = 0;
    public static final int STATUS_RESOLVED = 1;
    public static final int STATUS_CLOSED = 2;
    /**
     * Values that the role field is compared against; they are separate from UserModel's team role
     * constants.
     */
    public static final int ROLE_VISITOR = 0;
    public static final int ROLE_MASTER = 1;
    public static final int ROLE_RECIPIENT = 2;
    public String id;
    public String title;
    public String desc;
    public List<String> pics;
    public float fee;
    public long ctime;
    public int status;
    public int role;
    public int accept_count;
    public List<UserModel> accept_users;
    public CompanyModel corp_info;
    public UserModel user_info;

}
