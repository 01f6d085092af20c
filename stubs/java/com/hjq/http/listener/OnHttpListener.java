package com.hjq.http.listener;

/**
 * Replacement for EasyHttp (com.hjq.http): the result of a request, on the main thread. The type
 * argument is the type that the response body is parsed into.
 */
public interface OnHttpListener<T> {
    void onHttpSuccess(T result);

    void onHttpFail(Exception e);
}
