/*
 * Requests the api/getYinSi path on the configured server.
 */
package com.zenrezo.dramaad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取隐私政策地址
 */
public final class getYinSi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/getYinSi";
    }
}
