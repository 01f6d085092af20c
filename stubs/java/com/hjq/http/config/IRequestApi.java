package com.hjq.http.config;

/**
 * Replacement for EasyHttp (com.hjq.http): a request's path under the server. The object's own
 * fields are sent as the query parameters.
 */
public interface IRequestApi {
    String getApi();
}
