package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's listener of a share's outcome (the QQ app is not on this device, so no
 * outcome is ever delivered).
 */
public interface IUiListener {
}
