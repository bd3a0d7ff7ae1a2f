/*
 * The following list: its title and an address built from the signed-in user's uid.
 */
package com.welvivel.moyou.avsdk.userinfo;

import com.jack.utils.UrlHelper;
import com.welvivel.moyou.AULiveApplication;

/**
 * Lists the users the signed-in user follows.
 */
public class AttenListActivity extends UserListActivity {

    @Override
    protected String titleText() {
        return "关注";
    }

    @Override
    protected String listUrl() {
        // Read when the list loads, so the signed-in user's info must be present then, or this
        // call fails.
        return UrlHelper.SERVER_URL + "friend/atten?uid=" + AULiveApplication.getUserInfo().getUid();
    }
}
