/*
 * Holds the MMKV key names for privacy consent, the login token and user id, and the ad debug
 * flag.
 */
package com.zenrezo.basesdk;

/**
 *    desc   : 本地存储（MMKV）的键名
 */
public final class AppNames {
    /** 是否已同意隐私政策 */
    public static final String IS_AGREE_PRIVATE = "is_agree_private";
    /** 登录后的用户令牌 */
    public static final String USER_TOKEN = "user_token";
    /** 登录后的用户 id */
    public static final String USER_ID = "user_id";
    /** 广告是否为调试状态 */
    public static final String AD_DEBUG = "ad_debug";

    private AppNames() {
    }
}
