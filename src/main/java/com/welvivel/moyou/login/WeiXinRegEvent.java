/*
 * Plain holder with one public string field, token, and no behavior.
 */
package com.welvivel.moyou.login;

public class WeiXinRegEvent {
	public String token;
}
