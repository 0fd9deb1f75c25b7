/*
 * Holds the base address for API calls and the privacy policy and user agreement page addresses.
 * The page addresses are built by appending fixed paths to the public base.
 */
package cn.gd40.industrial.net;

public class Urls {
    /*------------------------------------开发地址---------------------------------------------------*/
    private static final String DEV_BASE_URL = "http://203.0.113.25:6601/";
    /**
     * The only public base; the development and public base constants are private to this class.
     */
    public static final String BASE_URL = "https://api.company.example/";
    /*------------------------------------公共地址---------------------------------------------------*/
    //正式地址
    private static final String PUB_BASE_URL = "https://api.company.example/";


    /**
     * Built from constant strings, so it is a compile-time constant inlined into callers; changing
     * the base means recompiling the code that uses it.
     */
    public static final String PRIVACY_POLICY = PUB_BASE_URL + "v1/cgi/privacy/policy";//隐私政策


    public static final String USER_AGREEMENT = PUB_BASE_URL + "v1/cgi/user/agreement";//用户协议

}
