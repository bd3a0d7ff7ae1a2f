/*
 * Plain data holder for an RTC message: type, sender, nickname, URLs, upmike_type.
 */
package com.welvivel.moyou.avsdk.randonvideo;

public class RTCMsgEntity {
	public String type;
	public String uid;
	public String nickname;
	public String url;
	public String domain_url;
	public int upmike_type = 0;
}
