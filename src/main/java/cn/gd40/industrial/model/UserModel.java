/*
 * Serializable team member record holding identity, contact, post, role and realname fields, plus
 * an isChecked flag for selection in a list. getRoleRes turns the integer role into a string
 * resource id for display.
 */
package cn.gd40.industrial.model;

import cn.gd40.industrial.R;

import java.io.Serializable;

public class UserModel implements Serializable {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int ROLE_SUPER_ADMIN = 0;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_USER = 2;

    public String id;
    public String avatar;
    public String name;
    public String mobile;
    public String email;
    public String post;
    public int role;
    public int realname;

    //团队管理
    public boolean isChecked;


    /**
     * Maps role 0 to team_role_0 and 1 to team_role_1; any other value falls to team_role_2. For
     * example, role 2 and an unexpected role 7 both give team_role_2.
     */
    public int getRoleRes() {
        if (ROLE_SUPER_ADMIN == role) {
            return R.string.team_role_0;
        } else if (ROLE_ADMIN == role) {
            return R.string.team_role_1;
        } else {
            return R.string.team_role_2;
        }
    }
}
