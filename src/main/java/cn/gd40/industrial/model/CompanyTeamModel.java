/*
 * Serializable team lists: users who have joined and users still applying.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class CompanyTeamModel implements Serializable {

    public List<UserModel> joined;
    public List<UserModel> applying;

}
