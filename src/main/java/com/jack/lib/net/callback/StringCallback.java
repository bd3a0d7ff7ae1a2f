package com.jack.lib.net.callback;

/**
 * Hands on the answer's body as it came.
 */
public abstract class StringCallback extends RequestCallback {

    public abstract void onCallback(String result);

    @Override
    public void deliver(String body) {
        onCallback(body);
    }
}
