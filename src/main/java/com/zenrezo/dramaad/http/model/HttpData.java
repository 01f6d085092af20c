package com.zenrezo.dramaad.http.model;

/**
 *    desc   : 统一接口数据结构 {code, msg, data}
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    /**
     * Only the payload has a getter; code and msg have no accessor here.
     */
    public T getData() {
        return data;
    }
}
