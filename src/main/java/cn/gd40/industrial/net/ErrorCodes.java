/*
 * Integer result codes compared with the code field of responses. RetrofitObserver treats SUCCESS
 * as success, handles NOT_LOGIN and NO_COMPANY specially, and passes any other code to onFail.
 */
package cn.gd40.industrial.net;

public class ErrorCodes {
    //成功
    public static final int SUCCESS = 0;
    public static final int TOKEN_ERROR = -101;
    //SESSION TOKEN过期
    public static final int TOKEN_INVALID = -102;
    //未登录
    public static final int NOT_LOGIN = -103;
    //未加入企业
    public static final int NO_COMPANY = -104;
    //失败
    public static final int FAILURE = -1;
}
