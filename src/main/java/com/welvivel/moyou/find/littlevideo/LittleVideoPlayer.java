/*
 * Reuses the short-video player for a video opened from a user's home page. Before the parent
 * builds its screen, it checks whether the intent already carries a video entity. If not, it
 * builds one from separate string extras and puts it back into the same intent. The parent then
 * reads that intent as it would for a square video.
 */
package com.welvivel.moyou.find.littlevideo;

import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;

/**
 * The short-video player as a user's home page opens it for the user's own video: the same screen as
 * find.littlevideo_player.LittlePlayerActivity, started with the extras a recording's player takes
 * (GET_UID_KEY, EXTRA_play_url_KEY, EXTRA_IS_RECORD_ID, ...) instead of the video entity. It makes the
 * entity the player reads from them: whose video, its address and its id ("0": the page's own video).
 */
public class LittleVideoPlayer extends LittlePlayerActivity {

    @Override
    public void setContentView() {
        // Only when the caller sent no entity; an entity that is already there is used unchanged.
        if (getIntent().getSerializableExtra(video_entity_key) == null) {
            VideoSquareEntity entity = new VideoSquareEntity();
            entity.uid = getIntent().getStringExtra("GET_UID_KEY");
            entity.url = getIntent().getStringExtra("EXTRA_play_url_KEY");
            // The id is taken as a string; a missing extra leaves it null.
            entity.id = getIntent().getStringExtra("EXTRA_IS_RECORD_ID");
            entity.face = getIntent().getStringExtra("EXTRA_SELF_IDENTIFIER_FACE");
            entity.nickname = getIntent().getStringExtra("EXTRA_SELF_IDENTIFIER_NICKNAME");
            // It is written back into this activity's own intent before super.setContentView, so
            // the parent finds it under video_entity_key.
            getIntent().putExtra(video_entity_key, entity);
        }
        super.setContentView();
    }
}
