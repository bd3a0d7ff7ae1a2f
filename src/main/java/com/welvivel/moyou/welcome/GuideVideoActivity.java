/*
 * Runs the video-chat guide from its parent, clears the first-run flag when created, and opens
 * MainActivity whenever it finishes.
 */
package com.welvivel.moyou.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.welvivel.moyou.avsdk.onetoone.VideoChatGuideActivity;
import com.welvivel.moyou.home.MainActivity;

/**
 * The first-run guide: the video-chat guide (a call as it looks, the lead video beside the user's own
 * camera). Once seen, later starts go past it; closing it leads on to MainActivity.
 */
public class GuideVideoActivity extends VideoChatGuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commit writes at once, so the flag is stored even if the app stops during the guide.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
    }

    @Override
    public void finish() {
        // Every call to finish, whoever makes it, also starts MainActivity.
        super.finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
