/*
 * Walks the profile step that follows phone binding. A user with a phone but no nickname and step
 * 2 is signed in, and the start is let open the register screen from the intent it starts. Each
 * profile row opens EditDataActivity, launched from the intent the tap started. Saves are checked
 * in the server's user record, which the user field shares. Local validation is shown by a toast
 * with no change on the server.
 */
package com.welvivel.moyou.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.AppTestBase;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    /**
     * The server's record of the user, so server-side saves can be read from it directly.
     */
    private JsonObject user;
    private ActivityController<RegisterActivity> register;

    /** A user with a phone who has not filled in the profile, on the register screen as the start opens it. */
    private RegisterActivity registerScreen() {
        // A phone but an empty nickname and step 2 is the state in which the start opens the
        // register screen.
        user = server.addUser("", "13900000007");
        user.addProperty("step", 2);
        signIn(user.get("uid").getAsString());
        launch(MainActivity.class, null);
        idleFor(150);
        // The register screen is built from the intent the start actually started.
        register = Robolectric.buildActivity(RegisterActivity.class, awaitStartedActivity()).setup();
        return register.get();
    }

    /** Taps the profile row of the field and opens the editor it asks for. */
    private EditDataActivity edit(int row) {
        ((ViewGroup) register.get().findViewById(R.id.register_rows)).getChildAt(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap must be matched by
        // exactly one call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditDataActivity.class.getName(), intent.getComponent().getClassName());
        return launch(EditDataActivity.class, intent);
    }

    /**
     * Counts the chosen tags shown as chips above the grid.
     */
    private static int chips(EditDataActivity edit) {
        return ((ViewGroup) edit.findViewById(R.id.edit_tag_layout)).getChildCount();
    }

    private String rowValue(int row) {
        View v = ((ViewGroup) register.get().findViewById(R.id.register_rows)).getChildAt(row);
        return ((TextView) v.findViewById(R.id.row_value)).getText().toString();
    }

    @Test
    public void nicknameSavedOnTheServerLetsTheStartGoOnToTheHome() {
        registerScreen();
        EditDataActivity edit = edit(0);
        assertEquals("昵称", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.data_content)).setText("阿杰");
        edit.findViewById(R.id.topRightBtn).performClick();
        // The editor closes only after the server accepted the save.
        await(edit::isFinishing);
        assertEquals("阿杰", user.get("nickname").getAsString());
        // Saving a nickname moves the server's step from 2 to 1.
        assertEquals(1, user.get("step").getAsInt());

        // Pausing and resuming makes the register screen reload its rows from the saved profile.
        register.pause().resume();
        assertEquals("阿杰", rowValue(0));
        register.get().findViewById(R.id.topRightBtn).performClick();
        Intent main = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        launch(MainActivity.class, main);
        idleFor(150);
        // Once step is no longer 2, the start opens the home screen.
        assertEquals(AULiveHomeActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagsAreChosenFromTheServersListAtMostThreeAndSavedTogether() {
        registerScreen();
        // Starting with one local tag makes the editor begin with a single chip.
        AULiveApplication.getUserInfo().tag = "宅";
        EditDataActivity edit = edit(2);
        GridView grid = (GridView) edit.findViewById(R.id.edit_tag_gridview);
        // The grid is filled from the server's tag list asynchronously.
        await(() -> grid.getAdapter() != null);
        assertEquals(server.login.tags.size(), grid.getAdapter().getCount());
        assertEquals(1, chips(edit));
        for (int i : new int[]{0, 0, 1, 2}) { // 阳光开朗 twice, 幽默风趣, then 文艺青年 as a fourth
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        // The chips go from 1 to 2 with the first tap. The repeated tap adds nothing, and the next
        // tap makes 3. The fourth is refused with the toast.
        assertEquals(3, chips(edit));
        assertEquals("最多三个", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) edit.findViewById(R.id.edit_tag_layout)).getChildAt(0).performClick(); // removes 宅
        assertEquals(2, chips(edit));

        edit.findViewById(R.id.topRightBtn).performClick();
        await(edit::isFinishing);
        // Tags are saved in the order chosen, joined with ";", both on the server and in the app's
        // user info.
        assertEquals("阳光开朗;幽默风趣", user.get("tag").getAsString());
        assertEquals("阳光开朗;幽默风趣", AULiveApplication.getUserInfo().tag);
    }

    @Test
    public void emptyOrMalformedValuesAreRefusedWithoutARequest() {
        registerScreen();
        register.get().findViewById(R.id.topRightBtn).performClick();
        // Finishing with no nickname is refused, and no screen is started.
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        EditDataActivity edit = edit(0);
        ((EditText) edit.findViewById(R.id.data_content)).setText("  ");
        edit.findViewById(R.id.topRightBtn).performClick();
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());

        edit = edit(3);
        EditText weixin = (EditText) edit.findViewById(R.id.data_content);
        // "12moyou" is refused as a WeChat id, while "moyou_2024" is later accepted.
        weixin.setText("12moyou");
        idleFor(1000);
        edit.findViewById(R.id.topRightBtn).performClick();
        assertEquals("请填写正确的微信号", ShadowToast.getTextOfLatestToast());
        settle(300);
        // The editor stays open, and the server's record shows neither field was sent.
        assertFalse(edit.isFinishing());
        assertEquals("", user.get("nickname").getAsString());
        assertFalse(user.has("weixin"));

        weixin.setText("moyou_2024");
        idleFor(1000);
        edit.findViewById(R.id.topRightBtn).performClick();
        await(edit::isFinishing);
        assertEquals("moyou_2024", user.get("weixin").getAsString());
        // Saving only the WeChat id leaves the server's step at 2.
        assertEquals(2, user.get("step").getAsInt());
    }
}
