/*
 * Checks the settings screen. Tapping the receive-messages and new-message-notice switches must
 * store both choices. Signing out must then open the login screen, clear the signed-in user and
 * the stored cookie entry, and finish the screen.
 */
package com.welvivel.moyou.userinfo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jack.utils.SharedPreferenceTool;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends HomeTestBase {

    @Test
    public void switchesKeepTheMessageSettingsAndSignOutEndsTheSession() {
        signedInUser("设置者");
        SettingActivity screen = launch(SettingActivity.class, null);
        screen.findViewById(R.id.setting_receive_msg).performClick();
        screen.findViewById(R.id.setting_msg_notice).performClick();
        // The defaults given to getBoolean here and below are the opposite of the expected values,
        // so a key that was never written fails the check.
        assertTrue(prefs().getBoolean(SharedPreferenceTool.NO_MSG_RECIEVED_KEY, false));
        assertTrue(!prefs().getBoolean(SharedPreferenceTool.NEW_MSG_NOTICE_KEY, true));

        screen.findViewById(R.id.setting_logout).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(AULiveApplication.getUserInfo());
        // An empty result passes whether the entry was removed or set to an empty string.
        assertEquals("", screen.getSharedPreferences("cookies", 0).getString("phone.liveapp.example", ""));
        assertTrue(screen.isFinishing());
    }
}
