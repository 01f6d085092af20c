/*
 * Requests the api/getFuWu path on the configured server.
 */
package com.zenrezo.dramaad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取服务协议地址
 */
public final class getFuWu implements IRequestApi {

    @Override
    public String getApi() {
        return "api/getFuWu";
    }
}
