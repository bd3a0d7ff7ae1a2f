package com.welvivel.moyou.find.littlevideo;

import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;

/**
 * The short-video player as a user's home page opens it for the user's own video: the same screen as
 * find.littlevideo_player.LittlePlayerActivity, started with the same extras (GET_UID_KEY,
 * EXTRA_play_url_KEY, ...) as the my-videos list starts that one.
 */
public class LittleVideoPlayer extends LittlePlayerActivity {
}
