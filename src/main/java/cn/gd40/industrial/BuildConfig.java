package cn.gd40.industrial;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.gd40.industrial";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 57;
    public static final String VERSION_NAME = "0.5.7";
}
