package com.tencent.android.tpush;

/**
 * Stand-in for the XG (Tencent) push SDK's answer to an operation such as registering the device.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
