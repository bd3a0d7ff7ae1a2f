package com.ksyun.mc.agoravrtc;

import static org.junit.Assert.assertEquals;

import com.welvivel.moyou.AppTestBase;

import org.junit.Test;

import moyou.server.StandInServer;

public class KMCHttpRequestTest extends AppTestBase {

    @Test
    public void aRequestReleasedBeforeItsAnswerEndsWithoutCallingBack() {
        final int[] answers = new int[1];
        KMCHttpRequest request = new KMCHttpRequest((code, body) -> answers[0]++);
        request.release();   // its owner goes away while the request is on its way
        request.doInBackground(StandInServer.IMG_ROOT + "/a.png");
        assertEquals(0, answers[0]);
    }
}
