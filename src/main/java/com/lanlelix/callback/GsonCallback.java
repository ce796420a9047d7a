/*
 * Skips Gson entirely: fromJson returns its input, so the String.class type passed up is never
 * used.
 */
package com.lanlelix.callback;

/**
 * 不做解析的回调：结果是返回的原文
 */
public abstract class GsonCallback extends BaseGsonCallBack<Object> {

    public GsonCallback() {
        super(String.class);
    }

    @Override
    public Object fromJson(String json) {
        return json;
    }
}
