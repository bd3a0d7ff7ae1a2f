package com.welvivel.moyou.find.littlevideo_player;

import android.app.Activity;

/**
 * Placeholder for the first commit's find/littlevideo_player/LittlePlayerActivity.java, which is not in
 * the build yet (issue 9, the short-video player). It holds only the names that the built files use, so
 * the square and my-videos lists compile and start the player by its real name. Issue 9 deletes this
 * file when it takes the real one out of the exclude list; once it is built, this one is no longer read.
 */
public class LittlePlayerActivity extends Activity {

    public static String video_entity_key = "video_entity_key";
}
