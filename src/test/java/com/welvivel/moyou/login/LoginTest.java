/*
 * Drives the login screens through Robolectric against the server kept by AppTestBase, chaining
 * screens by the intents the app itself starts. startApp launches MainActivity and returns the
 * intent of the screen it opens next, and that intent is used to build the following screen. The
 * WeChat test goes start, login, WeChat entry, then start again. The bind-phone tests sign in a
 * user with no phone and let the start open the bind-phone screen. The shared login controller is
 * destroyed after each test, so no login screen outlives its test.
 */
package com.welvivel.moyou.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.AppTestBase;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * The login screen of the current test. signInWithWeChat replaces it, and closeLogin destroys
     * whichever one is left.
     */
    private ActivityController<LoginActivity> login;

    @After
    public void closeLogin() {
        // Stays null in tests that never build a login screen, such as the bind-phone tests.
        if (login != null) {
            login.destroy(); // it leaves EventBus
        }
    }

    /** The start opens the screen it leads to next and answers it. */
    private Intent startApp() {
        launch(MainActivity.class, null);
        // Lets the start screen's pending work run, so the activity it starts has been recorded
        // before it is awaited.
        idleFor(150);
        return awaitStartedActivity();
    }

    @Test
    public void weChatSignInOpensASessionAndTheStartGoesOnToBindThePhone() {
        pastGuide();
        Utils.isExitLogin = true; // as a logout leaves it
        // startApp answers the login intent the start opens for a logged-out user.
        // signInWithWeChat answers the intent started after the WeChat reply.
        Intent main = signInWithWeChat(startApp());
        assertFalse(Utils.isExitLogin);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.get().isFinishing());
        JsonObject user = server.users.get(AULiveApplication.getUserInfo().getUid());
        // The server records step 2 for the new WeChat user, and the next start then opens the
        // bind-phone screen.
        assertEquals(2, user.get("step").getAsInt());
        assertEquals(BindPhoneActivity.class.getName(), startApp().getComponent().getClassName());

        // The same WeChat account signs in again as the same user.
        login.destroy();
        // A plain intent is enough here, because the login screen is built directly rather than
        // reached from the start.
        signInWithWeChat(new Intent());
        assertEquals(user.get("uid").getAsString(), AULiveApplication.getUserInfo().getUid());
        // A single account on the server shows the second sign-in reused it instead of creating
        // another.
        assertEquals(1, server.login.accounts.size());
    }

    /** Taps the WeChat button on the login screen; WeChat answers; answers the screen that comes next. */
    private Intent signInWithWeChat(Intent toLogin) {
        // setup runs create, start and resume, so the WeChat button is laid out and can take a
        // click.
        login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        login.get().findViewById(R.id.login_weixin).performClick();
        Intent weixin = awaitStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), weixin.getComponent().getClassName());
        // Launching the WeChat entry with the intent the login screen started plays WeChat's reply
        // into the app.
        launch(WXEntryActivity.class, weixin);
        return awaitStartedActivity();
    }

    @Test
    public void backFromLoginReturnsIntoTheAppOnlyWhenOpenedFromIt() {
        BindPhoneActivity below = launch(BindPhoneActivity.class, null);
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(LoginActivity.back_home_key, true)).setup();
        // With back_home_key true, back closes only the login screen and leaves the screen below
        // running.
        login.get().onBackPressed();
        assertTrue(login.get().isFinishing());
        assertFalse(below.isFinishing());
        login.destroy();

        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(LoginActivity.back_home_key, false)).setup();
        // With back_home_key false, back also finishes the bind-phone screen below.
        login.get().onBackPressed();
        assertTrue(login.get().isFinishing());
        assertTrue(below.isFinishing());
    }

    /** A signed-in user without a phone, on the bind-phone screen as the start opens it. */
    private BindPhoneActivity bindPhoneScreen() {
        // The user is created with an empty nickname and an empty phone, which is why the start
        // opens bind-phone.
        JsonObject user = server.addUser("", "");
        signIn(user.get("uid").getAsString());
        return launch(BindPhoneActivity.class, startApp());
    }

    @Test
    public void bindPhoneWithTheTextedCodeGoesOnToTheProfile() {
        BindPhoneActivity bind = bindPhoneScreen();
        ((EditText) bind.findViewById(R.id.bindphoneEt)).setText("13900000009");
        bind.findViewById(R.id.getPhoneCodeBtn).performClick();
        // The code request is answered asynchronously, so the test waits for the toast confirming
        // it was sent.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled after a successful request.
        assertFalse(bind.findViewById(R.id.getPhoneCodeBtn).isEnabled());

        ((EditText) bind.findViewById(R.id.authPhoneCodeEt)).setText(server.login.codes.get("13900000009"));
        bind.findViewById(R.id.topRightBtn).performClick();
        Intent register = awaitStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register screen is opened with bind_key set to true.
        assertTrue(register.getBooleanExtra(RegisterActivity.bind_key, false));
        assertEquals("13900000009", AULiveApplication.getUserInfo().phone);
        // The phone is checked both in the app's user info and in the server's record.
        assertEquals("13900000009", server.users.get(AULiveApplication.getUserInfo().getUid()).get("phone").getAsString());
    }

    @Test
    public void bindPhoneRefusesBadInputWithoutARequestAndShowsTheServersWordOnAWrongCode() {
        BindPhoneActivity bind = bindPhoneScreen();
        EditText phone = (EditText) bind.findViewById(R.id.bindphoneEt);
        EditText code = (EditText) bind.findViewById(R.id.authPhoneCodeEt);
        // With no number, the screen asks for one. A 7-digit number, or "+86" on submit, is
        // refused as malformed.
        bind.findViewById(R.id.getPhoneCodeBtn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1390000");
        bind.findViewById(R.id.getPhoneCodeBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("+86");
        bind.findViewById(R.id.topRightBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000008");
        bind.findViewById(R.id.topRightBtn).performClick();
        // A valid number with no code typed is refused locally with the code message.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // Waiting 300 ms and still finding the same toast, with no codes issued, shows none of the
        // refusals reached the server.
        settle(300);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.login.codes.isEmpty());

        // A wrong code does reach the server. The server's own message is shown, the screen stays
        // open, and the stored phone stays empty.
        code.setText("1234");
        bind.findViewById(R.id.topRightBtn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertEquals("", server.users.get(AULiveApplication.getUserInfo().getUid()).get("phone").getAsString());
    }
}
