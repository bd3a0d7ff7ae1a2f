package com.welvivel.moyou.avsdk.userinfo.homepage;

import android.app.Activity;

/**
 * Placeholder for avsdk.userinfo.homepage.HomePageActivity, a user's home page that issue 5 writes (it
 * hosts the first commit's MoYouHomePageFragment, not in the build yet). It holds only the extras' names
 * that the one-to-one list puts. Issue 5 deletes this file when it writes the real one.
 */
public class HomePageActivity extends Activity {

    public static final String HOMEPAGE_UID = "HOMEPAGE_UID";
    public static final String USER_STATE = "USER_STATE";
}
