package com.zenrezo.dramaad;

/**
 *    desc   : 构建配置，与 Gradle 生成的 BuildConfig 相同；服务器与 H5 页面指向本机的 stubs/ 服务器
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.zenrezo.dramaad";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean LOG_ENABLE = true;
    public static final String HOST_URL = "http://127.0.0.1:18080/";
    public static final String H5_LOGIN_URL = "http://127.0.0.1:18080/h5/login";
    public static final String H5_ACTIVITY_URL = "http://127.0.0.1:18080/h5/activity?userId=";
    public static final String H5_MINE_URL = "http://127.0.0.1:18080/h5/mine?from=app";
}
