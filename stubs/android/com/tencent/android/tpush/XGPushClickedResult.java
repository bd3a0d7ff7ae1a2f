package com.tencent.android.tpush;

/**
 * Stand-in for the XG (Tencent) push SDK: the notification click that opened a screen.
 */
public class XGPushClickedResult {
}
