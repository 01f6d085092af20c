/*
 * Requests the api/getUM path, resolved against the server set at start-up; Bean carries the
 * returned secret.
 */
package com.zenrezo.dramaad.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 获取友盟配置
 */
public final class GetUMApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/getUM";
    }

    public static final class Bean {

        /** 友盟 AppKey */
        private String secret;

        public String getSecret() {
            return secret;
        }
    }
}
