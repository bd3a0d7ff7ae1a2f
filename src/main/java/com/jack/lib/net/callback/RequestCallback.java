package com.jack.lib.net.callback;

import com.jack.lib.AppException;

/**
 * What {@link com.jack.lib.net.RequestInformation} hands the answer to, on the main thread.
 */
public abstract class RequestCallback {

    /** Turns the body into the value for onCallback and calls it. */
    public abstract void deliver(String body);

    public abstract void onFailure(AppException e);
}
