/*
 * Serializable pairing of a user with a company.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class CompanySignModel implements Serializable {

    public UserModel user_info;
    public CompanyModel corp_info;

}
