/*
 * The fans list: its title and an address built from the signed-in user's uid.
 */
package com.welvivel.moyou.avsdk.userinfo;

import com.jack.utils.UrlHelper;
import com.welvivel.moyou.AULiveApplication;

/**
 * Lists the users who follow the signed-in user.
 */
public class FansListActivity extends UserListActivity {

    @Override
    protected String titleText() {
        return "粉丝";
    }

    @Override
    protected String listUrl() {
        // Read when the list loads, so the signed-in user's info must already be present.
        return UrlHelper.SERVER_URL + "friend/fans?uid=" + AULiveApplication.getUserInfo().getUid();
    }
}
