package com.welvivel.moyou.avsdk.chat;

import android.app.Activity;

/**
 * Placeholder for avsdk.chat.PrivateChatActivity, the private chat screen that issue 5 writes. It holds
 * only the extra's name that the one-to-one call screen puts. Issue 8 deletes this file when issue 5's
 * real one is on main.
 */
public class PrivateChatActivity extends Activity {

    public static String STAR_PRIVATE_CHAT_BY_CODE_UID_KEY = "STAR_PRIVATE_CHAT_BY_CODE_UID_KEY";
}
