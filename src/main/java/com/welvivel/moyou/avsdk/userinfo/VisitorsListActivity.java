/*
 * The recent-visitors list: its title and an address.
 */
package com.welvivel.moyou.avsdk.userinfo;

import com.jack.utils.UrlHelper;

/**
 * Lists the users who looked at the signed-in user's page lately.
 */
public class VisitorsListActivity extends UserListActivity {

    @Override
    protected String titleText() {
        return "最近访客";
    }

    @Override
    protected String listUrl() {
        // The address carries no uid, unlike the following and fans lists, so nothing here reads
        // the signed-in user.
        return UrlHelper.SERVER_URL + "home/visitor";
    }
}
