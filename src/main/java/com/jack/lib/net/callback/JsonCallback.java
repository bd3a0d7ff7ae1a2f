package com.jack.lib.net.callback;

import com.jack.utils.JsonParser;

/**
 * Hands on the answer's body read as JSON into the return type, or null when it can't be read.
 */
public abstract class JsonCallback<T> extends RequestCallback {

    private Class<T> returnType;

    public abstract void onCallback(T result);

    public JsonCallback<T> setReturnType(Class<T> returnType) {
        this.returnType = returnType;
        return this;
    }

    @Override
    public void deliver(String body) {
        onCallback(JsonParser.deserializeByJson(body, returnType));
    }
}
