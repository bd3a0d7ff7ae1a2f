/*
 * A two-method callback that a caller implements to hear how one request ended.
 */
package com.welvivel.moyou.tool;

/**
 * The outcome of a request about another user (SoloMgmtUtils): the server said yes, or no / the
 * request failed.
 */
public interface SoloRequestListener {

    void onSuccess();

    void onFailure();
}
