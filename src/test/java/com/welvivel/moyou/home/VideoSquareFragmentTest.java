/*
 * Tests the home's video square tab. The cases cover paid videos that ask before playing and
 * charge once, too few diamonds, own and free videos that play without a question, and a
 * half-filled row filled by a later pull. openSquare opens the home through the launcher, switches
 * to the square and keeps its list, and tap clicks the cell holding a title in its two-cell row.
 * The tests then read the dialog, the toast, the started intent and the server's user records.
 */
package com.welvivel.moyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.pull.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoSquareFragmentTest extends HomeTestBase {

    /**
     * Set by openSquare and read by tap and the checks.
     */
    private AULiveHomeActivity home;
    private ListView square;

    private void openSquare(String uid, String firstTitle) {
        home = openHome(uid);
        home.findViewById(R.id.tab_square).performClick();
        View root = home.findViewById(R.id.home_content);
        // The list is looked up through the tab fragment's tag only after a first-page title
        // shows.
        await(() -> texts(root).contains(firstTitle));
        square = (ListView) home.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_square).getView()
                .findViewById(R.id.pull_to_refresh_listview);
    }

    private void tap(String title) {
        // Without passing the click guard's window, a second tap in the same test could be
        // ignored.
        nextTap();
        View cell = row(square, title);
        // The row holds two videos; the one with this title is the cell tapped.
        View one = cell.findViewById(R.id.layout_one);
        (texts(one).contains(title) ? one : cell.findViewById(R.id.layout_two)).performClick();
    }

    @Test
    public void aPaidVideoAsksFirstThenChargesOnceAndOpensThePlayer() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        // Priced at 30 diamonds.
        JsonObject paidVideo = server.home.addVideo(owner.get("uid").getAsString(), "付费视频", 30);
        JsonObject me = server.addUser("观众", "13900000002");
        openSquare(me.get("uid").getAsString(), "付费视频");
        // The cell shows the paid marker.
        assertEquals(View.VISIBLE, row(square, "付费视频").findViewById(R.id.is_fufei_iv).getVisibility());

        tap("付费视频");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The question shows the video's price.
        assertEquals("播放此视频将扣钻:30个", ((TextView) ask.findViewById(R.id.custom_dialog_message)).getText().toString());
        // The left button agrees to pay.
        ask.findViewById(R.id.custom_dialog_left).performClick();
        Intent player = awaitStartedActivity();
        assertEquals(LittlePlayerActivity.class.getName(), player.getComponent().getClassName());
        VideoSquareEntity played = (VideoSquareEntity) player.getSerializableExtra(LittlePlayerActivity.video_entity_key);
        assertEquals(paidVideo.get("id").getAsString(), played.id);
        // The viewer ends 30 below the starting balance, at 70, and the owner's received count
        // rises by the same 30.
        assertEquals(70, me.get("diamond").getAsInt());
        assertEquals(30, owner.get("recv_diamond").getAsInt());

        // Paid once: the next tap plays at once and costs nothing more.
        ShadowDialog.reset();
        tap("付费视频");
        assertEquals(LittlePlayerActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(70, me.get("diamond").getAsInt());
    }

    @Test
    public void tooFewDiamondsRefusesAndOwnOrFreeVideosNeedNoPayment() {
        JsonObject me = server.addUser("穷观众", "13900000003");
        // 10 diamonds, below the price of 50.
        me.addProperty("diamond", 10);
        JsonObject owner = server.home.addAnchor("主播", 1);
        server.home.addVideo(owner.get("uid").getAsString(), "贵视频", 50);
        server.home.addVideo(owner.get("uid").getAsString(), "免费视频", 0);
        server.home.addVideo(me.get("uid").getAsString(), "我的付费视频", 20);
        openSquare(me.get("uid").getAsString(), "贵视频");

        tap("贵视频");
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_left).performClick();
        // The refusal shows as a toast, no player starts and the balance is unchanged.
        await(() -> "钻石不足, 请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(10, me.get("diamond").getAsInt());

        ShadowDialog.reset();
        // Free videos and the user's own paid video both play without a question.
        tap("免费视频");
        tap("我的付费视频");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(row(square, "我的付费视频").findViewById(R.id.is_fufei_iv).getVisibility() != View.VISIBLE);
        // Two player intents, one for each tap.
        assertEquals(LittlePlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LittlePlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowShownWithOneVideoShowsBothWhenTheNextPullFillsIt() {
        JsonObject owner = server.home.addAnchor("主播", 1);
        for (String title : new String[]{"视频一", "视频二", "视频三"}) {
            server.home.addVideo(uid(owner), title, 0);
        }
        openSquare(uid(server.addUser("观众", "13900000002")), "视频一");
        // Three videos fill one full row and one half row; a fourth added after the first load
        // should fill that half row on the next pull.
        server.home.addVideo(uid(owner), "视频四", 0);
        ((PullToRefreshView) square).initRefresh(0);
        await(() -> texts(square).contains("视频四|"));
        // The first video must still show after the refresh; the assertion message prints the
        // list's text.
        assertTrue(texts(square), texts(square).contains("视频一|"));
    }
}
