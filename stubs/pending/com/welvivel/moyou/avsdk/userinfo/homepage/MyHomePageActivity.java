package com.welvivel.moyou.avsdk.userinfo.homepage;

import android.app.Activity;

/**
 * Placeholder for the first commit's avsdk/userinfo/homepage/MyHomePageActivity.java, which is not in the
 * build yet (issue 5, the home pages). It holds only the name that "me" and the one-to-one list use. Issue
 * 5 deletes this file when it takes the real one out of the exclude list; once it is built,
 * this one is no longer read.
 */
public class MyHomePageActivity extends Activity {
}
