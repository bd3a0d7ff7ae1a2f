/*
 * For each anchor application status, sets the value on the user's server record and opens the
 * screen anew. It then checks the upload button's text and enabled state, and the static IS_REVIEW
 * flag the screen sets. Where upload is allowed, a tap must start RecordActivity as a new task.
 * The loop ends on the approved status, which the final part relies on to check the one-to-one
 * switch and the agreement link.
 */
package com.welvivel.moyou.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.editevideo.RecordActivity;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BecomeAnchorActivityTest extends HomeTestBase {

    @Test
    public void showsTheApplicationStatusTheServerHolds() {
        JsonObject me = signedInUser("申请人");
        // These are parallel arrays. Status 0 offers upload, 2 is waiting and 1 is approved. -1
        // was refused and offers upload again.
        int[] statuses = {0, 2, -1, 1};
        String[] shown = {"上传视频", "正等待审核...", "审核未通过,请重新提交!", "恭喜您审核通过了, 开启躺着赚钱的日子啦! "};
        boolean[] canUpload = {true, false, true, false};
        for (int i = 0; i < statuses.length; i++) {
            me.addProperty("anchor_status", statuses[i]);
            BecomeAnchorActivity screen = launch(BecomeAnchorActivity.class, null);
            TextView upload = (TextView) screen.findViewById(R.id.upload_video);
            String expected = shown[i];
            // The expected text is copied into a final local so the lambda can use it.
            await(() -> expected.equals(upload.getText().toString()));
            assertEquals(canUpload[i], upload.isEnabled());
            // IS_REVIEW is true exactly for statuses 0 and -1.
            assertEquals(statuses[i] != 1 && statuses[i] != 2, BecomeAnchorActivity.IS_REVIEW);
            if (canUpload[i]) {
                upload.performClick();
                // The record screen is started with FLAG_ACTIVITY_NEW_TASK, so its intent is read
                // from the application rather than the activity.
                Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
                assertTrue((record.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
        }
        // Approved: the one-to-one switch is open to this user, and the agreement can be read.
        assertTrue(MainActivity.OPEN_ONETOONE);
        BecomeAnchorActivity approved = launch(BecomeAnchorActivity.class, null);
        View agreement = approved.findViewById(R.id.anchor_agreement);
        // The agreement link appears only after the status loads.
        await(() -> agreement.getVisibility() == View.VISIBLE);
        agreement.performClick();
        Intent page = shadowOf(approved).getNextStartedActivity();
        assertEquals(UpLoadFileWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://web.liveapp.example/anchor/agreement", page.getStringExtra("input_url"));
        assertEquals("主播协议", page.getStringExtra("actity_name"));
        // The web page is opened with back_home set to false.
        assertFalse(page.getBooleanExtra("back_home", true));
    }
}
