/*
 * Base for request callbacks: the Type given at construction drives Gson parsing in fromJson, and
 * a subclass handles the parsed value in onResult. data, code and msg are plain fields with no
 * link to either method.
 */
package com.lanlelix.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 把返回的 JSON 按给定类型用 Gson 解析的请求回调，失败时带上 code 和 msg
 */
public abstract class BaseGsonCallBack<T> {
    private final Type type;
    private T data;
    private int code;
    private String msg;

    public BaseGsonCallBack(Type type) {
        this.type = type;
    }

    public T fromJson(String json) {
        // A new Gson is built on every call, and malformed JSON makes Gson throw.
        return new Gson().fromJson(json, type);
    }

    public abstract void onResult(T data);

    /**
     * Does nothing unless overridden, so by default a failure is dropped.
     */
    public void onFail(int code, String msg) {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
