/*
 * Live room screen. Other screens call its static WeChat-ID check, and the luxury-gift hook is an
 * empty method.
 */
package com.welvivel.moyou.avsdk.activity;

import android.app.Activity;

import java.util.regex.Pattern;

/**
 * The live room screen. Other screens use its rules.
 */
public class AvActivity extends Activity {

    /**
     * The first character is a letter, followed by 5 to 19 more, for 6 to 20 in total. matches()
     * must match the whole text: "wx_12345" matches, "12abcdef" does not.
     */
    private static final Pattern WEIXIN_ID = Pattern.compile("[a-zA-Z][-_a-zA-Z0-9]{5,19}");

    /** True when the text is a WeChat ID: 6 to 20 letters, digits, '-' or '_', starting with a letter. */
    public static boolean isAdv(String weixin) {
        return weixin != null && WEIXIN_ID.matcher(weixin).matches();
    }

    /** A luxury gift has finished: the live room shows the next one it has queued (it queues none here). */
    public void hasAnyLuxuryGift() {
    }
}
