/*
 * Requests the api/getAdDeBug path, sending a time field; Bean holds the returned status.
 */
package com.zenrezo.dramaad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取广告调试状态
 */
public final class getAdDeBugApi implements IRequestApi {

    /** 请求时间 */
    private String time;

    @Override
    public String getApi() {
        return "api/getAdDeBug";
    }

    /**
     * Returns this so the call chains onto construction.
     */
    public getAdDeBugApi setTime(String time) {
        this.time = time;
        return this;
    }

    public static final class Bean {

        /** "1" 为调试状态 */
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
