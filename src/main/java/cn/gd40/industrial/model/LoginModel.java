/*
 * Serializable login result with both tokens; the JSON keys corp_info and user_info map onto
 * company and user.
 */
package cn.gd40.industrial.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginModel implements Serializable {

    public String token;
    public String rc_token;
    @SerializedName("corp_info")
    public CompanyModel company;
    @SerializedName("user_info")
    public UserModel user;

}
