/*
 * Callbacks for a successful socket connection and for an interrupted one.
 */
package com.welvivel.moyou.msg.socket;

public interface SocketListener {
	public void onSocketInterruptConnected();
	public void onSocketConnected();
}
