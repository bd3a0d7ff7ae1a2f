/*
 * Holds the sync answer as public fields: the user, a token and usersig, and version strings and
 * urls for filters, gifts and updates. Only a few of them have getters.
 */
package com.welvivel.moyou.entity;

import com.welvivel.moyou.BaseEntity;

/**
 * The answer of the sync and of binding a phone: the signed-in user and the app's versions and links.
 */
public class UserInfo extends BaseEntity {

    public LoginUserEntity userinfo;
    public String token;
    /**
     * This top-level uplive_url is separate from userinfo.uplive_url, and nothing here copies one
     * to the other.
     */
    public String uplive_url;
    public String usersig;
    public int filter_version;
    public String filterurl;
    public String imtokengrade;
    public String imtokensendprice;
    public String gift_version;
    public UpdateApkEntity fixpatch;
    public UpdateApkEntity upnew;
    public StartPageEntity startpage;

    public LoginUserEntity getUserinfo() {
        return userinfo;
    }

    public String getToken() {
        return token;
    }

    public String getUplive_url() {
        return uplive_url;
    }

    public String getUserSig() {
        return usersig;
    }
}
