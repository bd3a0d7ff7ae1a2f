package com.welvivel.moyou.avsdk.randonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;

import org.junit.Test;

public class RandonVideoActivityTest extends RandonVideoTestBase {

    @Test
    public void matchedWithTheWaitingUser() throws Exception {
        peerWaits();
        openRandonVideo();
        matchWithPeer();

        assertEquals("小红", text(R.id.tv_nickname));
        assertEquals("女", text(R.id.tv_sex));
        assertEquals("杭州", text(R.id.tv_locate));
        JsonObject accept = peerApp.last("accept");
        assertEquals(uid(me), accept.getAsJsonObject("live_info").get("uid").getAsString());
        await(() -> peerApp.last("living") != null);
        assertEquals(Integer.parseInt(uid(peer)), peerApp.last("living").get("recv_uid").getAsInt());
        assertEquals(Integer.valueOf(200), peerCallStarts.get(0));
        idleFor(1000);
        assertEquals("00:29", text(R.id.tv_timeLeft));
    }
}
