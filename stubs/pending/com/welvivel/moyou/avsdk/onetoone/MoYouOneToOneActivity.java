package com.welvivel.moyou.avsdk.onetoone;

import android.app.Activity;

/**
 * Placeholder for the first commit's avsdk/onetoone/MoYouOneToOneActivity.java, which is not in the build
 * yet (issue 8, the one-to-one call). It holds only the name that the one-to-one list adapter uses. Issue
 * 8 deletes this file when it takes the real one out of the exclude list; once it is built,
 * this one is no longer read.
 */
public class MoYouOneToOneActivity extends Activity {
}
