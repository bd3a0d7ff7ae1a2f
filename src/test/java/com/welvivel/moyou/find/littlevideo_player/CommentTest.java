/*
 * Exercises the comment popup of the little-video player against the test server. Each test seeds
 * an anchor, a video and a viewer, opens the player for that video, then drives views by id and
 * waits on asynchronous results with await. The first test covers posting: length checks made in
 * the app, a refusal from the server, and the IM notice sent to the uploader. The second covers
 * the danmaku overlay, which is fed by comments and switched by a saved preference. The third
 * covers a page load that fails and a reply that cannot be read.
 */
package com.welvivel.moyou.find.littlevideo_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.pull.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import master.flame.danmaku.controller.IDanmakuView;
import moyou.server.StandInServer;

public class CommentTest extends PlayerTestBase {

    @Test
    public void aPostedCommentShowsInTheListAndReachesTheUploaderAnEmptyOneIsRefused() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        String id = server.home.addVideo(uid(owner), "小狗", 0).get("id").getAsString();
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "小狗");

        player.findViewById(R.id.comment_iv).performClick();
        View box = popup();
        // The empty-list marker shows once the first load has come back with no comments, which is
        // when the count reads zero.
        await(() -> box.findViewById(R.id.ll_fav_nocontent).getVisibility() == View.VISIBLE);
        assertEquals("评论(0)|", text(box, R.id.pinglun_count));
        EditText input = (EditText) box.findViewById(R.id.etSendMsg);
        View send = box.findViewById(R.id.btnSendMsg);
        // Each pair is an input and the toast it must raise: empty, one character (under the
        // two-character minimum), and forty-one characters (ten numerals four times, plus one
        // more), one over the limit of forty.
        String[][] refused = {{"", "你输入的内容为空"}, {"好", "请输入2个字符以上"},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多", "请输入40个字符以内"}};
        for (String[] r : refused) {
            nextTap();
            input.setText(r[0]);
            send.performClick();
            // The toast is read right after the click with no wait, so these refusals happen in
            // the app before any request.
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // Blanks pass the app's count; the server refuses them.
        nextTap();
        input.setText("   ");
        send.performClick();
        await(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // The refused blank comment left nothing stored for the video.
        assertTrue(server.video.comments.get(id).isEmpty());

        nextTap();
        input.setText("真可爱");
        send.performClick();
        await(() -> texts(box).contains("观众|") && texts(box).contains("真可爱|"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the input, and the empty marker hides now that the list holds
        // one entry.
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, box.findViewById(R.id.ll_fav_nocontent).getVisibility());
        JsonObject comment = server.video.comments.get(id).get(0);
        // The stored comment keeps the poster's uid under "uid" and the text under "cont".
        assertEquals(uid(me) + ":真可爱", comment.get("uid").getAsString() + ":" + comment.get("cont").getAsString());

        // The uploader hears of it over IM, with the video along.
        Message told = RongIMClient.getInstance().getSentMessages().get(0);
        assertEquals(uid(owner), told.getTargetId());
        assertEquals("观众评论了你的视频:真可爱", ((TextMessage) told.getContent()).getContent());
        // The extra is JSON text that carries the video id, matched here as a literal key and
        // value.
        assertTrue(((TextMessage) told.getContent()).getExtra().contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void theCommentsRunAsDanmakuOverTheVideoUntilTurnedOff() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        String id = server.home.addVideo(uid(owner), "烟花", 0).get("id").getAsString();
        server.video.comment(id, owner, "第一条");
        server.video.comment(id, owner, "第二条");
        JsonObject me = server.addUser("观众", "13900000002");
        // The switch is saved as on before the player opens, so the two seeded comments are
        // expected to float as soon as the video shows.
        prefs().saveBoolean(LittlePlayerActivity.Little_Video_Dammu_Key, true);
        LittlePlayerActivity player = openPlayer(me, "烟花");

        IDanmakuView danmaku = (IDanmakuView) player.findViewById(R.id.danmakuView);
        await(() -> danmaku.getCurrentVisibleDanmakus().size() == 2);
        assertEquals(View.VISIBLE, player.findViewById(R.id.danmakuView).getVisibility());

        nextTap();
        player.findViewById(R.id.dammu_cb).performClick();
        // Switching off clears the visible danmakus at once and saves false; the read defaults to
        // true, so false can only have come from the toggle.
        assertEquals(0, danmaku.getCurrentVisibleDanmakus().size());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.danmakuView).getVisibility());
        assertEquals(false, prefs().getBoolean(LittlePlayerActivity.Little_Video_Dammu_Key, true));

        // On again, and off while they still come in: none come after.
        server.video.comment(id, owner, "第三条");
        nextTap();
        player.findViewById(R.id.dammu_cb).performClick();
        await(() -> !danmaku.getCurrentVisibleDanmakus().isEmpty());
        nextTap();
        player.findViewById(R.id.dammu_cb).performClick();
        // Waiting well past the third comment's arrival checks that a fetch still running when the
        // switch went off adds nothing afterwards.
        settle(1200);
        assertEquals(0, danmaku.getCurrentVisibleDanmakus().size());
    }

    @Test
    public void aFailedLoadKeepsTheCommentsShownAndAnUnreadableOneClosesTheLoadingBox() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        String id = server.home.addVideo(uid(owner), "小猫", 0).get("id").getAsString();
        server.video.comment(id, owner, "好看");
        JsonObject me = server.addUser("观众", "13900000002");
        LittlePlayerActivity player = openPlayer(me, "小猫");
        player.findViewById(R.id.comment_iv).performClick();
        View box = popup();
        await(() -> texts(box).contains("好看|"));

        // The network is down as the next page is asked for.
        PullToRefreshView list = (PullToRefreshView) box.findViewById(R.id.pull_refresh_list);
        // With the proxy port set to 1, the next-page request cannot connect; the port is set back
        // to the server's right after the footer settles, so later steps reach the server again.
        System.setProperty("http.proxyPort", "1");
        list.initRefresh(1);
        String done = player.getString(R.string.ptr_load_more);
        // The footer returns to its load-more text once the failed load has ended.
        await(() -> done.equals(((TextView) box.findViewById(R.id.pull_footer_text)).getText().toString()));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The comment shown is still there to answer.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("@主播 ", ((EditText) box.findViewById(R.id.etSendMsg)).getText().toString());

        // An answer that can't be read closes the loading box all the same.
        server.route("/shortvideo/comm", r -> new StandInServer.Raw("text/html", "<html>".getBytes(StandardCharsets.UTF_8)));
        box.findViewById(R.id.comment_shutdown).performClick();
        // Closing and reopening the popup starts a fresh load, which gets the unreadable reply;
        // the header hiding and the latest dialog being dismissed show the loading state still
        // ended.
        player.findViewById(R.id.comment_iv).performClick();
        await(() -> list.findViewById(R.id.pull_header_text).getVisibility() == View.GONE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
