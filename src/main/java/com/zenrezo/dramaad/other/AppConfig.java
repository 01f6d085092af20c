/*
 * Static access to the build settings in BuildConfig, plus two agreement URLs that stay null until
 * something assigns them at run time.
 */
package com.zenrezo.dramaad.other;

import com.zenrezo.dramaad.BuildConfig;

/**
 *    desc   : App 配置管理类
 */
public final class AppConfig {
    /** 服务协议地址，启动页从服务器获取 */
    public static String PROTOCOL_URL;
    /** 隐私政策地址，启动页从服务器获取 */
    public static String PRIVATE_URL;

    private AppConfig() {
    }

    /**
     * Every getter returns a BuildConfig constant, so with this BuildConfig, isDebug and
     * isLogEnable are always true.
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    public static boolean isLogEnable() {
        return BuildConfig.LOG_ENABLE;
    }

    public static String getPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getHostUrl() {
        return BuildConfig.HOST_URL;
    }

    public static String getH5LoginHostUrl() {
        return BuildConfig.H5_LOGIN_URL;
    }

    /** 以 userId 参数名结尾，调用方直接拼接用户 id */
    public static String getH5ActivityHostUrl() {
        return BuildConfig.H5_ACTIVITY_URL;
    }

    /** 已带有查询参数，调用方以 & 拼接 */
    public static String getH5MineHostUrl() {
        return BuildConfig.H5_MINE_URL;
    }
}
