/*
 * Checks the player tools that only the uploader may use. The modify menu shows only on one's own
 * video. Its price dialog edits the title, and the price through a seek bar, and saves both to the
 * server and to the player's entity. Delete removes the video and closes the player. The second
 * test reaches the hidden tools on another user's video and confirms the server refuses.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.pull.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OwnerToolsTest extends PlayerTestBase {

    @Test
    public void theUploaderEditsTitleAndPriceThenDeletesAndTheSquareNoLongerHasIt() {
        JsonObject me = server.addUser("拍客", "13900000002");
        JsonObject video = server.home.addVideo(uid(me), "旧标题", 0);
        LittlePlayerActivity player = openPlayer(me, "旧标题");
        assertEquals(View.VISIBLE, player.findViewById(R.id.modify_iv).getVisibility());
        // On one's own video there is no follow button.
        assertEquals(View.GONE, player.findViewById(R.id.bt_attend).getVisibility());

        player.findViewById(R.id.modify_iv).performClick();
        popup().findViewById(R.id.txt_setmoney).performClick();
        View money = popup();
        EditText title = (EditText) money.findViewById(R.id.video_title);
        assertEquals("旧标题", title.getText().toString());
        assertEquals("当前价格:0钻石|", text(money, R.id.video_range_title));
        // The new title has a space and an ampersand, so the check below shows it reaches the
        // server unchanged.
        title.setText("新标题 & 更好");
        ((SeekBar) money.findViewById(R.id.video_cover_seekbar)).setProgress(3);
        assertEquals("当前价格:3钻石|", text(money, R.id.video_range_title));
        money.findViewById(R.id.txt_save).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新标题 & 更好", video.get("title").getAsString());
        assertEquals(3, video.get("diamond").getAsInt());
        // The player's own entity is updated too, not only the server record.
        assertEquals("新标题 & 更好", player.videoSquareEntity.title);

        player.findViewById(R.id.modify_iv).performClick();
        popup().findViewById(R.id.txt_remove_video).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确认要删除此视频吗?", ((TextView) sure.findViewById(R.id.custom_dialog_message)).getText().toString());
        // The left button confirms the delete here.
        sure.findViewById(R.id.custom_dialog_left).performClick();
        await(player::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.home.videos.isEmpty());

        ((PullToRefreshView) square).initRefresh(0);
        await(() -> !texts(square).contains("标题"));
    }

    @Test
    public void onlyTheUploaderMayEditOrDeleteAndOthersSeeNoTools() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        server.home.addVideo(uid(owner), "别人的", 0);
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "别人的");
        assertEquals(View.GONE, player.findViewById(R.id.modify_iv).getVisibility());

        assertEquals(View.VISIBLE, player.findViewById(R.id.bt_attend).getVisibility());

        // Even reached past the hidden button, the server refuses another's delete, and the player stays.
        player.findViewById(R.id.modify_iv).performClick();
        popup().findViewById(R.id.txt_remove_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left).performClick();
        await(() -> "这不是你的视频".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.isFinishing());
        // The video is still on the server after the refusal.
        assertEquals(1, server.home.videos.size());
    }
}
