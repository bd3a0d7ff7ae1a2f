/*
 * Reports whether authorization succeeded, or failed with an integer error code.
 */
package com.ksyun.mc.agoravrtc;

public interface KMCAuthResultListener {
    void onSuccess();
    void onFailure(int errorCode);
}
