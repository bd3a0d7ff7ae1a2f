/*
 * Drives the own-profile flow from the home screen to the edit screens. A user is seeded on the
 * test server with job, constellation, tag and signature. The me tab's modify control leads into
 * MyHomePageActivity, which is built from the intent the home screen fired. The edit button then
 * goes through RegisterMoyouActivity to EditDataActivity, where the job is changed and saved. Each
 * time the page is brought back through a stop and restart, it must redraw from the current user
 * info.
 */
package com.welvivel.moyou.avsdk.userinfo.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.HomeTestBase;
import com.welvivel.moyou.register.EditDataActivity;
import com.welvivel.moyou.register.RegisterMoyouActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MyHomePageActivityTest extends HomeTestBase {

    @Test
    public void ownPageFromMeShowsTheProfileAndAnEditWhenBack() {
        JsonObject me = server.addUser("阿杰", "13900000022");
        String uid = me.get("uid").getAsString();
        me.addProperty("job", "程序员");
        me.addProperty("xingzuo", "白羊座");
        me.addProperty("tag", "阳光开朗");
        me.addProperty("signature", "爱旅行");
        AULiveHomeActivity home = openHome(uid);
        home.findViewById(R.id.tab_me).performClick();
        View me_tab = home.findViewById(R.id.home_content);
        // The profile loads asynchronously, so waiting for the ID line means the me tab has its
        // data before the modify control is tapped.
        await(() -> texts(me_tab).contains("ID:" + uid));
        nextTap();
        me_tab.findViewById(R.id.userinfo_modify).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<MyHomePageActivity> controller = Robolectric.buildActivity(MyHomePageActivity.class, intent).setup();
        View root = controller.get().findViewById(android.R.id.content);
        String shown = texts(root);
        // The texts helper's output is compared with runs of values separated by "|", so each
        // expected run checks neighbouring views in their order on screen.
        assertTrue(shown, shown.contains("阿杰|ID:" + uid + "|20|白羊座|") && shown.contains("职业|程序员|")
                && shown.contains("个性特征|阳光开朗|") && shown.contains("个性签名|爱旅行|"));

        root.findViewById(R.id.homepage_edit).performClick();
        intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RegisterMoyouActivity.class.getName(), intent.getComponent().getClassName());
        RegisterMoyouActivity edit = launch(RegisterMoyouActivity.class, intent);
        ((ViewGroup) edit.findViewById(R.id.register_rows)).getChildAt(1).performClick();
        EditDataActivity job = launch(EditDataActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) job.findViewById(R.id.data_content)).setText("设计师");
        nextTap();
        job.findViewById(R.id.topRightBtn).performClick();
        await(job::isFinishing);

        // The stop, restart and resume cycle reruns the page's lifecycle callbacks, and the page
        // must pick up the saved job there; the root view is the same one read before.
        controller.pause().stop().restart().start().resume();
        assertTrue(texts(root).contains("职业|设计师|"));
        // The save also reached the server's record for the user, not only the screen.
        assertEquals("设计师", me.get("job").getAsString());

        // Fields emptied since no longer show what they held.
        AULiveApplication.getUserInfo().tag = "";
        // Only the app's in-memory user info is emptied here; the server record still holds both
        // values, so the redraw after the next cycle must take them from memory.
        AULiveApplication.getUserInfo().signature = "";
        controller.pause().stop().restart().start().resume();
        shown = texts(root);
        assertFalse(shown, shown.contains("阳光开朗") || shown.contains("爱旅行"));
    }
}
