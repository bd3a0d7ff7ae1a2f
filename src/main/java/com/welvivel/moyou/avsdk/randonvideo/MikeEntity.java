/*
 * Response model for the RTC sign request: live URL, RTC domain, user URL.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import com.welvivel.moyou.BaseEntity;

public class MikeEntity extends BaseEntity {

    public String live_url;
    public String domain_url;//rtc域名
    public String user_url;


}
