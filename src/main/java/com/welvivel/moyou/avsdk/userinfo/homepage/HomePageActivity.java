package com.welvivel.moyou.avsdk.userinfo.homepage;

import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;

/**
 * Another user's home page: it holds MoYouHomePageFragment for the user whose uid the intent carries
 * (HOMEPAGE_UID), with the user's state (USER_STATE, their is_live) as the list that opened it gives it.
 */
public class HomePageActivity extends BaseFragmentActivity {

    public static final String HOMEPAGE_UID = "HOMEPAGE_UID";
    public static final String USER_STATE = "USER_STATE";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initializeViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    MoYouHomePageFragment.newInstance(getIntent().getStringExtra(HOMEPAGE_UID),
                            getIntent().getStringExtra(USER_STATE))).commit();
        }
    }

    @Override
    protected void initializeData() {
    }
}
