/*
 * The extras keys are the public constants below, each equal to its own name. A caller that leaves
 * one out passes null for it to MoYouHomePageFragment.newInstance.
 */
package com.welvivel.moyou.avsdk.userinfo.homepage;

import android.support.v4.app.Fragment;

import com.welvivel.moyou.SingleFragmentActivity;

/**
 * Another user's home page: it holds MoYouHomePageFragment for the user whose uid the intent carries
 * (HOMEPAGE_UID), with the user's state (USER_STATE, their is_live) as the list that opened it gives it.
 */
public class HomePageActivity extends SingleFragmentActivity {

    public static final String HOMEPAGE_UID = "HOMEPAGE_UID";
    /**
     * Sent as text; the user list fills it with String.valueOf(is_live).
     */
    public static final String USER_STATE = "USER_STATE";

    @Override
    protected Fragment newFragment() {
        return MoYouHomePageFragment.newInstance(getIntent().getStringExtra(HOMEPAGE_UID),
                getIntent().getStringExtra(USER_STATE));
    }
}
